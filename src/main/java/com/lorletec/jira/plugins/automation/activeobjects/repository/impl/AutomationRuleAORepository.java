/*
 * Spring component that stores automation rules as AutomationRuleAO rows and hands them out as
 * RuleConfigForm DTOs. save looks the rule up by the form's ID and either updates it or inserts a
 * row placed last in its project's ordering, then copies the form fields over. search and
 * searchCount build the same parameterised WHERE clause through toWhereSQL and toObjects. Those
 * two helpers must stay in step so that each ? matches its value.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.activeobjects.AutomationRuleAO;
import com.lorletec.jira.plugins.automation.activeobjects.repository.AutomationRuleRepository;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleSearchRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutomationRuleAORepository extends AbstractAORepository implements AutomationRuleRepository {

    @Autowired
    public AutomationRuleAORepository(@ComponentImport ActiveObjects ao) {
        // Passing the entity class lets the inherited getAll list every rule.
        super(ao, AutomationRuleAO.class);
    }

    @Override
    public void save(RuleConfigForm configForm) {
        // An ID with no matching row yields an empty array, which leads to the insert branch.
        AutomationRuleAO[] automationRule = find(configForm.getId());
        AutomationRuleAO rule;
        if (automationRule.length > 0) {
            rule = automationRule[0];
            // An order number of zero or less on the form keeps the stored position, so an update
            // that omits it does not move the rule.
            rule.setOrderNum(configForm.getOrderNum() > 0 ? configForm.getOrderNum() : rule.getOrderNum());
            rule.setUpdated(new DateTime().toDate());
        } else {
            // Counts the project's rules before inserting: with 4 rules, the new one gets order 5
            // and sorts last. The count filters on the project key only.
            int orderNum = searchCount(new RuleSearchRequest(configForm.getProjectKey(), null)) + 1;
            rule = ao.create(AutomationRuleAO.class,
                    new DBParam("PROJECT_KEY", configForm.getProjectKey()),
                    new DBParam("TRIGGER_EVENTS", configForm.getTriggerEvents()),
                    new DBParam("STATE", "NEW"),
                    new DBParam("CREATED", new DateTime().toDate()),
                    new DBParam("UPDATED", new DateTime().toDate()));
            rule.setOrderNum(orderNum);
        }
        // Both branches continue here, and every field is overwritten from the form, so a null in
        // the form clears the stored value.
        rule.setProjectId(configForm.getProjectId());
        rule.setActionScript(configForm.getActionScript());
        rule.setActionTemplateKey(configForm.getActionTemplate());
        rule.setConditionExpression(configForm.getExpressionCondition());
        rule.setConditionJql(configForm.getJql());
        rule.setConditionType(configForm.getConditionType());
        rule.setCreatorKey(configForm.getCreatorKey());
        rule.setTriggerCron(configForm.getTriggerCron());
        rule.setTriggerEvents(configForm.getTriggerEvents());
        rule.setTriggerType(configForm.getTriggerType());
        rule.setEnable(configForm.isEnableRule());
        rule.setEnableAuditLog(configForm.isEnableAuditLog());

        rule.setWebhookHeader(configForm.getWebhookHeader());
        rule.setWebhookUrl(configForm.getWebhookUrl());

        rule.setName(configForm.getName());
        rule.setLastInstance(configForm.getInstanceId());
        // Writes the setter changes to the database.
        rule.save();
    }

    @Override
    public List<RuleConfigForm> search(RuleSearchRequest ruleSearchRequest) {
        // Rows come back in ORDER_NUM order, which is the order that save assigned.
        Query query = Query.select().where(toWhereSQL(ruleSearchRequest), toObjects(ruleSearchRequest))
                .order("ORDER_NUM ASC");
        return Arrays.asList(ao.find(AutomationRuleAO.class, query)).stream()
                .map(rule -> toDto(rule))
                .collect(Collectors.toList());
    }

    @Override
    public void delete(int ruleId) {
        AutomationRuleAO ruleAO = ao.get(AutomationRuleAO.class, ruleId);
        ao.delete(ruleAO);
    }

    @Override
    public RuleConfigForm findById(int ruleId) {
        // A null entity gives a null result through toDto.
        AutomationRuleAO ruleAO = ao.get(AutomationRuleAO.class, ruleId);
        return toDto(ruleAO);
    }

    @Override
    public int searchCount(RuleSearchRequest ruleSearchRequest) {
        // Uses the same filter as search without the ordering, so the count equals the size of
        // search's list.
        Query query = Query.select().where(toWhereSQL(ruleSearchRequest), toObjects(ruleSearchRequest));
        return ao.count(AutomationRuleAO.class, query);
    }


    private String toWhereSQL(RuleSearchRequest request) {
        StringBuilder stringBuilder = new StringBuilder();
        // isNoneBlank is false for null, empty or whitespace text. This check must match the one
        // in toObjects, or the placeholders and values go out of line.
        if (StringUtils.isNoneBlank(request.getProjectKey())) {
            stringBuilder.append("PROJECT_KEY = ?");
        }
        // Project P1 with events E gives "PROJECT_KEY = ? AND TRIGGER_EVENTS = ?". With only
        // events set, the AND is skipped.
        if (StringUtils.isNoneBlank(request.getTriggerEvents())) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" AND ");
            }
            stringBuilder.append("TRIGGER_EVENTS = ?");
        }
        // No filter gives no WHERE at all, and so every rule.
        return stringBuilder.length() > 0 ? stringBuilder.toString() : null;
    }

    private Object[] toObjects(RuleSearchRequest request) {
        // Values are added in the same order as their placeholders; an empty request gives an
        // empty array.
        List values = new ArrayList();
        if (StringUtils.isNoneBlank(request.getProjectKey())) {
            values.add(request.getProjectKey());
        }
        if (StringUtils.isNoneBlank(request.getTriggerEvents())) {
            values.add(request.getTriggerEvents());
        }
        return values.toArray();
    }


    /**
     * Querying by ID returns an array that is empty when no row matches; save relies on this to
     * choose between update and insert.
     */
    private AutomationRuleAO[] find(int ruleId) {
        Query query = Query.select()
                .where("ID = ?", ruleId);
        return ao.find(AutomationRuleAO.class, query);
    }

    /**
     * Nine fields go through the constructor and the rest through setters. The entity ID becomes
     * the form ID, so a later save updates this row.
     */
    private RuleConfigForm toDto(AutomationRuleAO ruleAO) {
        if (ruleAO == null) {
            return null;
        }
        RuleConfigForm ruleConfigForm = new RuleConfigForm(ruleAO.getTriggerEvents(),
                ruleAO.getProjectKey(),
                ruleAO.getProjectId(),
                ruleAO.getActionTemplateKey(),
                ruleAO.getActionScript(),
                ruleAO.getConditionExpression(),
                ruleAO.getConditionJql(),
                ruleAO.getEnableAuditLog(),
                ruleAO.getEnable());
        ruleConfigForm.setCreatorKey(ruleAO.getCreatorKey());
        ruleConfigForm.setWebhookHeader(ruleAO.getWebhookHeader());
        ruleConfigForm.setWebhookUrl(ruleAO.getWebhookUrl());
        ruleConfigForm.setName(ruleAO.getName());
        ruleConfigForm.setId(ruleAO.getID());
        ruleConfigForm.setOrderNum(ruleAO.getOrderNum());
        ruleConfigForm.setTriggerCron(ruleAO.getTriggerCron());
        ruleConfigForm.setInstanceId(ruleAO.getLastInstance());
        return ruleConfigForm;
    }
}
