/*
 * Holds one named configuration value of a project as a mutable bean of six strings, filled
 * through the empty constructor and the setters. Every field starts null, and nothing here checks
 * or restricts any of them.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A named value of a project, TEXT or PASSWORD (see ConfigMapType). Unknown JSON properties are
 * ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigMap implements Serializable {

    /**
     * The tests address these entries by project and key, as in the config-maps path
     * DEMO/username.
     */
    private String key;
    private String name;
    private String projectKey;
    /**
     * type is a free string; no setter limits it to the values the class comment names.
     */
    private String type;
    private String value;
    private String creator;

    public ConfigMap() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
