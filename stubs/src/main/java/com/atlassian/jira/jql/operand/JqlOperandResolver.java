// Stand-in for the Jira platform service JqlOperandResolver: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.jira.jql.operand;

public interface JqlOperandResolver {
}
