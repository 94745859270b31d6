// Stand-in for Jira's Project.
package com.atlassian.jira.project;

import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.Collection;

/**
 * Jira's Project also has lead, description, category and more.
 */
public interface Project {

    Long getId();

    String getKey();

    String getName();

    Collection<IssueType> getIssueTypes();
}
