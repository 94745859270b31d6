/*
 * JSON REST resource under "rule" for administering automation rules. Most calls pass the
 * logged-in user's key to AutomationService for rule CRUD, ordering, event, action and context
 * listings, authentication and config maps. Audit logs come from AuditLogService. The validate
 * endpoint builds a test context with placeholder user, issue and project objects. It then either
 * evaluates a condition expression or runs an action script through the executor factory.
 */
package com.lorletec.jira.plugins.automation.rest;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthenticationForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.dto.RunnerScriptForm;
import com.lorletec.jira.plugins.automation.api.rules.JEvent;
import com.lorletec.jira.plugins.automation.api.rules.RuleManager;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutorFactory;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.ConditionExecutor;
import com.lorletec.jira.plugins.automation.rest.test.TestIssue;
import com.lorletec.jira.plugins.automation.rest.test.TestProject;
import com.lorletec.jira.plugins.automation.rest.test.TestUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("rule")
@Consumes("application/json")
@Produces("application/json;charset=UTF-8")
public class AdminRuleConfigResource {
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final AutomationService automationService;
    private final RuleManager ruleManager;
    private final ConditionExecutor conditionExecutor;
    private final ActionExecutorFactory actionExecutorFactory;
    private final AuditLogService auditLogService;
    private final PermissionManager permissionManager;

