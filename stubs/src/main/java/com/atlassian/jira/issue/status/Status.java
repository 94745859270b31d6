// Stand-in for Jira's issue Status.
package com.atlassian.jira.issue.status;

public interface Status {

    String getId();

    String getName();
}
