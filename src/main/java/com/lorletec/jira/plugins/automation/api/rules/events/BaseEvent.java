/*
 * Holds an event's key and display name for the two JEvent accessors. The no-argument constructor
 * sets both to empty strings, so neither getter returns null.
 */
package com.lorletec.jira.plugins.automation.api.rules.events;

import com.lorletec.jira.plugins.automation.api.rules.JEvent;

import java.io.Serializable;

public class BaseEvent implements JEvent, Serializable {

    private String key;
    private String name;

    public BaseEvent(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public BaseEvent() {
        this.key = "";
        this.name = "";
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
