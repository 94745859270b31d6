// Stand-in for the Jira platform service WatcherService: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.bc.issue.watcher;

public interface WatcherService {
}
