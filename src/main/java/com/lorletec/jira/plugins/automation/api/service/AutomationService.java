/*
 * Central service for the automation rules. It covers per-project rule configs and their order,
 * the events, actions and context variables offered to a user, stored credentials per project, and
 * named config maps. Config maps are addressed by the pair of project key and key.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleSearchRequest;
import com.lorletec.jira.plugins.automation.api.rules.JEvent;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;

import java.util.List;

public interface AutomationService {

    /**
     * Interface fields are implicitly public, static and final, so every implementation and caller
     * shares this one key.
     */
    String PLUGIN_KEY = "io.jsoftware.apps.jira-ultra-automation";

    RuleConfigForm getConfig(String projectKey);
    void saveConfig(String userKey, RuleConfigForm config);
    int searchCount(RuleSearchRequest request);
    String getStaticUrl();
    String getBaseUrl();
    List<JEvent> getEvents(String userKey, String projectKey);
    List<JAction> getActions(String userKey, String projectKey);
    List<JContext> getContextVariables(String userKey, String projectKey);
    List<RuleConfigForm> getRules(String userKey, String projectKey);
    List<RuleConfigForm> getIssueEventConfigs(String projectKey);
    void removeConfig(String userKey, int ruleId);
    RuleConfigForm getRule(String userKey, int ruleId);
    void setRuleOrderNumber(int ruleId, int orderNum);
    RuleAuthentication getAuthentication(String projectKey);
    /**
     * Stores a plain username and password per project. getAuthentication returns the stored
     * record, which the service desk executors check for null before they make any call.
     */
    void saveAuthentication(String projectKey, String userKey, String username, String password);


    // ConfigMaps
    void saveConfigMap(ConfigMap configMap);
    ConfigMap getConfigMap(String projectKey, String key);
    void deleteConfigMap(String projectKey, String key);
    List<ConfigMap> getConfigMaps(String projectKey);

    String decodeConfigMapValue(String value);
}
