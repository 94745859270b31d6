/*
 * Binds a posted username and password pair. The tests post it to rule-authentication/DEMO with
 * both fields set; a field the JSON leaves out stays null.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Service Desk credentials of a project as they are posted. Unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RuleAuthenticationForm implements Serializable {

    private String username;
    private String password;

    public RuleAuthenticationForm() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
