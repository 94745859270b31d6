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
     * A field in an interface is implicitly public static final.
     */
    String PLUGIN_KEY = "io.jsoftware.apps.jira-ultra-automation";

    RuleConfigForm getConfig(String projectKey);
    void saveConfig(String projectKey, RuleConfigForm config);
    int searchCount(RuleSearchRequest request);
    String getStaticUrl();
    String getBaseUrl();
    List<JEvent> getEvents(String type, String jiraVersion);
    List<JAction> getActions(String jiraVersion, String projectKey);
    List<JContext> getContextVariables(String type, String actionType);
    List<RuleConfigForm> getRules(String projectKey, String instanceId);
    List<RuleConfigForm> getIssueEventConfigs(String projectKey);
    void removeConfig(String jiraVersion, int ruleId);
    RuleConfigForm getRule(String projectKey, int ruleId);
    void setRuleOrderNumber(int ruleId, int orderNum);
    /**
     * Executors treat a null result as "no credentials for this project" and return false without
     * calling Service Desk.
     */
    RuleAuthentication getAuthentication(String projectKey);
    void saveAuthentication(String projectKey, String userKey, String username, String password);


    // ConfigMaps
    void saveConfigMap(ConfigMap configMap);
    ConfigMap getConfigMap(String payload, String name);
    void deleteConfigMap(String payload, String name);
    List<ConfigMap> getConfigMaps(String payload);

    String decodeConfigMapValue(String embededKey);
}
