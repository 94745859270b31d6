// Stand-in for the Jira platform service I18nHelper: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.util;

public interface I18nHelper {
}
