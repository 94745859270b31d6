/*
 * Writes audit log entries for a rule and reads them back, either as raw entities or as AuditLog
 * DTOs filtered by rule.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository;

import com.lorletec.jira.plugins.automation.activeobjects.AuditLogAO;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;

import java.util.List;

public interface AuditLogRepository {

    List<AuditLogAO> getAll();

    void create(long ruleId, String action, String instance, String instanceType, String message);

    List<AuditLog> findByRuleId(long ruleId);

}
