/*
 * Context whose data may hold only the issue, user, project and email keys. getKey returns
 * "SendHipchatContext", and enable stays at the base default of false.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class SendHipchatContext extends BaseContext {

    public SendHipchatContext(Map<String, Object> data) {
        super(data);
    }

    public SendHipchatContext() {
    }

    @Override
    public Set<String> getVariables() {
        return Sets.newHashSet(ISSUE, USER, PROJECT, EMAIL);
    }

    @Override
    public String getKey() {
        return this.getClass().getSimpleName();
    }
}
