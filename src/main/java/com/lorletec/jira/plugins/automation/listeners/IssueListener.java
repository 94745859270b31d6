/*
 * Runs per-project automation rules in response to Jira issue events. After Spring finishes
 * construction, the bean registers itself with the event publisher, and it unregisters when the
 * bean is destroyed. For each event, it loads the project's issue-event rules and keeps those that
 * are enabled and triggered by this event type or issue status. Each kept rule gets an instance id
 * and a START audit entry, then an action context is built from the event data plus the project's
 * config maps. The rule's condition is evaluated on that context, and the action runs only if the
 * condition passes.
 */
package com.lorletec.jira.plugins.automation.listeners;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.AuditLogAction;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMapType;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.RuleManager;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.conditions.DefaultCondition;
import com.lorletec.jira.plugins.automation.api.rules.conditions.JCondition;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutorFactory;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.ConditionExecutor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ExportAsService
@Component
public class IssueListener implements InitializingBean, DisposableBean {
    /**
     * Used only to register and unregister this listener.
     */
    private final EventPublisher eventPublisher;
    private final AutomationService automationService;
    private final ConditionExecutor conditionExecutor;
    private final ActionExecutorFactory actionExecutorFactory;
    private final RuleManager ruleManager;
    private final AuditLogService auditLogService;

    @Autowired
    public IssueListener(
            EventPublisher eventPublisher,
            AutomationService automationService,
            ConditionExecutor conditionExecutor,
            ActionExecutorFactory actionExecutorFactory,
            RuleManager ruleManager,
            AuditLogService auditLogService) {
        this.eventPublisher = eventPublisher;
        this.automationService = automationService;
        this.conditionExecutor = conditionExecutor;
        this.actionExecutorFactory = actionExecutorFactory;
        this.ruleManager = ruleManager;
        this.auditLogService = auditLogService;
    }

    @EventListener
    public void handleIssueEvent(final IssueEvent issueEvent) {
        // Rules are reloaded for every event using the event's project key. Each rule that
        // qualifies is handled on its own, and the boolean result of handleEvent is discarded
        // here.
        List<RuleConfigForm> rules = automationService.getIssueEventConfigs(issueEvent.getProject().getKey());
        rules.stream().forEach(config -> {
            if(isValidRuleConfig(issueEvent, config))
                handleEvent(issueEvent, config);
        });
    }

    @Override
    public void destroy() throws Exception {
        eventPublisher.unregister(this);
    }
    @Override
    public void afterPropertiesSet() throws Exception {
        eventPublisher.register(this);
    }

    /**
     * Returns the action's result, or false when the rule's condition fails.
     */
    public boolean handleEvent(IssueEvent issueEvent, RuleConfigForm config) {
        // Builds the id from event type, issue key, event time in milliseconds and the current
        // time in milliseconds. For example, type 1, issue ABC-7, event time 1000 and now 1005
        // give "1_ABC-7_1000_1005". The id is set on the config object in place.
        String instanceId = String.format("%s_%s_%s_%s",
                issueEvent.getEventTypeId().toString(), issueEvent.getIssue().getKey(),
                issueEvent.getTime().getTime(), Calendar.getInstance().getTimeInMillis());
        config.setInstanceId(instanceId);
        // The START entry is written before the action is resolved and the condition checked, so
        // it is logged even when the action is then skipped.
        AuditLog auditLog = auditLogService.createAuditLogBuilder()
                .config(config).action(AuditLogAction.START)
                .message(String.format("Handled issue %s", issueEvent.getIssue().getKey()))
                .build();
        auditLogService.create(auditLog);
        JAction action = ruleManager.getAction(config.getActionTemplate());
        JContext context = action.initContext(buildBasicData(issueEvent, config));
        // The user key is null when the event has no user.
        context.setUserKey(issueEvent.getUser() == null ? null : issueEvent.getUser().getKey());

        JCondition condition = new DefaultCondition(config);
        if(condition.evaluate(context, config, conditionExecutor)){
            return actionExecutorFactory.evaluate(context, config, action);
        }
        return false;
    }

    /**
     * A rule qualifies only if it is enabled, its triggerEvents string is not blank, and that
     * string contains either the event key or the status key. Both keys are built before any check
     * runs. The test is a substring match on the whole string, not a comparison against a split
     * list.
     */
    private boolean isValidRuleConfig(IssueEvent issueEvent, RuleConfigForm config){
        String eventType = ruleManager.buildEventKey(issueEvent.getEventTypeId());
        String status = ruleManager.buildIssueStatusEventKey(issueEvent.getIssue().getStatusId());
        String triggerEvents = config.getTriggerEvents();
        if(!config.isEnableRule())
            return false;
        if(StringUtils.isBlank(triggerEvents))
            return false;
        if(!triggerEvents.contains(eventType) && !triggerEvents.contains(status))
            return false;
        return true;
    }

    /**
     * Holds the event, issue, project, user and user email under the JContext keys. User and email
     * are null when the event has no user.
     */
    private Map<String, Object> buildBasicData(IssueEvent issueEvent, RuleConfigForm config) {
        Map<String, Object> data = new HashMap<>();
        data.put(JContext.ISSUE_EVENT, issueEvent);
        data.put(JContext.ISSUE, issueEvent.getIssue());
        data.put(JContext.PROJECT, issueEvent.getProject());
        data.put(JContext.USER, issueEvent.getUser());
        data.put(JContext.EMAIL, issueEvent.getUser() == null ? null : issueEvent.getUser().getEmailAddress());
        // Config maps are looked up by the rule's own project key.
        buildConfigMap(config.getProjectKey(), data);
        return data;
    }

    /**
     * Adds each config map to data under "config_" plus its key, so key "token" becomes
     * "config_token". Values whose type matches PASSWORD, ignoring case, are decoded by the
     * service before being stored. If two maps share a key, the later one overwrites the earlier
     * in the map.
     */
    private void buildConfigMap(String projectKey, Map<String, Object> data) {
        String configPrefixKey = "config_";
        List<ConfigMap> configMaps = automationService.getConfigMaps(projectKey);
        configMaps.stream().forEach(configMap -> {
            String value = configMap.getValue();
            if(configMap.getType().equalsIgnoreCase(ConfigMapType.PASSWORD.name()))
                value = automationService.decodeConfigMapValue(configMap.getValue());
            data.put(configPrefixKey + configMap.getKey(), value);
        });
    }
}
