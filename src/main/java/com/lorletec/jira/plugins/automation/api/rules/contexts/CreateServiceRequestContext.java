/*
 * Context for creating a service request. Its data keys are limited to issue, user and project,
 * getKey returns "CreateServiceRequestContext", and enable is overridden to return true.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class CreateServiceRequestContext extends BaseContext {

    public CreateServiceRequestContext(Map<String, Object> data) {
        super(data);
    }

    public CreateServiceRequestContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, USER, PROJECT);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean enable() {
        return true;
    }
}
