/*
 * Stores per-project configuration entries as ConfigMap DTOs. projectConfigMapKey builds the
 * stored key that findByKey and delete expect, and decodeValue reverses the encoding that save
 * applies to password values.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository;

import com.lorletec.jira.plugins.automation.activeobjects.ConfigMapAO;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;

import java.util.List;

public interface ConfigMapRepository {

    List<ConfigMapAO> getAll();

    ConfigMap findByKey(String key);

    void save(ConfigMap configMap);

    void delete(String key);

    String projectConfigMapKey(String projectKey, String key);

    List<ConfigMap> findByProjectKey(String projectKey);

    String decodeValue(String value);
}
