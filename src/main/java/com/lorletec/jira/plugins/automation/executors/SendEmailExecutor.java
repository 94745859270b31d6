/*
 * Sends a plain email through Jira's default SMTP server and reports success as a boolean rather
 * than throwing. A nested subclass skips the mail server entirely so that test runs can call the
 * same method.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;
import com.atlassian.mail.server.SMTPMailServer;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;

import org.apache.commons.lang3.StringUtils;

public class SendEmailExecutor extends BaseActionExecutor implements ActionExecutor {

    public SendEmailExecutor(AuditLogService auditLogService) {
        this.auditLogService = auditLogService;
    }

    /**
     * Returns false when no default SMTP server is configured or when sending throws
     * MailException, and true otherwise.
     */
    public boolean sendEmail(String to, String cc, String subject, String body) {
        SMTPMailServer mailServer = ComponentAccessor.getMailServerManager().getDefaultSMTPMailServer();
        if (mailServer == null)
            return false;
        Email email = new Email(to);
        // The CC header is left unset when cc is null or empty.
        if(StringUtils.isNotEmpty(cc))
            email.setCc(cc);
        email.setSubject(subject);
        email.setBody(body);
        email.setEncoding("UTF-8");
        try {
            mailServer.send(email);
            return true;
        } catch (MailException e) {
            return false;
        }
    }

    /**
     * Passes null for the audit log service, and its sendEmail always returns true without
     * building or sending any message.
     */
    static public class TestSendEmailExecutor extends SendEmailExecutor {
        public TestSendEmailExecutor() {
            super(null);
        }

        @Override
        public boolean sendEmail(String to, String cc, String subject, String body) {
            return true;
        }
    }
}
