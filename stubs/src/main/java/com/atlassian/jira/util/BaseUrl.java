// Stand-in for Jira's BaseUrl: the host's base URL.
package com.atlassian.jira.util;

public interface BaseUrl {

    String getCanonicalBaseUrl();
}
