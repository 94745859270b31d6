/*
 * Declares the ActiveObjects entity for AUTOMATION_RULE, one row per configured rule. A row holds
 * the rule's trigger (type, events, cron, webhook), its condition (type, JQL, expression), its
 * action (script or template key) and bookkeeping fields. AutomationRuleAORepository copies these
 * fields to and from RuleConfigForm. It sets STATE to NEW on insert and sorts search results by
 * ORDER_NUM.
 */
package com.lorletec.jira.plugins.automation.activeobjects;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table(value = "AUTOMATION_RULE")
public interface AutomationRuleAO extends Entity {

    String getClientKey();

    void setClientKey(String clientKey);

    String getName();

    void setName(String name);

    /**
     * Holds the instance id copied from RuleConfigForm's instanceId on every save.
     */
    String getLastInstance();

    void setLastInstance(String lastInstance);

    String getTriggerType();
    void setTriggerType(String triggerType);


    String getWebhookUrl();
    void setWebhookUrl(String webhookUrl);

    @StringLength(StringLength.UNLIMITED)
    String getWebhookHeader();
    void setWebhookHeader(String webhookHeader);

    @StringLength(StringLength.UNLIMITED)
    String getTriggerEvents();
    void setTriggerEvents(String events);

    String getTriggerCron();
    void setTriggerCron(String cron);

    String getConditionType();
    void setConditionType(String conditionType);


    @StringLength(StringLength.UNLIMITED)
    String getConditionJql();
    void setConditionJql(String conditionJql);

    @StringLength(StringLength.UNLIMITED)
    String getConditionExpression();
    void setConditionExpression(String conditionExpression);

    @StringLength(StringLength.UNLIMITED)
    String getActionScript();
    void setActionScript(String actionScript);

    String getActionTemplateKey();
    void setActionTemplateKey(String templateKey);

    String getProjectKey();
    void setProjectKey(String projectKey);

    String getProjectId();
    void setProjectId(String projectId);

    String getCreatorKey();
    void setCreatorKey(String creatorKey);

    String getState();
    void setState(String state);

    /**
     * Mapped to a boolean column; save copies it from RuleConfigForm.isEnableRule.
     */
    boolean getEnable();
    void setEnable(boolean enable);

    /**
     * Position in the rule list. A new rule gets its project's rule count plus one, and search
     * sorts on this value ascending.
     */
    int getOrderNum();
    void setOrderNum(int orderNum);

    boolean getEnableAuditLog();
    void setEnableAuditLog(boolean enableAuditLog);

    Date getCreated();
    void setCreated(Date created);

    Date getUpdated();
    void setUpdated(Date updated);
}
