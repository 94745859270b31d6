/*
 * Contract for the per-run state that actions create and conditions read. It covers a serializable
 * data map keyed by the string constants here, the set of allowed keys, a key, validation, an
 * enable flag, and a settable user key and audit log id.
 */
package com.lorletec.jira.plugins.automation.api.rules.contexts;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface JContext extends Serializable {

    String ISSUE_EVENT = "issueEvent";
    String CONFIG = "config";
    String ISSUE = "issue";
    String USER = "user";
    String PROJECT = "project";
    String EMAIL = "email";

    Map<String, Object> getData();

    Set<String> getVariables();

    String getKey();

    boolean validate();

    boolean enable();

    String getUserKey();

    void setUserKey(String userKey);

    Long getAuditLogId();

    void setAuditLogId(Long auditLogId);
}
