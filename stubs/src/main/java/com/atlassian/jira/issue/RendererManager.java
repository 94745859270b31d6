// Stand-in for the Jira platform service RendererManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.issue;

public interface RendererManager {
}
