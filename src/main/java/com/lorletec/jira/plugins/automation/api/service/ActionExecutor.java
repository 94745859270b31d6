/*
 * Contract shared by rule action executors for recording an audit message against a rule.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;

public interface ActionExecutor {

    void audit(RuleConfigForm config, String message);
}
