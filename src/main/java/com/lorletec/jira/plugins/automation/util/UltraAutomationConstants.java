/*
 * Map keys shared by the web actions for their view data.
 */
package com.lorletec.jira.plugins.automation.util;

public interface UltraAutomationConstants {
	String PROJECT_KEY = "projectKey";
	String ERRORS = "errors";
	String BASEURL = "baseurl";
}
