// Stand-in for the Jira platform service FieldVisibilityManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.web;

public interface FieldVisibilityManager {
}
