/*
 * Service desk operations that each take a RuleAuthentication. They look up a project's desk id
 * and a desk's request type, create customers and requests, and add customers by key to an
 * organization.
 */
package com.lorletec.jira.plugins.automation.api.service;

import com.lorletec.jira.plugins.automation.api.dto.CreateRequestForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;

import java.util.List;

public interface JiraServiceDeskService {

    String getServiceDeskRequestType(Integer serviceDeskId, RuleAuthentication ruleAuthentication);

    String getServiceDeskId(String projectKey, RuleAuthentication ruleAuthentication);

    String createCustomer(CreateRequestForm createRequestForm, RuleAuthentication ruleAuthentication);

    void addCustomersToOrg(List<String> userKeys, String organizationId, RuleAuthentication ruleAuthentication);

    String createRequest(CreateRequestForm createRequestForm, String userKey, RuleAuthentication ruleAuthentication);
}
