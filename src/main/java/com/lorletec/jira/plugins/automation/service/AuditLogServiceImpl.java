/*
 * Persists audit entries for automation rules, gated per rule by that rule's own audit setting,
 * and reads them back by rule id. Writing an entry also stamps the entry's instance onto the
 * stored rule, so the rule record keeps the last instance that was logged.
 */
package com.lorletec.jira.plugins.automation.service;

import com.lorletec.jira.plugins.automation.activeobjects.repository.AuditLogRepository;
import com.lorletec.jira.plugins.automation.activeobjects.repository.AutomationRuleRepository;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuditLogServiceImpl implements AuditLogService {
    private AuditLogRepository auditLogRepository;
    private AutomationRuleRepository automationRuleRepository;

    @Autowired
    public AuditLogServiceImpl(AuditLogRepository auditLogRepository,
                               AutomationRuleRepository automationRuleRepository) {
        this.auditLogRepository = auditLogRepository;
        this.automationRuleRepository = automationRuleRepository;
    }

    @Override
    public void create(AuditLog auditLog) {
        // The long rule id is narrowed to int for this lookup. When no rule matches, or auditing
        // is off for that rule, the call does nothing: no entry is written and the rule is not
        // updated.
        RuleConfigForm configForm = automationRuleRepository.findById((int) auditLog.getRuleId());
        if (configForm != null && configForm.isEnableAuditLog()) {
            auditLogRepository.create(
                    auditLog.getRuleId(),
                    auditLog.getAction(),
                    auditLog.getInstance(),
                    auditLog.getInstanceType(),
                    auditLog.getMessage());
            // Each logged entry overwrites the rule's instance id and saves the whole rule, so
            // every audit write also costs a rule write.
            configForm.setInstanceId(auditLog.getInstance());
            automationRuleRepository.save(configForm);
        }
    }

    @Override
    public List<AuditLog> getAuditLogs(long ruleId) {
        return auditLogRepository.findByRuleId(ruleId);
    }

    @Override
    public AuditLogService.AuditLogBuilder createAuditLogBuilder() {
        // A fresh builder on every call, so builders are never shared between callers.
        return new AuditLogService.AuditLogBuilder();
    }

}
