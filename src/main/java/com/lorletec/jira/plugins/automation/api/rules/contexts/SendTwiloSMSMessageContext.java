/*
 * Context for the SendTwiloSMSMessage action. Its data may hold only the issue, user and project
 * keys, and getKey returns the simple class name.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class SendTwiloSMSMessageContext extends BaseContext {

    public SendTwiloSMSMessageContext(Map<String, Object> data) {
        super(data);
    }

    public SendTwiloSMSMessageContext() {
    }

    /**
     * Declared with a raw Set, yet it still overrides the Set<String> method, and the elements are
     * the String constants.
     */
    @Override
    public Set getVariables() {
        return Sets.newHashSet(ISSUE, USER, PROJECT);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }
}
