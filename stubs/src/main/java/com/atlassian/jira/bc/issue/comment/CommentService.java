// Stand-in for Jira's CommentService: standin.InMemoryJira implements it.
package com.atlassian.jira.bc.issue.comment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public interface CommentService {

    CommentCreateValidationResult validateCommentCreate(ApplicationUser user, CommentParameters commentParameters);

    void create(ApplicationUser user, CommentCreateValidationResult validationResult, boolean dispatchEvent);

    class CommentParameters {
        private String body;
        private ApplicationUser author;
        private Issue issue;
        private Date created;

        public String getBody() {
            return body;
        }

        public ApplicationUser getAuthor() {
            return author;
        }

        public Issue getIssue() {
            return issue;
        }

        public static class CommentParametersBuilder {
            private final CommentParameters parameters = new CommentParameters();

            public CommentParametersBuilder body(String body) {
                parameters.body = body;
                return this;
            }

            public CommentParametersBuilder author(ApplicationUser author) {
                parameters.author = author;
                return this;
            }

            public CommentParametersBuilder issue(Issue issue) {
                parameters.issue = issue;
                return this;
            }

            public CommentParametersBuilder created(Date created) {
                parameters.created = created;
                return this;
            }

            /**
             * Hands back the one instance being filled, so later builder calls change an already
             * built object; Jira's builder makes a new CommentParameters on each build.
             */
            public CommentParameters build() {
                return parameters;
            }
        }
    }

    class CommentCreateValidationResult {
        private final CommentParameters parameters;
        private final boolean valid;

        public CommentCreateValidationResult(CommentParameters parameters, boolean valid) {
            this.parameters = parameters;
            this.valid = valid;
        }

        public CommentParameters getParameters() {
            return parameters;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
