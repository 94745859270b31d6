/*
 * Admin action for the Ultra Automation actions template page. Its success view receives the
 * instance's canonical base URL and two URLs derived from it.
 */
package com.lorletec.jira.plugins.automation.web.actions;

import static com.lorletec.jira.plugins.automation.util.UltraAutomationConstants.BASEURL;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.BaseUrl;
import com.atlassian.jira.web.action.ActionViewDataMappings;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class ActionTemplateUltraAutomationAction extends JiraWebActionSupport {

	protected ActionTemplateUltraAutomationAction() {

	}

	public String getReturnUrl() {
		return "/secure/admin/UltraActions.jspa";
	}

	@ActionViewDataMappings("success")
	public Map<String, Object> getDataMap() {

		// Looked up on every call, so the view follows base URL changes; the other two entries
		// append /secure/AuthorizeSlack.jspa and /rest/slack/1.0/event-handler/web-hook to it.
		String baseurl = ComponentAccessor.getComponent(BaseUrl.class).getCanonicalBaseUrl();

		return ImmutableMap.<String, Object>builder()
				.put(BASEURL, baseurl)
				.put("redirectURI", baseurl + "/secure/AuthorizeSlack.jspa")
				.put("slackWebHook", baseurl + "/rest/slack/1.0/event-handler/web-hook")
				.build();
	}
}
