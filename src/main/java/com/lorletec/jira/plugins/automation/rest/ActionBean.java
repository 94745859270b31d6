/*
 * JSON view of an action: its key, its display name and its template text, as sent to the admin
 * UI.
 */
package com.lorletec.jira.plugins.automation.rest;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
public class ActionBean  implements Serializable {

    private String key;
    private String name;
    private String template;

    public ActionBean(String key, String name, String template) {
        this.key = key;
        this.name = name;
        this.template = template;
    }

    /**
     * No-argument constructor so Jackson can create the bean when reading JSON.
     */
    public ActionBean() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTemplate() {
        return template;
    }
}
