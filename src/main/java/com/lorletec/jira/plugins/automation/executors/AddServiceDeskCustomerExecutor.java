/*
 * Action executor that creates a service desk customer from a name and email in a project, using
 * the project's stored authentication. The nested subclass stands in for it in test scope and
 * makes no call.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.lorletec.jira.plugins.automation.api.dto.CreateRequestForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.JiraServiceDeskService;

public class AddServiceDeskCustomerExecutor extends BaseActionExecutor {

    private JiraServiceDeskService jiraServiceDeskService;
    private AutomationService automationService;

    public AddServiceDeskCustomerExecutor(JiraServiceDeskService jiraServiceDeskService,
                                          AutomationService automationService,
                                          AuditLogService auditLogService) {
        this.jiraServiceDeskService = jiraServiceDeskService;
        this.automationService = automationService;
        this.auditLogService = auditLogService;
    }

    /**
     * Returns false only when the project has no stored authentication. Otherwise it builds the
     * form, makes the call and returns true; the string returned by createCustomer is not used.
     */
    public boolean createCustomer(String projectKey, String name, String email) {
        RuleAuthentication ruleAuthentication = automationService.getAuthentication(projectKey);
        if (ruleAuthentication == null) return false;

        CreateRequestForm createRequestForm = new CreateRequestForm();
        createRequestForm.setFullname(name);
        createRequestForm.setEmail(email);
        createRequestForm.setProjectKey(projectKey);
        jiraServiceDeskService.createCustomer(createRequestForm, ruleAuthentication);
        return true;
    }

    /**
     * Testing function in TEST scope of rules.
     */
    public static class TestAddServiceDeskCustomerExecutor extends AddServiceDeskCustomerExecutor {

        /**
         * Passes null for all three dependencies, so only the overridden method should be called
         * on this instance. The inherited audit relies on the audit service, which is null here.
         */
        public TestAddServiceDeskCustomerExecutor() {
            super(null, null, null);
        }

        @Override
        public boolean createCustomer(String projectKey, String name, String email) {
            return true;
        }
    }
}
