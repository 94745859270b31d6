/*
 * Maps each supported rule action type to the executor that carries it out, and runs a rule's
 * action script with that executor available. create and createTest dispatch on the action's
 * concrete type through the same chain of instanceof checks. create hands its executors the Jira
 * services and audit service held by this factory, while createTest returns self-contained test
 * executors. evaluate(context, config, action) puts the executor from create into the context
 * data, runs the configured script through the static script runner, requires a Boolean result,
 * and records an EXECUTE_ACTION audit entry on both success and failure.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.AuditLogAction;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.actions.AddServiceDeskCustomer;
import com.lorletec.jira.plugins.automation.api.rules.actions.AddServiceDeskCustomerToOrganization;
import com.lorletec.jira.plugins.automation.api.rules.actions.CommentIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateServiceDeskRequest;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendEmail;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunner;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunnerImpl;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutorFactory;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.JiraServiceDeskService;
import com.lorletec.jira.plugins.automation.executors.AddServiceDeskCustomerExecutor;
import com.lorletec.jira.plugins.automation.executors.AddServiceDeskCustomerToOrganizationExecutor;
import com.lorletec.jira.plugins.automation.executors.CommentIssueExecutor;
import com.lorletec.jira.plugins.automation.executors.CreateIssueExecutor;
import com.lorletec.jira.plugins.automation.executors.CreateServiceDeskRequestExecutor;
import com.lorletec.jira.plugins.automation.executors.SendEmailExecutor;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Exported as a service under its interface, so components outside this plugin's Spring context
 * can obtain the ActionExecutorFactory.
 */
@Service
@ExportAsService
public class ActionExecutorFactoryImpl implements ActionExecutorFactory {
    private IssueService issueService;
    private ProjectManager projectManager;
    private CommentService commentService;
    /**
     * Static, so one runner instance is shared by every instance of this factory; it is created
     * here and not injected, so the constructor does not affect it.
     */
    private static ScriptRunner scriptRunner = new ScriptRunnerImpl();
    private AuditLogService auditLogService;
    private JiraServiceDeskService jiraServiceDeskService;
    private AutomationService automationService;

    /**
     * All six collaborators come from Spring injection and are passed on unchanged to the
     * executors built in create; auditLogService is also used directly by evaluate.
     */
    @Autowired
    public ActionExecutorFactoryImpl(IssueService issueService,
                                     ProjectManager projectManager,
                                     CommentService commentService,
                                     AuditLogService auditLogService,
                                     JiraServiceDeskService jiraServiceDeskService,
                                     AutomationService automationService) {
        this.issueService = issueService;
        this.projectManager = projectManager;
        this.commentService = commentService;
        this.auditLogService = auditLogService;
        this.jiraServiceDeskService = jiraServiceDeskService;
        this.automationService = automationService;
    }

    /**
     * Returns a new executor on every call. If an action implemented more than one of these types,
     * the earliest check would win. Constructor argument order differs between executors:
     * AddServiceDeskCustomerToOrganizationExecutor takes the audit service before
     * AutomationService, so check the order when adding a branch.
     */
    @Override
    public ActionExecutor create(JAction action) {
        if (action instanceof CreateIssue) {
            return new CreateIssueExecutor(issueService, projectManager, auditLogService);
        } else if (action instanceof SendEmail) {
            return new SendEmailExecutor(auditLogService);
        } else if (action instanceof CommentIssue) {
            return new CommentIssueExecutor(issueService, commentService, auditLogService);
        } else if (action instanceof AddServiceDeskCustomer) {
            return new AddServiceDeskCustomerExecutor(jiraServiceDeskService, automationService, auditLogService);
        } else if (action instanceof AddServiceDeskCustomerToOrganization) {
            return new AddServiceDeskCustomerToOrganizationExecutor(jiraServiceDeskService, auditLogService, automationService);
        } else if (action instanceof CreateServiceDeskRequest) {
            return new CreateServiceDeskRequestExecutor(jiraServiceDeskService, automationService, auditLogService);
        }
        // Any other action type reaches this line, and so does a null action, since null fails
        // every instanceof check; a null action then throws NullPointerException from getKey
        // instead of this message.
        throw new RuntimeException(String.format("UnSupport this action [%s]", action.getKey()));
    }

    /**
     * Mirrors create branch for branch, but the nested test executors receive none of the injected
     * services. A new action type needs a branch in both methods, or createTest will throw here
     * for it.
     */
    @Override
    public ActionExecutor createTest(JAction action) {
        if (action instanceof CreateIssue) {
            return new CreateIssueExecutor.TestCreateIssueExecutor();
        } else if (action instanceof SendEmail) {
            return new SendEmailExecutor.TestSendEmailExecutor();
        } else if (action instanceof CommentIssue) {
            return new CommentIssueExecutor.TestCommentIssueExecutor();
        } else if (action instanceof AddServiceDeskCustomer) {
            return new AddServiceDeskCustomerExecutor.TestAddServiceDeskCustomerExecutor();
        } else if (action instanceof AddServiceDeskCustomerToOrganization) {
            return new AddServiceDeskCustomerToOrganizationExecutor.TestAddServiceDeskCustomerToOrganizationExecutor();
        } else if (action instanceof CreateServiceDeskRequest) {
            return new CreateServiceDeskRequestExecutor.TestCreateServiceDeskRequestExecutor();
        }
        throw new RuntimeException(String.format("UnSupport this action [%s]", action.getKey()));
    }


    /**
     * The real executor, never the test one, is built and stored under the key "executor" in the
     * map from context.getData(), and the script then runs with context.getData() as its
     * parameters. Because create is called before the try, an unsupported action throws to the
     * caller with no audit entry. Any exception from the script, including the non-Boolean error
     * below, is caught, audited with its message and turned into false.
     */
    @Override
    public boolean evaluate(JContext context, RuleConfigForm config, JAction action) {
        Map<String, Object> data = context.getData();
        // Replaces any value already under "executor", and the entry is left in the map after this
        // method returns.
        data.put("executor", create(action));
        try {
            boolean evaluate = evaluate(context.getData(), config.getActionScript(), config.getActionTemplate());
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.EXECUTE_ACTION)
                    .config(config)
                    .message(String.format("Executed action [%s] and return value [%s]", config.getActionTemplate(), String.valueOf(evaluate)))
                    .build();
            auditLogService.create(auditLog);
            return evaluate;
        } catch (Exception e) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.EXECUTE_ACTION)
                    .config(config)
                    .message(String.format("Executed action [%s] with error [%s]", config.getActionTemplate(), e.getMessage()))
                    .build();
            auditLogService.create(auditLog);
            return false;
        }
    }

    /**
     * @param param data of context
     * @param script script of action
     */
    @Override
    public boolean evaluate(Map<String, Object> param, String script, String actionKey) {
        Object object = scriptRunner.execute(script, param);
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        throw new RuntimeException(String.format("ExecutorAction [%s] must be returned a boolean object", actionKey));
    }

}
