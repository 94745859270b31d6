// Stand-in for the Jira platform service WorkflowManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.workflow;

public interface WorkflowManager {
}
