// Stand-in for the Jira platform service LabelManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue.label;

public interface LabelManager {
}
