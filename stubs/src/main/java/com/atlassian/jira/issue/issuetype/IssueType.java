// Stand-in for Jira's IssueType.
package com.atlassian.jira.issue.issuetype;

public interface IssueType {

    String getId();

    String getName();
}
