/*
 * Contract for a rule condition: from the run's context, the rule config and an executor it
 * returns a true or false verdict.
 */
package com.lorletec.jira.plugins.automation.api.rules.conditions;

import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.ConditionExecutor;

public interface JCondition {
    boolean evaluate(JContext context, RuleConfigForm config, ConditionExecutor executor);
}
