// Stand-in for Jira's SearchProvider: counts the issues that a query matches.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;

public interface SearchProvider {

    long searchCount(Query query, ApplicationUser searcher) throws SearchException;

    long searchCountOverrideSecurity(Query query, ApplicationUser searcher) throws SearchException;
}
