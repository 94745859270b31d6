/*
 * Shared base for rule contexts. It holds the data map given at construction, plus a user key and
 * an audit log id set afterwards, and it checks the data keys against each subclass's allowed
 * variables.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseContext implements JContext {


    private Map<String, Object> data;
    private String userKey;
    private Long auditLogId;

    public BaseContext(Map<String, Object> data) {
        this.data = data;
    }

    public BaseContext() {
    }

    public Map<String, Object> getData() {
        return data;
    }

    public abstract Set<String> getVariables();

    /**
     * Defaults to false; a subclass turns itself on by overriding this to return true.
     */
    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean validate() {
        // Only extra keys are rejected; missing ones pass. With data keys {issue, foo} and
        // variables {issue, user, project}, the difference is {foo}, so this throws "Invalid keys
        // [foo]". The data map must be non-null, so a context built with the no-argument
        // constructor needs data before it is validated.
        Set<String> diffs = Sets.difference(getData().keySet(), getVariables());
        if (diffs.isEmpty()) {
            return true;
        }
        throw new RuntimeException(String.format("Invalid keys [%s]", StringUtils.join(diffs, ",")));
    }

    @Override
    public String getUserKey() {
        return userKey;
    }

    @Override
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    public Long getAuditLogId() {
        return auditLogId;
    }

    @Override
    public void setAuditLogId(Long auditLogId) {
        this.auditLogId = auditLogId;
    }
}
