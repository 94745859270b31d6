// Stand-in for the mail library's MailServerManager: the one SMTP server of the host.
package com.atlassian.mail.server;

public class MailServerManager {

    public SMTPMailServer getDefaultSMTPMailServer() {
        return new SMTPMailServer();
    }
}
