// Stand-in for Jira's IssueInputParameters: the fields of an issue to create.
package com.atlassian.jira.issue;

public class IssueInputParameters {

    private Long projectId;
    private String summary;
    private String description;
    private String issueTypeId;
    private String reporterId;

    public Long getProjectId() {
        return projectId;
    }

    /**
     * Setters here return void, while Jira's IssueInputParameters setters return the object for
     * chaining.
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIssueTypeId() {
        return issueTypeId;
    }

    public void setIssueTypeId(String issueTypeId) {
        this.issueTypeId = issueTypeId;
    }

    public String getReporterId() {
        return reporterId;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }
}
