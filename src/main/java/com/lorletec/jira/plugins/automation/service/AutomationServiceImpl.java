/*
 * Serves project-level automation settings. These are rule configurations kept in the rule
 * repository, the events, actions and context variables the rule manager offers for a project, and
 * key-value config entries that include a per-project username and password. Config entries are
 * addressed by a composite key that the config-map repository builds from a project key and an
 * entry key. The credential methods use that same scheme with the entry keys "username" and
 * "password". Rules returned by getRules are enriched with a readable list of their trigger event
 * names.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.util.BaseUrl;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.webresource.UrlMode;
import com.atlassian.plugin.webresource.WebResourceUrlProvider;
import com.google.common.collect.Lists;
import com.lorletec.jira.plugins.automation.activeobjects.repository.ActionTemplateRepository;
import com.lorletec.jira.plugins.automation.activeobjects.repository.AutomationRuleRepository;
import com.lorletec.jira.plugins.automation.activeobjects.repository.ConfigMapRepository;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMap;
import com.lorletec.jira.plugins.automation.api.dto.ConfigMapType;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleSearchRequest;
import com.lorletec.jira.plugins.automation.api.dto.TriggerType;
import com.lorletec.jira.plugins.automation.api.rules.JEvent;
import com.lorletec.jira.plugins.automation.api.rules.RuleManager;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@ExportAsService
public class AutomationServiceImpl implements AutomationService {
    private final AutomationRuleRepository automationRuleRepository;
    private final ActionTemplateRepository actionTemplateRepository;
    private final WebResourceUrlProvider webResourceUrlProvider;
    private final RuleManager ruleManager;
    private final ConfigMapRepository configMapRepository;

    @Autowired
    public AutomationServiceImpl(AutomationRuleRepository automationRuleRepository,
                                 ActionTemplateRepository actionTemplateRepository,
                                 WebResourceUrlProvider webResourceUrlProvider,
                                 RuleManager ruleManager, ConfigMapRepository configMapRepository) {
        this.automationRuleRepository = automationRuleRepository;
        this.actionTemplateRepository = actionTemplateRepository;
        this.webResourceUrlProvider = webResourceUrlProvider;
        this.ruleManager = ruleManager;
        this.configMapRepository = configMapRepository;
    }

    @Override
    public RuleConfigForm getConfig(String projectKey) {
        // Returns only the first rule found for the project, or null when it has none; which rule
        // comes first depends on the repository's search ordering.
        List<RuleConfigForm> configForms = automationRuleRepository.search(new RuleSearchRequest(projectKey, null));
        return configForms.size() > 0 ? configForms.get(0) : null;
    }

    @Override
    public void saveConfig(String userKey, RuleConfigForm configForm) {
        // The caller's key overwrites any creator already on the form, so whoever saves last is
        // recorded as creator.
        configForm.setCreatorKey(userKey);
        automationRuleRepository.save(configForm);
    }

    @Override
    public int searchCount(RuleSearchRequest ruleSearchRequest) {
        return automationRuleRepository.searchCount(ruleSearchRequest);
    }

    @Override
    public String getStaticUrl() {
        // Absolute URL for this plugin's widget-client-resources module, built from the PLUGIN_KEY
        // constant with an empty resource name.
        return webResourceUrlProvider.getStaticPluginResourceUrl(
                PLUGIN_KEY + ":widget-client-resources",
                "",
                UrlMode.ABSOLUTE);
    }

    @Override
    public String getBaseUrl() {
        // Looked up through the component accessor on each call rather than injected.
        return ComponentAccessor.getComponent(BaseUrl.class).getCanonicalBaseUrl();
    }

    @Override
    public List getEvents(String userKey, String projectKey) {
        ApplicationUsers.byKey(userKey);
        return ruleManager.getEvents(projectKey);
    }

    @Override
    public List<JAction> getActions(String userKey, String projectKey) {
        ApplicationUsers.byKey(userKey);
        return ruleManager.getActions(projectKey);
    }

    @Override
    public List<RuleConfigForm> getRules(final String userKey, String projectKey) {
        ApplicationUsers.byKey(userKey);
        // Events are fetched once and shared by every rule below, instead of once per rule.
        List<JEvent> events = ruleManager.getEvents(projectKey);

        List<RuleConfigForm> rules = automationRuleRepository.search(new RuleSearchRequest(projectKey, null));
        List<RuleConfigForm> translatedRules = new ArrayList<>();

        // The list holds the same rule objects the search returned, in the same order, modified in
        // place.
        rules.stream().forEach(rule -> {
            rule.setTranslationTriggerEvents(buildTranslationName(rule, events));
            translatedRules.add(rule);
        });

        return translatedRules;
    }

    /**
     * Keeps the events whose key appears in the rule's trigger events, in the order of the events
     * list, and writes each name followed by a comma. For example, selected events named Issue
     * Created and Issue Updated give "Issue Created,Issue Updated,". Any trigger type other than
     * ISSUE_EVENT, or no matching keys, gives an empty string.
     */
    private String buildTranslationName(RuleConfigForm rule, List<JEvent> events) {
        List<JEvent> selectedEvents = events.stream().filter(event -> rule.getTriggerEvents().contains(event.getKey())).collect(Collectors.toList());
        StringBuilder stringBuilder = new StringBuilder();

        if (TriggerType.ISSUE_EVENT.name().equals(rule.getTriggerType())) {
            selectedEvents.stream().forEach(event -> {
                stringBuilder.append(event.getName());
                stringBuilder.append(",");
            });
        }

        return stringBuilder.toString();
    }

    @Override
    public List<JContext> getContextVariables(String userKey, String projectKey) {
        ApplicationUsers.byKey(userKey);
        return ruleManager.getContextVariables(projectKey);
    }

    @Override
    public List<RuleConfigForm> getIssueEventConfigs(String projectKey) {
        // Returns all rules found for the project; no trigger-type filter is applied here.
        return automationRuleRepository.search(new RuleSearchRequest(projectKey, null));
    }

    @Override
    public void removeConfig(String userKey, int ruleId) {
        ApplicationUsers.byKey(userKey);
        automationRuleRepository.delete(ruleId);
    }

    @Override
    public RuleConfigForm getRule(String userKey, int ruleId) {
        return automationRuleRepository.findById(ruleId);
    }

    @Override
    public void setRuleOrderNumber(int ruleId, int position) {
        // Assumes the rule exists, because the found form is used without a null check. Only the
        // order number changes; the rest of the form is saved back as read.
        RuleConfigForm configForm = automationRuleRepository.findById(ruleId);
        configForm.setOrderNum(position);
        automationRuleRepository.save(configForm);
    }

    @Override
    public RuleAuthentication getAuthentication(String projectKey) {
        // Returns null when no password entry exists, even if a username entry does.
        ConfigMap configMap = configMapRepository.findByKey(projectAuthPasswordKey(projectKey));
        if (configMap == null) {
            return null;
        }
        // The password is decoded in place on the fetched entry. The username entry is looked up
        // separately and may itself be null in the result.
        configMap.setValue(
                configMapRepository.decodeValue(configMap.getValue())
        );
        return new RuleAuthentication(
                configMapRepository.findByKey(projectAuthUsernameKey(projectKey)),
                configMap
        );
    }

    @Override
    public void saveAuthentication(String projectKey, String userKey, String username, String password) {

        // Both entries are built from scratch with fixed names, types and entry keys, and are
        // saved username first, then password. getAuthentication reads the stored password back
        // through decodeValue. No composite key is set here; how project and entry key combine is
        // left to the repository's save.
        ConfigMap usernameConfig = new ConfigMap();
        usernameConfig.setValue(username);
        usernameConfig.setProjectKey(projectKey);
        usernameConfig.setName("Username");
        usernameConfig.setType(ConfigMapType.TEXT.name());
        usernameConfig.setCreator(userKey);
        usernameConfig.setKey("username");

        ConfigMap passwordConfig = new ConfigMap();
        passwordConfig.setValue(password);
        passwordConfig.setProjectKey(projectKey);
        passwordConfig.setName("Password");
        passwordConfig.setType(ConfigMapType.PASSWORD.name());
        passwordConfig.setCreator(userKey);
        passwordConfig.setKey("password");

        configMapRepository.save(usernameConfig);
        configMapRepository.save(passwordConfig);
    }

    @Override
    public void saveConfigMap(ConfigMap configMap) {
        configMapRepository.save(configMap);
    }

    @Override
    public ConfigMap getConfigMap(String projectKey, String key) {
        return configMapRepository.findByKey(projectConfigMapKey(projectKey, key));
    }

    @Override
    public List<ConfigMap> getConfigMaps(String projectKey) {
        // Stored entries come from findByProjectKey and are appended after any placeholders.
        List<ConfigMap> configMaps = configMapRepository.findByProjectKey(projectKey);
        List<ConfigMap> results = Lists.newArrayList();

        // Placeholders are added only when the stored username or password entry is missing, and
        // they are never saved. For example, a project with no credentials and two stored entries
        // yields four items: the username placeholder, the password placeholder, then the two
        // stored entries.
        ConfigMap usernameConfig = configMapRepository.findByKey(projectAuthUsernameKey(projectKey));
        if (usernameConfig == null) {
            usernameConfig = new ConfigMap();
            usernameConfig.setValue("");
            usernameConfig.setProjectKey(projectKey);
            usernameConfig.setName("Username");
            usernameConfig.setType(ConfigMapType.TEXT.name());
            usernameConfig.setCreator("");
            usernameConfig.setKey("username");
            results.add(usernameConfig);
        }


        ConfigMap passwordConfig = configMapRepository.findByKey(projectAuthPasswordKey(projectKey));
        if (passwordConfig == null) {
            passwordConfig = new ConfigMap();
            passwordConfig.setValue("");
            passwordConfig.setProjectKey(projectKey);
            passwordConfig.setName("Password");
            passwordConfig.setType(ConfigMapType.PASSWORD.name());
            passwordConfig.setCreator("");
            passwordConfig.setKey("password");
            results.add(passwordConfig);
        }

        results.addAll(configMaps);
        return results;
    }

    @Override
    public String decodeConfigMapValue(String value) {
        return configMapRepository.decodeValue(value);
    }

    @Override
    public void deleteConfigMap(String projectKey, String key) {
        configMapRepository.delete(projectConfigMapKey(projectKey, key));
    }

    /**
     * Every entry lookup and delete goes through this method, so the key format is defined by the
     * repository alone; the username and password keys below rely on it too.
     */
    private String projectConfigMapKey(String projectKey, String key) {
        return configMapRepository.projectConfigMapKey(projectKey, key);
    }

    private String projectAuthUsernameKey(String projectKey) {
        return projectConfigMapKey(projectKey, "username");
    }

    private String projectAuthPasswordKey(String projectKey) {
        return projectConfigMapKey(projectKey, "password");
    }

}
