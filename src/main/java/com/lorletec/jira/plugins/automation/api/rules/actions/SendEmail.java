/*
 * Action keyed by its simple class name, "SendEmail", so its script is
 * rules/actions/SendEmail.groovy. Run data is wrapped in a SendEmailContext; the action is enabled
 * and described as "Send email".
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.SendEmailContext;

import java.util.Map;

public class SendEmail extends BaseAction {

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new SendEmailContext(data);
    }

    @Override
    public String getDescription() {
        return "Send email";
    }

    @Override
    public boolean enable() {
        return true;
    }
}
