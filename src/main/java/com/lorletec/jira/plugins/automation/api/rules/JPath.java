/*
 * Single-method contract that tests a JContext and answers true or false.
 */
package com.lorletec.jira.plugins.automation.api.rules;

import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

public interface JPath {

    boolean evaluate(JContext context);

}
