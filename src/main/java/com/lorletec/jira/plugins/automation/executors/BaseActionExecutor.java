/*
 * Shared base for action executors that writes each audit message as an EXECUTE_ACTION_INNER entry
 * for the rule.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.AuditLogAction;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;

public abstract class BaseActionExecutor implements ActionExecutor {

    /**
     * The base has no constructor of its own. Each subclass constructor assigns this field, and
     * audit needs it to be non-null.
     */
    protected AuditLogService auditLogService;

    @Override
    public void audit(RuleConfigForm ruleConfigForm, String message) {
        AuditLog auditLog = auditLogService.createAuditLogBuilder()
                .config(ruleConfigForm)
                .message(message)
                .action(AuditLogAction.EXECUTE_ACTION_INNER)
                .build();
        auditLogService.create(auditLog);
    }
}
