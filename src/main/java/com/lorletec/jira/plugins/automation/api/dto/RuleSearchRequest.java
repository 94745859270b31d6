/*
 * Read-only pair of a project key and a trigger events string, set only in the constructor since
 * it has no setters.
 */
package com.lorletec.jira.plugins.automation.api.dto;

public class RuleSearchRequest {

    private String projectKey;
    private String triggerEvents;

    public RuleSearchRequest(String projectKey, String triggerEvents) {
        this.projectKey = projectKey;
        this.triggerEvents = triggerEvents;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public String getTriggerEvents() {
        return triggerEvents;
    }
}
