/*
 * Action keyed by its simple class name, "CommentIssue", so its script is
 * rules/actions/CommentIssue.groovy. Run data is wrapped in a CommentIssueContext; the action is
 * enabled and described as "Add a comment".
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.CommentIssueContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class CommentIssue extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new CommentIssueContext(data);
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Add a comment";
    }
}
