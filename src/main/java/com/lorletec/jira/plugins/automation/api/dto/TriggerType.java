/*
 * Three trigger kinds; RuleConfigForm.getTriggerType returns one of their names.
 */
package com.lorletec.jira.plugins.automation.api.dto;

public enum  TriggerType {
    ISSUE_EVENT, CRON, WEBHOOK
}
