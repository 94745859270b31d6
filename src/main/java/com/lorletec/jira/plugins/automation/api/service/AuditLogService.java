/*
 * Stores and lists audit log entries per rule, and hands out a fluent builder that gathers an
 * entry's fields before build() turns them into an AuditLog.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.AuditLogAction;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;

import java.util.Date;
import java.util.List;

public interface AuditLogService {

    void create(AuditLog auditLog);

    List<AuditLog> getAuditLogs(long ruleId);

    AuditLogBuilder createAuditLogBuilder();

    /**
     * Fields not set before build() keep their defaults: ruleId 0 and null strings. Each setter
     * returns this, so calls chain in any order, and a later action() call replaces an earlier
     * one.
     */
    class AuditLogBuilder {

        private long ruleId;
        private String action;
        private String instance;
        private String instanceType;
        private String message;

        public AuditLogBuilder action(AuditLogAction action) {
            this.action = action.name();
            return this;
        }

        public AuditLogBuilder action(String action) {
            this.action = action;
            return this;
        }

        /**
         * One call fills three fields from the form: the rule id, the instance id and the trigger
         * type.
         */
        public AuditLogBuilder config(RuleConfigForm config) {
            this.ruleId = config.getId();
            this.instance = config.getInstanceId();
            this.instanceType = config.getTriggerType();
            return this;
        }

        public AuditLogBuilder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * The timestamp is taken when build() runs, not when the builder is created, and null is
         * passed as the last AuditLog argument.
         */
        public AuditLog build() {
            return new AuditLog(this.ruleId, this.action, this.instance, this.instanceType, this.message, new Date(), null);
        }
    }
}
