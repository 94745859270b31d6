package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;

import java.util.Map;

/**
 * Rule action
 * <p>
 * In here we will do actions like: create issue, modify issue, assign to...
 */
public interface JAction {

    boolean enable();

    String getKey();

    String getDescription();

    String getScript();

    /**
     * Returns the script's boolean result; implementations may throw when the script returns
     * anything else.
     */
    boolean evaluate(JContext context, RuleConfigForm config, ActionExecutor executor);

    /**
     * Wraps the given data map in this action's own context type.
     */
    JContext initContext(Map<String, Object> data);

}
