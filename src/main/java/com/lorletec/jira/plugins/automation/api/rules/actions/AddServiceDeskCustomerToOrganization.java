/*
 * Action keyed by its simple class name, "AddServiceDeskCustomerToOrganization", which names its
 * script resource under rules/actions/. Run data is wrapped in an
 * AddServiceDeskCustomerToOrganizationContext; the action is enabled and has a fixed, readable
 * description.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.AddServiceDeskCustomerToOrganizationContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class AddServiceDeskCustomerToOrganization extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new AddServiceDeskCustomerToOrganizationContext(data);
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Add ServiceDesk Customer To Organization";
    }
}
