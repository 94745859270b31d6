// Stand-in for Jira's ProjectManager.
package com.atlassian.jira.project;

public interface ProjectManager {

    Project getProjectByCurrentKey(String projectKey);

    Project getProjectObjByKey(String projectKey);
}
