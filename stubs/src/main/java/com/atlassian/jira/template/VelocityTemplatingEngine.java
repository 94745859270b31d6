// Stand-in for the Jira platform service VelocityTemplatingEngine: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.template;

public interface VelocityTemplatingEngine {
}
