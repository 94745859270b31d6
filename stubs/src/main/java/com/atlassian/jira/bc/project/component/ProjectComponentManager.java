// Stand-in for the Jira platform service ProjectComponentManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.bc.project.component;

public interface ProjectComponentManager {
}
