/*
 * Action whose key is its simple class name, "AddServiceDeskCustomer", so BaseAction.getScript
 * loads rules/actions/AddServiceDeskCustomer.groovy. Run data is wrapped in an
 * AddServiceDeskCustomerContext; the action is enabled and shows a fixed description.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.AddServiceDeskCustomerContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class AddServiceDeskCustomer extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new AddServiceDeskCustomerContext(data);
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Add Service Desk Customer";
    }
}
