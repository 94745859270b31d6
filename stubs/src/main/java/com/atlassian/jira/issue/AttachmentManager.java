// Stand-in for the Jira platform service AttachmentManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue;

public interface AttachmentManager {
}
