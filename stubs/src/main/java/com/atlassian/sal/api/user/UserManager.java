// Stand-in for the Jira platform service UserManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.sal.api.user;

public interface UserManager {
}
