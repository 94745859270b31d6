// Stand-in for the mail library's SMTP server: hands the mail to javax.mail, which reads
// mail.smtp.host and mail.smtp.port from the system properties (default localhost:25).
package com.atlassian.mail.server;

import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SMTPMailServer {

    public void send(Email email) throws MailException {
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
            // The sender comes from the mail.from system property here, while the library's server
            // sends from its own configured from-address.
            message.setFrom(new InternetAddress(System.getProperty("mail.from", "jira@localhost")));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getTo()));
            if (email.getCc() != null) {
                message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(email.getCc()));
            }
            message.setSubject(email.getSubject(), email.getEncoding());
            message.setText(email.getBody(), email.getEncoding());
            Transport.send(message);
        } catch (MessagingException e) {
            throw new MailException(e.getMessage(), e);
        }
    }
}
