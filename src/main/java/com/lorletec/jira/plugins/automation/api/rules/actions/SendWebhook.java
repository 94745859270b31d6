/*
 * Binds the SendWebhook action to its context. getKey returns the simple class name "SendWebhook",
 * and initContext wraps the data map in a SendWebhookContext.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.rules.contexts.SendWebhookContext;

import java.util.Map;

public class SendWebhook extends BaseAction {

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }

    @Override
    public JContext initContext(Map<String, Object> data) {
        return new SendWebhookContext(data);
    }
}
