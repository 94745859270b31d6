// Stand-in for the Jira platform service CustomFieldInputHelper: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue.customfields.searchers.transformer;

public interface CustomFieldInputHelper {
}
