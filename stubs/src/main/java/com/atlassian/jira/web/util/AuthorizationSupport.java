// Stand-in for Jira's AuthorizationSupport: global permissions of the logged-in user.
package com.atlassian.jira.web.util;

public interface AuthorizationSupport {

    boolean hasPermission(int permissionsId);
}
