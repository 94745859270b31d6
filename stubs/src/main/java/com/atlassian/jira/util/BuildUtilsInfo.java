// Stand-in for the Jira platform service BuildUtilsInfo: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.util;

public interface BuildUtilsInfo {
}
