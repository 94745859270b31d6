// Stand-in for Jira's ConstantsManager: the issue statuses.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.status.Status;

import java.util.Collection;

public interface ConstantsManager {

    Collection<Status> getStatuses();
}
