/*
 * Declares the ActiveObjects entity for AUDIT_LOG rows. AuditLogAORepository creates each row with
 * RULE_ID, ACTION, INSTANCE, INSTANCE_TYPE, MESSAGE and STARTED filled in, and reads them back
 * newest first.
 */
package com.lorletec.jira.plugins.automation.activeobjects;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table(value = "AUDIT_LOG")
public interface AuditLogAO extends Entity {
    String getAction();

    void setAction(String action);

    /**
     * Instance and message text are unlimited, so long payloads fit without truncation.
     */
    @StringLength(StringLength.UNLIMITED)
    String getInstance();

    void setInstance(String instance);

    String getInstanceType();

    void setInstanceType(String instanceType);

    Long getRuleId();

    void setRuleId(Long ruleId);

    @StringLength(StringLength.UNLIMITED)
    String getMessage();

    void setMessage(String message);

    String getCreatorKey();

    void setCreatorKey(String creatorKey);

    Date getStarted();

    void setStarted(Date started);
}
