/*
 * Serves a fixed catalogue of rule actions and lists the trigger events a rule can use. ACTIONS is
 * built once when the class loads and is shared by every instance; getRule, getAllRules,
 * getActions and getContextVariables all read it, and getAction finds one entry by key. Trigger
 * events come from two places, the event types of EventTypeManager and the issue statuses of
 * ConstantsManager. Each is wrapped in a BaseEvent whose key comes from buildEventKey or
 * buildIssueStatusEventKey, so both key shapes are built in one place.
 */
package com.lorletec.jira.plugins.automation.api.rules;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.event.type.EventTypeManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.api.rules.actions.AddServiceDeskCustomer;
import com.lorletec.jira.plugins.automation.api.rules.actions.AddServiceDeskCustomerToOrganization;
import com.lorletec.jira.plugins.automation.api.rules.actions.AssignIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CloneIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CommentIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateServiceDeskRequest;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateSubTask;
import com.lorletec.jira.plugins.automation.api.rules.actions.CreateVersion;
import com.lorletec.jira.plugins.automation.api.rules.actions.DeleteAttachment;
import com.lorletec.jira.plugins.automation.api.rules.actions.DeleteIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.EditIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.actions.LinkIssue;
import com.lorletec.jira.plugins.automation.api.rules.actions.PublishAnEvent;
import com.lorletec.jira.plugins.automation.api.rules.actions.ReleaseVersion;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendEmail;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendHipchatMessage;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendSlackMessage;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendStrideMessage;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendTwiloSMSMessage;
import com.lorletec.jira.plugins.automation.api.rules.actions.SendWebhook;
import com.lorletec.jira.plugins.automation.api.rules.actions.TransitionIssue;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.rules.events.BaseEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Knows every action, and Jira's events and statuses as trigger events. Keys are
 * ISSUE_EVENT[event type id] and ISSUE_STATUS[status id], so that no key contains another.
 */
@Component
public class RuleManagerImpl implements RuleManager {

    /**
     * Fixed list of 22 action objects in a set order; Arrays.asList allows no add or remove. The
     * instances are static and shared, so any state an action holds is shared by all callers.
     * getAction takes the first key match, so a key used twice would hide the later entry.
     */
    private static final List<JAction> ACTIONS = Arrays.asList(
            new AddServiceDeskCustomer(), new AddServiceDeskCustomerToOrganization(), new AssignIssue(),
            new CloneIssue(), new CommentIssue(), new CreateIssue(), new CreateServiceDeskRequest(),
            new CreateSubTask(), new CreateVersion(), new DeleteAttachment(), new DeleteIssue(), new EditIssue(),
            new LinkIssue(), new PublishAnEvent(), new ReleaseVersion(), new SendEmail(), new SendHipchatMessage(),
            new SendSlackMessage(), new SendStrideMessage(), new SendTwiloSMSMessage(), new SendWebhook(),
            new TransitionIssue());

    private final EventTypeManager eventTypeManager;

    @Autowired
    public RuleManagerImpl(@ComponentImport EventTypeManager eventTypeManager) {
        this.eventTypeManager = eventTypeManager;
    }

    @Override
    public JRule getRule(String triggerKey) {
        // Builds a new JRule each call around the action getAction finds for this key, or around
        // null when no key matches.
        return new JRule(getAction(triggerKey));
    }

    @Override
    public List<JRule> getAllRules() {
        // Wraps every action, enabled or not, in a new JRule, in ACTIONS order; getActions keeps
        // only the enabled ones.
        return ACTIONS.stream().map(JRule::new).collect(Collectors.toList());
    }

    @Override
    public List<JEvent> getEvents(String projectKey) {
        // Event types come first, each keyed like ISSUE_EVENT[1]. All statuses are then appended
        // after them, in the order ConstantsManager returns them.
        List<JEvent> events = eventTypeManager.getEventTypes().stream()
                .map(eventType -> new BaseEvent(buildEventKey(eventType.getId()), eventType.getName()))
                .collect(Collectors.toList());
        ComponentAccessor.getConstantsManager().getStatuses()
                .forEach(status -> events.add(new BaseEvent(buildIssueStatusEventKey(status.getId()), status.getName())));
        return events;
    }

    @Override
    public List<JAction> getActions(String projectKey) {
        // Keeps only actions whose enable() returns true, in a new list on each call.
        return ACTIONS.stream().filter(JAction::enable).collect(Collectors.toList());
    }

    @Override
    public List<JContext> getContextVariables(String projectKey) {
        // Gives one context per action, disabled ones included, and seeds each with its own empty
        // HashMap, so no two contexts share a map.
        return ACTIONS.stream().map(action -> action.initContext(new HashMap<>())).collect(Collectors.toList());
    }

    @Override
    public JAction getAction(String actionKey) {
        // Linear search by equals on each action's key; with non-null keys, a null or unknown
        // actionKey matches nothing and gives null.
        return ACTIONS.stream().filter(action -> action.getKey().equals(actionKey)).findFirst().orElse(null);
    }

    @Override
    public String buildEventKey(Long eventId) {
        // %s prints a Long as decimal digits, so event id 1 gives ISSUE_EVENT[1]; a null id gives
        // ISSUE_EVENT[null].
        return String.format("ISSUE_EVENT[%s]", eventId);
    }

    @Override
    public String buildIssueStatusEventKey(String statusId) {
        // Status id 3 gives ISSUE_STATUS[3], the trigger key the status test saves.
        return String.format("ISSUE_STATUS[%s]", statusId);
    }
}
