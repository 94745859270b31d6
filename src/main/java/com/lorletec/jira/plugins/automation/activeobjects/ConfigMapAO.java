/*
 * Declares the ActiveObjects entity for CONFIG_MAP rows, which hold named, typed per-project
 * settings. ConfigMapAORepository stores the key as projectKey_key and may Base64-encode the
 * value.
 */
package com.lorletec.jira.plugins.automation.activeobjects;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.Table;

@Table(value = "CONFIG_MAP")
public interface ConfigMapAO extends Entity {

    String getProjectKey();

    void setProjectKey(String projectKey);

    String getConfigKey();

    void setConfigKey(String configKey);

    String getConfigName();

    void setConfigName(String configName);

    String getConfigType();
    void setConfigType(String configType);

    /**
     * Holds Base64 text when the type is PASSWORD.
     */
    String getConfigValue();
    void setConfigValue(String value);

    String getCreatorKey();
    void setCreatorKey(String creatorKey);

    Date getCreated();
    void setCreated(Date created);
}
