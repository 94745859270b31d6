/*
 * Action keyed by its simple class name, "CreateIssue", so its script is
 * rules/actions/CreateIssue.groovy. Run data is wrapped in a CreateIssueContext; the action is
 * enabled and described as "Create issue".
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.CreateIssueContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class CreateIssue extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new CreateIssueContext(data);
    }

    @Override
    public String getDescription() {
        return "Create issue";
    }

    @Override
    public boolean enable() {
        return true;
    }

}
