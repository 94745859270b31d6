/*
 * JSON view of a rule trigger event: its key and display name, as listed for a project in the
 * admin UI.
 */
package com.lorletec.jira.plugins.automation.rest;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
public class EventBean  implements Serializable {

    private String key;
    private String name;

    public EventBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public EventBean() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
