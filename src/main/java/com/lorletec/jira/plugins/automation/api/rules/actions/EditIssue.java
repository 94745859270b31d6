/*
 * Action keyed by its simple class name, "EditIssue", which selects
 * rules/actions/EditIssue.groovy; run data goes into an EditIssueContext. It keeps BaseAction's
 * disabled default.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.EditIssueContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class EditIssue extends BaseAction {
    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new EditIssueContext(data);
    }
}
