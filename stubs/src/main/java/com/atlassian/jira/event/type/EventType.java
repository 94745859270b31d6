// Stand-in for Jira's EventType.
package com.atlassian.jira.event.type;

public interface EventType {

    Long getId();

    String getName();
}
