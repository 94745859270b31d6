/*
 * Context for releasing a version. Its data may hold only the issue, project, user and email keys,
 * getKey returns the simple class name, and enable stays false.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class ReleaseVersionContext extends BaseContext {

    public ReleaseVersionContext(Map<String, Object> data) {
        super(data);
    }

    public ReleaseVersionContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, PROJECT, USER, EMAIL);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }
}
