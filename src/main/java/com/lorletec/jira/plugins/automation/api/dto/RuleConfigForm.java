/*
 * Carries one automation rule's settings as a Jackson-serializable bean: trigger source, project,
 * action template and script, condition, audit and enable flags, webhook data, creator, order and
 * instance id. Most members are plain accessors. Two derived getters classify the rule:
 * getConditionType chooses JQL or EXPRESSION from whether jql has text, and getTriggerType chooses
 * issue event, cron or webhook from which trigger field has text. Unknown JSON properties are
 * dropped when deserializing.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RuleConfigForm implements Serializable {

    /**
     * Stays 0 until setId is called, because neither constructor assigns it.
     */
    private int id;
    private String name;
    /**
     * Any non-blank value makes getTriggerType return ISSUE_EVENT, ahead of triggerCron.
     */
    private String triggerEvents;
    private String translationTriggerEvents;
    private String projectKey;
    private String projectId;
    /**
     * BaseAction.evaluate uses this only to name the action in its error when the script returns a
     * non-boolean.
     */
    private String actionTemplate;
    /**
     * Script source that BaseAction.evaluate hands to the script runner; its result must be a
     * Boolean.
     */
    private String actionScript;
    private String expressionCondition;
    /**
     * Non-blank text here makes getConditionType report JQL even when expressionCondition is also
     * set.
     */
    private String jql;
    private boolean enableAuditLog;
    private boolean enableRule;
    /**
     * Consulted by getTriggerType only when triggerEvents is blank.
     */
    private String triggerCron;
    private String webhookUrl;
    private String webhookHeader;
    private String creatorKey;
    private int orderNum;
    private String instanceId;

    /**
     * Leaves id, name, translationTriggerEvents, triggerCron, webhook fields, creatorKey, orderNum
     * and instanceId at their defaults of 0 or null.
     */
    public RuleConfigForm(String triggerEvents, String projectKey, String projectId, String actionTemplate, String actionScript, String expressionCondition, String jql, boolean enableAuditLog, boolean enableRule) {
        this.triggerEvents = triggerEvents;
        this.projectKey = projectKey;
        this.projectId = projectId;
        this.actionTemplate = actionTemplate;
        this.actionScript = actionScript;
        this.expressionCondition = expressionCondition;
        this.jql = jql;
        this.enableAuditLog = enableAuditLog;
        this.enableRule = enableRule;
    }

    /**
     * Allows bean-style creation, as in JSON deserialization; every field starts at its default.
     */
    public RuleConfigForm() {
    }

    public String getTriggerEvents() {
        return triggerEvents;
    }

    public void setTriggerEvents(String triggerEvents) {
        this.triggerEvents = triggerEvents;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getActionTemplate() {
        return actionTemplate;
    }

    public void setActionTemplate(String actionTemplate) {
        this.actionTemplate = actionTemplate;
    }

    public String getActionScript() {
        return actionScript;
    }

    public void setActionScript(String actionScript) {
        this.actionScript = actionScript;
    }

    public String getExpressionCondition() {
        return expressionCondition;
    }

    public void setExpressionCondition(String expressionCondition) {
        this.expressionCondition = expressionCondition;
    }

    public String getJql() {
        return jql;
    }

    public void setJql(String jql) {
        this.jql = jql;
    }

    public boolean isEnableAuditLog() {
        return enableAuditLog;
    }

    public void setEnableAuditLog(boolean enableAuditLog) {
        this.enableAuditLog = enableAuditLog;
    }

    public boolean isEnableRule() {
        return enableRule;
    }

    public void setEnableRule(boolean enableRule) {
        this.enableRule = enableRule;
    }

    public String getTriggerCron() {
        return triggerCron;
    }

    public void setTriggerCron(String triggerCron) {
        this.triggerCron = triggerCron;
    }

    public String getCreatorKey() {
        return creatorKey;
    }

    public void setCreatorKey(String creatorKey) {
        this.creatorKey = creatorKey;
    }

    public String getWebhookUrl() {
        return webhookUrl;
    }

    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    public String getWebhookHeader() {
        return webhookHeader;
    }

    public void setWebhookHeader(String webhookHeader) {
        this.webhookHeader = webhookHeader;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTranslationTriggerEvents() {
        return translationTriggerEvents;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setTranslationTriggerEvents(String translationTriggerEvents) {
        this.translationTriggerEvents = translationTriggerEvents;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Returns the enum name as a String. With one argument, StringUtils.isNoneBlank is true only
     * for non-null text holding a non-whitespace character, so jql of null, "" or "   " yields
     * "EXPRESSION", while "project = X" yields "JQL".
     */
    public String getConditionType() {
        if (StringUtils.isNoneBlank(jql)) return ConditionType.JQL.name();
        return ConditionType.EXPRESSION.name();
    }

    /**
     * Checks in fixed order: triggerEvents, then triggerCron, then falls back to WEBHOOK. Example:
     * triggerEvents "" and triggerCron "0 0 * * * ?" gives "CRON"; both blank gives "WEBHOOK"
     * whatever webhookUrl holds.
     */
    public String getTriggerType() {
        if(StringUtils.isNoneBlank(triggerEvents)) return TriggerType.ISSUE_EVENT.name();
        if(StringUtils.isNoneBlank(triggerCron)) return TriggerType.CRON.name();
        return TriggerType.WEBHOOK.name();
    }
}
