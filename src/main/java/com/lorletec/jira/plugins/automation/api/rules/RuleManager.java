/*
 * Contract for looking up rules by trigger key, listing the events, actions and context variables
 * per project key, and finding an action by key. Two helpers build event key strings from an event
 * id or a status id.
 */
package com.lorletec.jira.plugins.automation.api.rules;

import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.List;

public interface RuleManager {

    JRule getRule(String triggerKey);

    List<JRule> getAllRules();

    List<JEvent> getEvents(String projectKey);

    List<JAction> getActions(String projectKey);

    List<JContext> getContextVariables(String projectKey);

    JAction getAction(String actionKey);

    String buildEventKey(Long eventId);

    String buildIssueStatusEventKey(String statusId);

}
