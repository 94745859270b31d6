// Stand-in for Jira's EventTypeManager.
package com.atlassian.jira.event.type;

import java.util.Collection;

public interface EventTypeManager {

    Collection<EventType> getEventTypes();
}
