/*
 * Context for assigning an issue. Its data may carry only the issue, user and project keys, and
 * enable keeps the base default of false.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class AssignIssueContext extends BaseContext {

    public AssignIssueContext(Map<String, Object> data) {
        super(data);
    }

    public AssignIssueContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, USER, PROJECT);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }
}
