/*
 * Jackson-serializable pair of a username and a password, each held as a ConfigMap, with isValid
 * reporting whether both are present. Unknown JSON properties are skipped when reading.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RuleAuthentication implements Serializable {
    private ConfigMap username;
    private ConfigMap password;

    public RuleAuthentication(ConfigMap username, ConfigMap password) {
        this.password = password;
        this.username = username;
    }

    public ConfigMap getUsername() {
        return username;
    }

    public void setUsername(ConfigMap username) {
        this.username = username;
    }

    public ConfigMap getPassword() {
        return password;
    }

    public void setPassword(ConfigMap password) {
        this.password = password;
    }

    /**
     * Checks only for null references; whatever each ConfigMap holds, even an empty value, still
     * counts as valid.
     */
    public boolean isValid() {
        return username != null && password != null;
    }
}
