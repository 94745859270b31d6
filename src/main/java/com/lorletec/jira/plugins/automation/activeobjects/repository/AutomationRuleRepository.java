/*
 * Persists automation rules and exchanges RuleConfigForm DTOs with callers. save inserts or
 * updates a rule, search and searchCount filter by the fields of a RuleSearchRequest, and findById
 * and delete work on the numeric rule ID.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository;

import com.lorletec.jira.plugins.automation.activeobjects.AutomationRuleAO;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleSearchRequest;

import java.util.List;

public interface AutomationRuleRepository {

    List<AutomationRuleAO> getAll();

    void save(RuleConfigForm configForm);

    List<RuleConfigForm> search(RuleSearchRequest ruleSearchRequest);

    int searchCount(RuleSearchRequest ruleSearchRequest);

    void delete(int ruleId);

    RuleConfigForm findById(int ruleId);
}
