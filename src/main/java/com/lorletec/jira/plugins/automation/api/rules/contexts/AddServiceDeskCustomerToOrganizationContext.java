/*
 * Context for adding a service desk customer to an organization. Its data keys may only be issue,
 * user and project, getKey returns the simple class name, and enable returns true.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class AddServiceDeskCustomerToOrganizationContext extends BaseContext {

    public AddServiceDeskCustomerToOrganizationContext(Map<String, Object> data) {
        super(data);
    }

    public AddServiceDeskCustomerToOrganizationContext() {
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
