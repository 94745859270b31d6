/*
 * Evaluates a rule's condition against a context map, either as a JQL query run for a user key or
 * as an expression.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;

import java.util.Map;

public interface ConditionExecutor {

    boolean evaluateJQL(RuleConfigForm config, Map<String, Object> contextMap, String userKey);

    boolean evaluateExpression(RuleConfigForm config, Map<String, Object> contextMap);
}
