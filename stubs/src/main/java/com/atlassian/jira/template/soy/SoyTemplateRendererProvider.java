// Stand-in for the Jira platform service SoyTemplateRendererProvider: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.template.soy;

public interface SoyTemplateRendererProvider {
}
