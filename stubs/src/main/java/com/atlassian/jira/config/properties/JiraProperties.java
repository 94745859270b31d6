// Stand-in for Jira's JiraProperties: the host is never in dev mode.
package com.atlassian.jira.config.properties;

public interface JiraProperties {

    boolean isDevMode();
}
