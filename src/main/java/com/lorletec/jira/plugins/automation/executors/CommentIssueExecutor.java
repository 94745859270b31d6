/*
 * Action executor that adds a comment to an issue as the given author. It loads the issue, builds
 * the comment parameters, validates them and creates the comment only if validation passes. The
 * nested test subclass returns true without touching Jira.
 */
package com.lorletec.jira.plugins.automation.executors;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;
import com.lorletec.jira.plugins.automation.api.service.AuditLogService;

import java.util.Date;

public class CommentIssueExecutor extends BaseActionExecutor implements ActionExecutor {

    private final IssueService issueService;
    private final CommentService commentService;

    public CommentIssueExecutor(IssueService issueService,
                                CommentService commentService,
                                AuditLogService auditLogService) {
        this.issueService = issueService;
        this.commentService = commentService;
        this.auditLogService = auditLogService;
    }

    /**
     * The author key is resolved again for each of the four service calls. An unknown key or a
     * lookup failure gives a null user in all of them. Returns false when validation fails and
     * true after the comment is created.
     */
    public boolean commentIssue(String issueKey, String comment, String authorKey) {
        // The issue is looked up as the author, and the result's issue is passed on without
        // checking issueResult's validity.
        IssueService.IssueResult issueResult = issueService.getIssue(getUser(authorKey), issueKey);
        CommentService.CommentParameters commentParameters = new CommentService.CommentParameters.CommentParametersBuilder()
                .body(comment)
                .author(getUser(authorKey))
                .issue(issueResult.getIssue())
                .created(new Date())
                .build();

        CommentService.CommentCreateValidationResult validationResult = commentService.validateCommentCreate(getUser(authorKey), commentParameters);
        if (validationResult.isValid()) {
            // The third argument asks Jira to dispatch the comment event.
            commentService.create(getUser(authorKey), validationResult, true);
            return true;
        }
        return false;
    }

    /**
     * Any exception from the lookup is swallowed and turned into null.
     */
    private ApplicationUser getUser(String key) {
        try {
            return ApplicationUsers.byKey(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Testing function in TEST scope of rules.
     */
    public static class TestCommentIssueExecutor extends CommentIssueExecutor {

        public TestCommentIssueExecutor() {
            super(null, null, null);
        }

        @Override
        public boolean commentIssue(String issueKey, String comment, String authorKey) {
            return true;
        }
    }
}