    public AdminRuleConfigResource(JiraAuthenticationContext jiraAuthenticationContext, AutomationService automationService, RuleManager ruleManager, ConditionExecutor conditionExecutor, ActionExecutorFactory actionExecutorFactory, AuditLogService auditLogService, PermissionManager permissionManager) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.automationService = automationService;
        this.ruleManager = ruleManager;
        this.conditionExecutor = conditionExecutor;
        this.actionExecutorFactory = actionExecutorFactory;
        this.auditLogService = auditLogService;
        this.permissionManager = permissionManager;
    }

    @POST
    @Path("/")
    public Response saveConfig(RuleConfigForm configForm) {
        // Responds with the same form object that was handed to the service.
        automationService.saveConfig(jiraAuthenticationContext.getLoggedInUser().getKey(), configForm);
        return Response.ok(configForm).build();
    }

    @GET
    @Path("/{ruleId}")
    public Response getConfig(@PathParam("ruleId") int ruleId) {
        RuleConfigForm configForm = automationService.getRule(jiraAuthenticationContext.getLoggedInUser().getKey(), ruleId);
        return Response.ok(configForm).build();
    }

    @GET
    @Path("/logs/{ruleId}")
    public Response getLogs(@PathParam("ruleId") long ruleId) {
        // Logs are fetched by rule id alone, with no user key.
        List<AuditLog> auditLogs = auditLogService.getAuditLogs(ruleId);
        return Response.ok(auditLogs).build();
    }

    @DELETE
    @Path("/{ruleId}")
    public Response removeConfig(@PathParam("ruleId") int ruleId) {
        automationService.removeConfig(jiraAuthenticationContext.getLoggedInUser().getKey(), ruleId);
        return Response.ok().build();
    }

    @GET
    @Path("/rules/{projectKey}")
    public Response rules(@PathParam("projectKey") String projectKey) {
        List<RuleConfigForm> rules = automationService.getRules(jiraAuthenticationContext.getLoggedInUser().getKey(), projectKey);
        return Response.ok(rules).build();
    }

    @GET
    @Path("/events/{projectKey}")
    public Response events(@PathParam("projectKey") String projectKey) {
        List<JEvent> events = automationService.getEvents(jiraAuthenticationContext.getLoggedInUser().getKey(), projectKey);
        // Only each event's key and name reach the client.
        return Response.ok(events.stream().map(event -> new EventBean(event.getKey(), event.getName())).collect(Collectors.toList())).build();
    }

    @GET
    @Path("/actions/{projectKey}")
    public Response actions(@PathParam("projectKey") String projectKey) {
        List<JAction> actions = automationService.getActions(jiraAuthenticationContext.getLoggedInUser().getKey(), projectKey);
        // Despite the lambda's name, each element is a JAction. The bean's name is taken from the
        // action's description and its template from the action's script.
        return Response.ok(actions.stream().map(event -> new ActionBean(event.getKey(), event.getDescription(), event.getScript())).collect(Collectors.toList())).build();
    }

    @GET
    @Path("/contexts/{projectKey}")
    public Response contexts(@PathParam("projectKey") String projectKey) {
        List<JContext> contextVariables = automationService.getContextVariables(jiraAuthenticationContext.getLoggedInUser().getKey(), projectKey);
        // Only contexts whose enable() is true are listed. Each context's key is used as both key
        // and name.
        return Response.ok(
                contextVariables.stream()
                    .filter(context -> context.enable())
                    .map(context -> new ContextVariableBean(context.getKey(), context.getKey(), context))
                    .collect(Collectors.toList())
        ).build();
    }

    @POST
    @Path("/order-number/{ruleId}/{position}")
    public Response orderNumber(@PathParam("ruleId") int ruleId, @PathParam("position") int position) {
        // Reordering passes no user key to the service.
        automationService.setRuleOrderNumber(ruleId, position);
        return Response.ok().build();
    }

    @POST
    @Path("/validate/{type}")
    public Response testRunnerScript(RunnerScriptForm form, @PathParam("type") String type) {
        // The script runs on the server: only Jira admins (0) and project admins (23) may try one.
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        if (!permissionManager.hasPermission(0, user) && !permissionManager.hasProjects(23, user))
            return Response.status(Response.Status.FORBIDDEN).build();
        Map<String, Object> param = new HashMap<>();
        param.put(JContext.USER, new TestUser());
        param.put(JContext.ISSUE, new TestIssue());
        param.put(JContext.PROJECT, new TestProject());
        RuleConfigForm configForm = new RuleConfigForm();
        // The same script is set as both action script and condition expression, because which one
        // is used depends on type.
        configForm.setActionScript(form.getScript());
        configForm.setExpressionCondition(form.getScript());

        // A type of "expression", in any case, evaluates the condition and returns its result as
        // the body. Any other type is treated as an action template name.
        if(type.equalsIgnoreCase("expression"))
            return Response.ok(conditionExecutor.evaluateExpression(configForm, param)).build();

        JAction action = ruleManager.getAction(type);
        // The test executor created for the action is placed in the script's parameters under the
        // key "executor".
        param.put("executor", actionExecutorFactory.createTest(action));
        return Response.ok(actionExecutorFactory.evaluate(param, form.getScript(), type)).build();
    }

    @GET
    @Path("/rule-authentication/{projectKey}")
    public Response ruleAuthentication(@PathParam("projectKey") String projectKey) {
        RuleAuthentication ruleAuthentication = automationService.getAuthentication(projectKey);
        return Response.ok(ruleAuthentication).build();
    }

    @POST
    @Path("/rule-authentication/{projectKey}")
    public Response saveRuleAuthentication(@PathParam("projectKey") String projectKey, RuleAuthenticationForm form) {
        // Username and password go to the service exactly as received in the form.
        automationService.saveAuthentication(projectKey, jiraAuthenticationContext.getLoggedInUser().getKey(), form.getUsername(), form.getPassword());
        return Response.ok().build();
    }

    @GET
    @Path("/config-maps/{projectKey}/{key}")
    public Response configMap(@PathParam("projectKey") String projectKey, @PathParam("key") String key) {
        ConfigMap configMap = automationService.getConfigMap(projectKey, key);
        return Response.ok(configMap).build();
    }

    @GET
    @Path("/config-maps/{projectKey}")
    public Response configMaps(@PathParam("projectKey") String projectKey) {
        List<ConfigMap> configMaps = automationService.getConfigMaps(projectKey);
        return Response.ok(configMaps).build();
    }

    @POST
    @Path("/config-maps")
    public Response saveConfigMap(ConfigMap configMap) {
        // The creator is always overwritten with the caller's key, whatever the request body held.
        configMap.setCreator(jiraAuthenticationContext.getLoggedInUser().getKey());
        automationService.saveConfigMap(configMap);
        return Response.ok().build();
    }

    @POST
    @Path("/validate-config-map/{projectKey}/{key}")
    public Response validateConfigMap(@PathParam("projectKey") String projectKey, @PathParam("key") String key) {
        ConfigMap configMap = automationService.getConfigMap(projectKey, key);
        // Replies 200 with true or false for whether the map exists, not 404.
        return Response.ok(configMap != null).build();
    }

    @DELETE
    @Path("/config-maps/{projectKey}/{key}")
    public Response deleteConfigMap(@PathParam("projectKey") String projectKey, @PathParam("key") String key) {
        // Replies 200 as soon as the service call returns, without reporting whether a map was
        // removed.
        automationService.deleteConfigMap(projectKey, key);
        return Response.ok().build();
    }
}
