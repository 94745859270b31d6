// Stand-in for the mail library's Email.
package com.atlassian.mail;

/**
 * The mail library's Email also carries from, bcc, reply-to, MIME type and attachments, which are
 * absent here.
 */
public class Email {

    private final String to;
    private String cc;
    private String subject;
    private String body;
    private String encoding;

    public Email(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
