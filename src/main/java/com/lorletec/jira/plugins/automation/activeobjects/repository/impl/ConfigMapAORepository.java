/*
 * Spring component that stores per-project configuration entries as ConfigMapAO rows and returns
 * them as ConfigMap DTOs. Stored keys carry the project key as a prefix: save adds it and toDto
 * strips it, while findByKey and delete take the already-prefixed key. save Base64-encodes values
 * of PASSWORD type, reads return them still encoded, and callers pass them through decodeValue.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.activeobjects.ConfigMapAO;
import com.lorletec.jira.plugins.automation.activeobjects.repository.ConfigMapRepository;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMapType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigMapAORepository extends AbstractAORepository implements ConfigMapRepository {

    private static Base64 base64 = new Base64();

    @Autowired
    public ConfigMapAORepository(@ComponentImport ActiveObjects ao) {
        super(ao);
    }

    @Override
    public List<ConfigMapAO> getAll() {
        return Arrays.asList(ao.find(ConfigMapAO.class));
    }

    @Override
    public ConfigMap findByKey(String key) {
        return toDto(find(key));
    }

    @Override
    public String projectConfigMapKey(String projectKey, String key){
        // Project ABC and key token give ABC_token, the CONFIG_KEY value stored in the table.
        return String.format("%s_%s", projectKey, key);
    }

    private ConfigMap toDto(ConfigMapAO configMapAO) {
        if (configMapAO == null) {
            return null;
        }
        ConfigMap dto = new ConfigMap();
        dto.setCreator(configMapAO.getCreatorKey());
        // Strips the prefix, so ABC_token comes back as token.
        dto.setKey(extractConfigKey(configMapAO.getProjectKey(), configMapAO.getConfigKey()));
        dto.setName(configMapAO.getConfigName());
        dto.setProjectKey(configMapAO.getProjectKey());
        dto.setType(configMapAO.getConfigType());
        dto.setValue(configMapAO.getConfigValue());
        return dto;
    }


    /**
     * Returns the first row with this stored key, or null when none matches.
     */
    private ConfigMapAO find(String key) {
        Query query = Query.select().where("CONFIG_KEY = ?", key);
        ConfigMapAO[] configMapAOS = ao.find(ConfigMapAO.class, query);
        if (configMapAOS != null && configMapAOS.length > 0) {
            return configMapAOS[0];
        }
        return null;
    }

    @Override
    public List<ConfigMap> findByProjectKey(String projectKey) {
        Query query = Query.select().where("PROJECT_KEY = ?", projectKey);
        ConfigMapAO[] configMapAOS = ao.find(ConfigMapAO.class, query);
        // Each row goes through toDto, so keys come back without the prefix and password values
        // stay encoded.
        return Arrays.asList(configMapAOS).stream().map(domain -> toDto(domain)).collect(Collectors.toList());
    }

    @Override
    public void save(ConfigMap configMap) {
        // Looking up the prefixed key first means saving the same project and key twice updates
        // one row instead of adding another.
        ConfigMapAO configMapAO = find(projectConfigMapKey(configMap.getProjectKey(), configMap.getKey()));
        if (configMapAO == null) {
            // The project key, prefixed key and creation time are set only on insert; CREATED is
            // not changed by later saves.
            configMapAO = ao.create(ConfigMapAO.class,
                    new DBParam("PROJECT_KEY", configMap.getProjectKey()),
                    new DBParam("CONFIG_KEY", projectConfigMapKey(configMap.getProjectKey(), configMap.getKey())),
                    new DBParam("CREATED", new DateTime().toDate()));
        }
        configMapAO.setConfigName(configMap.getName());
        configMapAO.setConfigType(configMap.getType());
        configMapAO.setConfigValue(encodeValue(configMap));
        configMapAO.setCreatorKey(configMap.getCreator());
        configMapAO.save();
    }

    private String encodeValue(ConfigMap configMap){
        // The type match ignores case. The value must not be null here, and the bytes use the
        // platform default charset.
        if(ConfigMapType.PASSWORD.name().equalsIgnoreCase(configMap.getType())){
            return new String(base64.encode(configMap.getValue().getBytes()));
        }
        return configMap.getValue();
    }

    @Override
    public String decodeValue(String value){
        // Reverses encodeValue with the platform default charset; the value must not be null.
        return new String(base64.decode(value.getBytes()));
    }

    private String extractConfigKey(String projectKey, String storedKey) {
        // removeStart returns the key unchanged when it lacks the prefix.
        return StringUtils.removeStart(storedKey, projectKey + "_");
    }

    @Override
    public void delete(String key) {
        // Expects the stored, prefixed key; an unknown key is ignored.
        ConfigMapAO configMapAO = find(key);
        if (configMapAO != null) {
            ao.delete(configMapAO);
        }
    }
}
