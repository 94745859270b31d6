/*
 * Groups an action with two JCondition fields, condition and context. Only the action is set,
 * through the constructor; condition and context have no setters, so their getters return null.
 */
package com.lorletec.jira.plugins.automation.api.rules;

import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.conditions.JCondition;

public class JRule {

    private JCondition condition;
    private JCondition context;
    private JAction action;

    public JRule(JAction action) {
        this.action = action;
    }

    public JAction getAction() {
        return action;
    }

    public JCondition getCondition() {
        return condition;
    }

    public JCondition getContext() {
        return context;
    }

}
