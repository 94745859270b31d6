// Stand-in for Jira's IssueEvent: what happened to which issue, by whom.
package com.atlassian.jira.event.issue;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public class IssueEvent {

    private final Issue issue;
    private final Project project;
    private final ApplicationUser user;
    private final Long eventTypeId;
    private final Date time = new Date();

    public IssueEvent(Issue issue, Project project, ApplicationUser user, Long eventTypeId) {
        this.issue = issue;
        this.project = project;
        this.user = user;
        this.eventTypeId = eventTypeId;
    }

    public Issue getIssue() {
        return issue;
    }

    public Project getProject() {
        return project;
    }

    public ApplicationUser getUser() {
        return user;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public Date getTime() {
        return time;
    }
}
