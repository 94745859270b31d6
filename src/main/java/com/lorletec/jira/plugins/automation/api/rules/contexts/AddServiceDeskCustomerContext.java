/*
 * Context for adding a service desk customer. Its data keys must come from issue, user, email and
 * project, getKey returns the simple class name, and enable returns true.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class AddServiceDeskCustomerContext extends BaseContext {

    public AddServiceDeskCustomerContext(Map<String, Object> data) {
        super(data);
    }

    public AddServiceDeskCustomerContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, USER, EMAIL, PROJECT);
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
