// Stand-in for the Jira platform service UserService: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.bc.user;

public interface UserService {
}
