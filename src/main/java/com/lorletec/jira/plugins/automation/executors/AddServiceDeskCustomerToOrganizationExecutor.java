/*
 * Action executor that adds one user, by key, to a service desk organization under the project's
 * stored authentication. The nested test subclass returns true without any call.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.google.common.collect.Lists;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.JiraServiceDeskService;

public class AddServiceDeskCustomerToOrganizationExecutor extends BaseActionExecutor {

    private JiraServiceDeskService jiraServiceDeskService;
    private AutomationService automationService;

    /**
     * The parameter order here is service desk service, audit service, automation service. The
     * sibling executors take the audit service last; a swapped call will not compile because the
     * two types differ.
     */
    public AddServiceDeskCustomerToOrganizationExecutor(JiraServiceDeskService jiraServiceDeskService,
                                                        AuditLogService auditLogService,
                                                        AutomationService automationService) {
        this.auditLogService = auditLogService;
        this.jiraServiceDeskService = jiraServiceDeskService;
        this.automationService = automationService;
    }

    /**
     * Returns false when no authentication is stored for the project, and true once the call has
     * been made.
     */
    public boolean addUserToOrganization(String projectKey, String userKey, String organizationId) {
        RuleAuthentication ruleAuthentication = automationService.getAuthentication(projectKey);
        if (ruleAuthentication == null) return false;

        // The service takes a list of user keys, so the single key is wrapped in a one-element
        // list.
        jiraServiceDeskService.addCustomersToOrg(Lists.newArrayList(userKey), organizationId, ruleAuthentication);
        return true;
    }

    /**
     * Testing function in TEST scope of rules.
     */
    public static class TestAddServiceDeskCustomerToOrganizationExecutor extends AddServiceDeskCustomerToOrganizationExecutor {

        public TestAddServiceDeskCustomerToOrganizationExecutor() {
            super(null, null, null);
        }

        @Override
        public boolean addUserToOrganization(String projectKey, String userKey, String organizationId) {
            return true;
        }
    }
}
