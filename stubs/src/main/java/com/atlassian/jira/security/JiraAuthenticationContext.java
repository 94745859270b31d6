// Stand-in for Jira's JiraAuthenticationContext: the user of the current request.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public interface JiraAuthenticationContext {

    ApplicationUser getLoggedInUser();
}
