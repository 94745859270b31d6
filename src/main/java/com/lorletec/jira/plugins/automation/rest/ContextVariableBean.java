/*
 * JSON view of one context for the admin UI. It carries a key and a name, and its variable names
 * are read from the wrapped context each time they are requested. The context itself has no
 * getter.
 */
package com.lorletec.jira.plugins.automation.rest;

import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.io.Serializable;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
public class ContextVariableBean  implements Serializable {

    private String key;
    private String name;
    private JContext context;

    public ContextVariableBean(String key, String name, JContext context) {
        this.key = key;
        this.name = name;
        this.context = context;
    }

    public ContextVariableBean() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Requires a context to have been passed to the three-argument constructor.
     */
    public Set<String> getVariables() {
        return context.getVariables();
    }
}
