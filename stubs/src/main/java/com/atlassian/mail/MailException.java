// Stand-in for the mail library's MailException.
package com.atlassian.mail;

public class MailException extends Exception {

    public MailException(String message, Throwable cause) {
        super(message, cause);
    }
}
