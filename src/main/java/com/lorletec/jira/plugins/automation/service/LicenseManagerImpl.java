/*
 * Decides whether the plugin may run: a Jira instance in dev mode always counts as licensed, and
 * otherwise the license held by the plugin license manager must be present and valid.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.jira.config.properties.JiraProperties;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenseManagerImpl implements LicenseManager {

	private final PluginLicenseManager pluginLicenseManager;
	private final JiraProperties jiraProperties;

	@Autowired
	public LicenseManagerImpl(@ComponentImport PluginLicenseManager pluginLicenseManager, @ComponentImport JiraProperties jiraProperties) {
		this.pluginLicenseManager = pluginLicenseManager;
		this.jiraProperties = jiraProperties;
	}

	@Override
	public boolean isLicensed() {

		// Checked first, so a development instance needs no license installed.
		if (jiraProperties.isDevMode()) {
			return true;
		}

		Option<PluginLicense> license = pluginLicenseManager.getLicense();
		// The && short-circuits, so get() is only called on a defined Option; a missing license
		// gives false.
		return license.isDefined() && license.get().isValid();
	}
}
