// Stand-in for the Jira platform service CustomFieldManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue;

public interface CustomFieldManager {
}
