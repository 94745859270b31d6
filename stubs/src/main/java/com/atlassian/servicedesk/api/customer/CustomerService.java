// Stand-in for the Jira platform service CustomerService: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.servicedesk.api.customer;

public interface CustomerService {
}
