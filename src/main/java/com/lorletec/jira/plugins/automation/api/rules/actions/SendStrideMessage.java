/*
 * Action keyed by its simple class name, "SendStrideMessage", which selects
 * rules/actions/SendStrideMessage.groovy; run data goes into a SendStrideContext. It keeps
 * BaseAction's disabled default.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.SendStrideContext;

import java.util.Map;

public class SendStrideMessage extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new SendStrideContext(data);
    }
}
