/*
 * Two condition kinds; RuleConfigForm.getConditionType picks JQL for non-blank jql, else
 * EXPRESSION.
 */
package com.lorletec.jira.plugins.automation.api.dto;

public enum ConditionType {
    JQL, EXPRESSION
}
