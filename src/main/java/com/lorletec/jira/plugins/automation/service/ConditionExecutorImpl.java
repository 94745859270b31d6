/*
 * Evaluates the two condition kinds of an automation rule: a JQL query, which passes when it
 * matches at least one issue, and a script expression, which must yield Boolean true. Both treat a
 * blank condition as satisfied. Blank conditions, results and caught errors are each written as an
 * audit entry tagged CHECK_CONDITION_JQL or CHECK_CONDITION_EXPRESSION. Most failures become false
 * rather than exceptions.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.jql.parser.DefaultJqlQueryParser;
import com.atlassian.jira.jql.parser.JqlParseException;
import com.atlassian.jira.jql.parser.JqlQueryParser;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.query.Query;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;
import com.lorletec.jira.plugins.automation.api.dto.AuditLogAction;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunner;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunnerImpl;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.ConditionExecutor;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@ExportAsService
public class ConditionExecutorImpl implements ConditionExecutor {
    /**
     * Static, so one runner is shared by all instances; the JQL parser on the next line is
     * likewise created here rather than injected.
     */
    private static ScriptRunner scriptRunner = new ScriptRunnerImpl();
    private JqlQueryParser jqlQueryParser = new DefaultJqlQueryParser();
    private final SearchProvider searchProvider;
    private final AuditLogService auditLogService;

    @Autowired
    public ConditionExecutorImpl(SearchProvider searchProvider,
                                 AuditLogService auditLogService) {
        this.searchProvider = searchProvider;
        this.auditLogService = auditLogService;
    }


    /**
     * The user is resolved from userKey and may be null when that lookup fails. Because
     * checkPermission is false, issues are counted regardless of that user's permissions. A JQL
     * error is audited twice: once with the error inside searchIssueCount, and once here with
     * return value false.
     */
    @Override
    public boolean evaluateJQL(RuleConfigForm config,
                               Map<String, Object> data,
                               String userKey) {
        if (StringUtils.isBlank(config.getJql())) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_JQL)
                    .config(config)
                    .message("JQL is empty and return value is TRUE")
                    .build();
            auditLogService.create(auditLog);
            return true;
        }
        boolean evaluate = searchIssueCount(config, getUser(userKey), config.getJql(), false);
        AuditLog auditLog = auditLogService.createAuditLogBuilder()
                .action(AuditLogAction.CHECK_CONDITION_JQL)
                .config(config)
                .message(String.format("Executed JQL [%s] and return value [%s]", config.getJql(), String.valueOf(evaluate)))
                .build();
        auditLogService.create(auditLog);
        return evaluate;
    }

    @Override
    public boolean evaluateExpression(RuleConfigForm config,
                                      Map<String, Object> data) {
        if (StringUtils.isBlank(config.getExpressionCondition())) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_EXPRESSION)
                    .config(config)
                    .message("Expression is empty and return value is TRUE")
                    .build();
            auditLogService.create(auditLog);
            return true;
        }
        try {
            // The expression becomes a return statement, with the context data as script
            // parameters; for example, the condition status == 'Open' runs as return status ==
            // 'Open'.
            Object isValid = scriptRunner.execute(String.format("return %s", config.getExpressionCondition()), data);
            // The raw result is audited before its type is checked, so a log entry may show a
            // non-Boolean value for a condition that then evaluates to false.
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_EXPRESSION)
                    .config(config)
                    .message(String.format("Executed expression [%s] and return value [%s]", config.getExpressionCondition(), String.valueOf(isValid)))
                    .build();
            auditLogService.create(auditLog);
            // A null or any non-Boolean result counts as not satisfied.
            if (!(isValid instanceof Boolean)) {
                return false;
            }
            return (Boolean) isValid;
        } catch (RuntimeException e) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_EXPRESSION)
                    .config(config)
                    .message(String.format("'%s' with error [%s]", config.getExpressionCondition(), e.getMessage()))
                    .build();
            auditLogService.create(auditLog);
            return false;
        } catch (Exception e) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_EXPRESSION)
                    .config(config)
                    .message(String.format("'%s' with error [%s]", config.getExpressionCondition(), e.getMessage()))
                    .build();
            auditLogService.create(auditLog);
            throw new RuntimeException(String.format("[%s] is invalid expression", config.getExpressionCondition()));
        }

    }

    /**
     * Parses the text and reports whether the number of matching issues is above zero; the
     * overriding count ignores the user's issue security. Parse and search errors are audited with
     * config.getJql(), which is also what the only caller passes as jqltext, and they yield false.
     */
    private boolean searchIssueCount(RuleConfigForm config,
                                     ApplicationUser applicationUser,
                                     String jqltext,
                                     boolean checkPermission) {
        try {
            Query query = jqlQueryParser.parseQuery(jqltext);
            if (checkPermission) {
                return searchProvider.searchCount(query, applicationUser) > 0;
            } else {
                return searchProvider.searchCountOverrideSecurity(query, applicationUser) > 0;
            }
        } catch (JqlParseException e) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_JQL)
                    .config(config)
                    .message(String.format("'%s' with error [%s]", config.getJql(), e.getMessage()))
                    .build();
            auditLogService.create(auditLog);
            return false;
        } catch (SearchException e) {
            AuditLog auditLog = auditLogService.createAuditLogBuilder()
                    .action(AuditLogAction.CHECK_CONDITION_JQL)
                    .config(config)
                    .message(String.format("'%s' with error [%s]", config.getJql(), e.getMessage()))
                    .build();
            auditLogService.create(auditLog);
            return false;
        }
    }

    /**
     * Any exception from the lookup yields null, and the JQL search then receives that null as its
     * user.
     */
    ApplicationUser getUser(String userKey) {
        try {
            return ApplicationUsers.byKey(userKey);
        } catch (Exception e) {
            return null;
        }
    }
}
