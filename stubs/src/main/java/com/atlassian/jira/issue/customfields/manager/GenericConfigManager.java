// Stand-in for the Jira platform service GenericConfigManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue.customfields.manager;

public interface GenericConfigManager {
}
