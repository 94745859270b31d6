// Stand-in for Jira's ApplicationUsers: looks a user up by key in the host's user directory.
package com.atlassian.jira.user;

import com.atlassian.jira.component.ComponentAccessor;

import standin.InMemoryJira;

public final class ApplicationUsers {

    private ApplicationUsers() {
    }

    public static ApplicationUser byKey(String key) {
        return ComponentAccessor.getComponent(InMemoryJira.class).getUserByKey(key);
    }
}
