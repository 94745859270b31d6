// Stand-in for the Jira platform service IssueIndexManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue.index;

public interface IssueIndexManager {
}
