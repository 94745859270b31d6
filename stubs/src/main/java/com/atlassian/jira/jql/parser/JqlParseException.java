// Stand-in for Jira's JqlParseException.
package com.atlassian.jira.jql.parser;

public class JqlParseException extends Exception {

    public JqlParseException(String message) {
        super(message);
    }
}
