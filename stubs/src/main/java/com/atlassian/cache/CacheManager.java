// Stand-in for the Jira platform service CacheManager: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.cache;

public interface CacheManager {
}
