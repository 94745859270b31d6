// Stand-in for the Jira platform service CustomFieldValuePersister: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue.customfields.persistence;

public interface CustomFieldValuePersister {
}
