// Stand-in for the Jira platform service MentionFinder: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.mention;

public interface MentionFinder {
}
