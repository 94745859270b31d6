/*
 * Action executor that raises a service desk request on behalf of a customer, using the project's
 * stored authentication. The form carries the desk id, request type, project, summary and
 * description, and the customer key goes as a separate user argument. The nested test subclass
 * returns true with no call.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.lorletec.jira.plugins.automation.api.dto.CreateRequestForm;
import com.lorletec.jira.plugins.automation.api.dto.RuleAuthentication;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;
import com.lorletec.jira.plugins.automation.api.service.JiraServiceDeskService;

public class CreateServiceDeskRequestExecutor extends BaseActionExecutor {

    private JiraServiceDeskService jiraServiceDeskService;
    private AutomationService automationService;

    public CreateServiceDeskRequestExecutor(JiraServiceDeskService jiraServiceDeskService,
                                            AutomationService automationService,
                                            AuditLogService auditLogService) {
        this.jiraServiceDeskService = jiraServiceDeskService;
        this.automationService = automationService;
        this.auditLogService = auditLogService;
    }

    /**
     * Returns false only when no authentication is stored for the project. Otherwise it returns
     * true after the request call and drops the returned string, so true does not confirm that a
     * request was created.
     */
    public boolean createServiceDeskRequest(String projectKey, String customerKey, String serviceDeskId,
                                            String requestTypeId, String summary, String description) {
        RuleAuthentication ruleAuthentication = automationService.getAuthentication(projectKey);
        if (ruleAuthentication == null) return false;

        // The desk and request type ids are passed through as strings, without being checked
        // against the project.
        CreateRequestForm createRequestForm = new CreateRequestForm();
        createRequestForm.setServiceDeskId(serviceDeskId);
        createRequestForm.setRequestTypeId(requestTypeId);
        createRequestForm.setProjectKey(projectKey);
        createRequestForm.setSummary(summary);
        createRequestForm.setDescription(description);
        jiraServiceDeskService.createRequest(createRequestForm, customerKey, ruleAuthentication);
        return true;
    }

    /**
     * Testing function in TEST scope of rules.
     */
    public static class TestCreateServiceDeskRequestExecutor extends CreateServiceDeskRequestExecutor {

        /**
         * All dependencies are null, so only the overridden method should be called on the test
         * instance.
         */
        public TestCreateServiceDeskRequestExecutor() {
            super(null, null, null);
        }

        @Override
        public boolean createServiceDeskRequest(String projectKey, String customerKey, String serviceDeskId, String requestTypeId, String summary, String description) {
            return true;
        }
    }
}
