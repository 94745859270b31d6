/*
 * Action executor that creates an issue, as the reporter, in a project given by key. It fills the
 * input parameters, resolves an issue type the project actually offers, validates as the reporter
 * and then creates the issue. The nested test subclass returns true without calling Jira.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;

import java.util.Optional;

public class CreateIssueExecutor extends BaseActionExecutor implements ActionExecutor {

    private final IssueService issueService;
    private final ProjectManager projectManager;

    public CreateIssueExecutor(IssueService issueService,
                               ProjectManager projectManager,
                               AuditLogService auditLogService) {
        this.issueService = issueService;
        this.projectManager = projectManager;
        this.auditLogService = auditLogService;
    }

    /**
     * Returns false when the project key is unknown, when validation fails, or when creation
     * returns an invalid result.
     */
    public boolean createIssue(String projectKey, String issueType, String summary, String description, String reporter) {
        Project project = projectManager.getProjectByCurrentKey(projectKey);
        if (project == null) return false;
        IssueInputParameters inputParameters = issueService.newIssueInputParameters();
        inputParameters.setProjectId(project.getId());
        inputParameters.setSummary(summary);
        inputParameters.setDescription(description);
        inputParameters.setIssueTypeId(issueType(issueType, project));
        // The same string serves as the reporter id here and as the user key for validation and
        // creation, so it has to be a user key.
        inputParameters.setReporterId(reporter);

        ApplicationUser applicationUser = getUser(reporter);
        // getUser runs again here instead of reusing applicationUser; both calls look up the same
        // key.
        IssueService.CreateValidationResult validationResult = issueService.validateCreate(getUser(reporter), inputParameters);
        if (validationResult.isValid()) {
            IssueService.IssueResult issueResult = issueService.create(applicationUser, validationResult);
            return issueResult.isValid();
        }

        return false;
    }

    private ApplicationUser getUser(String key) {
        try {
            return ApplicationUsers.byKey(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the configured id if the project offers it, and otherwise falls back to the project's
     * first issue type. For example, configured "10005" in a project with types "10001" and
     * "10002" gives "10001", while configured "10002" gives "10002". A project with an empty or
     * null type list gives null.
     */
    private String issueType(String defaultIssueType, Project project) {
        if (project.getIssueTypes() == null) return null;
        //if config issue type is available in project, use config issue type
        boolean found = project.getIssueTypes()
                .stream()
                .anyMatch(issueType -> issueType.getId().equals(defaultIssueType));
        if (found) return defaultIssueType;

        // Pick first issue type id available for current project
        Optional<IssueType> typeOptional = project.getIssueTypes().stream().findFirst();
        return (typeOptional.isPresent()) ? typeOptional.get().getId() : null;
    }

    /**
     * Testing function in TEST scope of rules.
     */
    public static class TestCreateIssueExecutor extends CreateIssueExecutor {

        public TestCreateIssueExecutor() {
            super(null, null, null);
        }

        @Override
        public boolean createIssue(String projectKey, String issueType, String summary, String description, String reporter) {
            return true;
        }
    }
}
