// Stand-in for Jira's IssueService: standin.InMemoryJira implements it.
package com.atlassian.jira.bc.issue;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;

public interface IssueService {

    IssueResult getIssue(ApplicationUser user, String issueKey);

    IssueInputParameters newIssueInputParameters();

    CreateValidationResult validateCreate(ApplicationUser user, IssueInputParameters issueInputParameters);

    IssueResult create(ApplicationUser user, CreateValidationResult createValidationResult);

    class IssueResult {
        private final Issue issue;

        public IssueResult(Issue issue) {
            this.issue = issue;
        }

        public Issue getIssue() {
            return issue;
        }

        /**
         * Validity here rests only on whether an issue is present; Jira's IssueResult takes it
         * from its error collection.
         */
        public boolean isValid() {
            return issue != null;
        }
    }

    class CreateValidationResult {
        private final IssueInputParameters parameters;
        private final boolean valid;

        public CreateValidationResult(IssueInputParameters parameters, boolean valid) {
            this.parameters = parameters;
            this.valid = valid;
        }

        public IssueInputParameters getParameters() {
            return parameters;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
