// Stand-in for the Jira platform service SoyTemplateRenderer: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.soy.renderer;

public interface SoyTemplateRenderer {
}
