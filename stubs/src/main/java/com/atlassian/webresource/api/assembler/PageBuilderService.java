// Stand-in for the Jira platform service PageBuilderService: the actions take it and call nothing on it, so it is empty.
package com.atlassian.webresource.api.assembler;

public interface PageBuilderService {
}
