/*
 * Evaluates a rule condition. The condition type is parsed once at construction, and it decides
 * whether the executor runs a JQL check or an expression check against the context data.
 */
package com.lorletec.jira.plugins.automation.api.rules.conditions;

import com.lorletec.jira.plugins.automation.api.dto.ConditionType;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.ConditionExecutor;

public class DefaultCondition implements JCondition {

    private ConditionType type;
    private String jql;
    private String expression;

    public DefaultCondition(RuleConfigForm config) {
        this.jql = config.getJql();
        this.expression = config.getExpressionCondition();
        // Enum valueOf needs the exact constant name, so a condition type that is null or matches
        // no constant fails here, when the condition is built.
        this.type = ConditionType.valueOf(config.getConditionType());
    }

    @Override
    public boolean evaluate(JContext context, RuleConfigForm config, ConditionExecutor executor) {
        // Only the JQL type uses evaluateJQL, which also gets the context's user key; every other
        // type falls through to the expression check. Both calls receive the config argument, not
        // the fields stored by the constructor.
        if (this.type == ConditionType.JQL) {
            return executor.evaluateJQL(config, context.getData(), context.getUserKey());
        }
        return executor.evaluateExpression(config, context.getData());
    }

}
