/*
 * Context for sending an SMS. Its data may hold only the issue, user and project keys, getKey
 * returns the simple class name, and enable stays false.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class SendSMSContext extends BaseContext {

    public SendSMSContext(Map<String, Object> data) {
        super(data);
    }

    public SendSMSContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, USER, PROJECT);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }
}
