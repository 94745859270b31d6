/*
 * Single check on whether the plugin may run under its license.
 */
package com.lorletec.jira.plugins.automation.service;

public interface LicenseManager {

	boolean isLicensed();
}
