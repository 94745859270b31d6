/*
 * Action keyed by its simple class name, "CreateServiceDeskRequest", so its script is
 * rules/actions/CreateServiceDeskRequest.groovy. Run data is wrapped in a
 * CreateServiceRequestContext; the action is enabled and has a fixed description.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.CreateServiceRequestContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.Map;

public class CreateServiceDeskRequest extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new CreateServiceRequestContext(data);
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public String getDescription() {
        return "Create service desk request";
    }

}
