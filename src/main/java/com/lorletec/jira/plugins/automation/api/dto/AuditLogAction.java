/*
 * Enumerates rule-run stages, from START through condition checks and action execution to
 * COMPLETE.
 */
package com.lorletec.jira.plugins.automation.api.dto;

public enum AuditLogAction {
    START, CHECK_CONDITION_EXPRESSION, CHECK_CONDITION_JQL, EXECUTE_ACTION, EXECUTE_ACTION_INNER, COMPLETE
}
