/*
 * Describes an event by a key and a name.
 */
package com.lorletec.jira.plugins.automation.api.rules;

public interface JEvent {

    String getKey();

    String getName();
}
