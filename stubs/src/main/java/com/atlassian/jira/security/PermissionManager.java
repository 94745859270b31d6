// Stand-in for Jira's PermissionManager: global and project permissions by their numbers.
package com.atlassian.jira.security;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public interface PermissionManager {

    boolean hasPermission(int permissionsId, ApplicationUser user);

    boolean hasPermission(int permissionsId, Project project, ApplicationUser user);

    boolean hasProjects(int permissionsId, ApplicationUser user);
}
