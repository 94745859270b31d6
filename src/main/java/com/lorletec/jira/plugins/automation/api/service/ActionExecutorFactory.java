package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public interface ActionExecutorFactory {

    ActionExecutor createTest(JAction action);

    ActionExecutor create(JAction action);

    /**
     * One overload evaluates against a rule context and action. The other runs a script on a
     * plain variable map; actionKey names the action in the error.
     */
    boolean evaluate(JContext context, RuleConfigForm ruleForm, JAction action);

    boolean evaluate(Map<String, Object> variables, String script, String actionKey);
}
