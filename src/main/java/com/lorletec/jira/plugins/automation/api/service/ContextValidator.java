/*
 * Two overloads let actions and conditions share one validator, and each gives a boolean verdict.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.conditions.JCondition;

/**
 * Validates action/condition passing required context.
 */
public interface ContextValidator {

    boolean validate(JAction action);

    boolean validate(JCondition condition);
}
