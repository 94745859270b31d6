// Stand-in for the Jira platform service OrganizationService: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.servicedesk.api.organization;

public interface OrganizationService {
}
