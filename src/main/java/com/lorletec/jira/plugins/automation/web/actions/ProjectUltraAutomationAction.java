/*
 * Project-level Ultra Automation page action: it applies the base class's access rules, stores its
 * own page URL as the return URL, and gives the view the project key taken from the request.
 */
package com.lorletec.jira.plugins.automation.web.actions;

import static com.lorletec.jira.plugins.automation.util.UltraAutomationConstants.PROJECT_KEY;

import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.jira.web.ExecutingHttpRequest;
import com.atlassian.jira.web.action.ActionViewDataMappings;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.seraph.util.RedirectUtils;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.google.common.collect.ImmutableMap;
import com.lorletec.jira.plugins.automation.api.service.AutomationService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ProjectUltraAutomationAction extends AbstractProjectAction {

	private final AutomationService automationService;


	/**
	 * The context factory and page builder are imported from the host application's components and
	 * passed on to the base class.
	 */
	protected ProjectUltraAutomationAction(
			@ComponentImport VelocityRequestContextFactory contextFactory,
			@ComponentImport PageBuilderService pageBuilderService,
			AutomationService automationService) {
		super(contextFactory, pageBuilderService);
		this.automationService = automationService;
	}

	@Override
	protected String getRequestUrl(HttpServletRequest request) {
		// Keeps the query string so the stored return URL reopens the same project. For example,
		// "projectKey=ABC" gives "/secure/UltraAutomation.jspa?projectKey=ABC"; with no query string
		// (a posted form) the project key stands in for it.
		String queryString = request.getQueryString();
		return "/secure/UltraAutomation.jspa?" + (queryString != null ? queryString : "projectKey=" + getProjectKey());
	}

	@Override
	protected String doExecute() throws Exception {
		// Follows the base class flow but skips requireResources, so no extra web resources are
		// required for this page.
		if ((getProject() != null) && hasProjectAdminPermission()) {
		 	
			setBackToProjectPath();

			return "success";
		} else if (getLoggedInUser() == null) {
			HttpServletRequest request = ExecutingHttpRequest.get();
			return forceRedirect(RedirectUtils.getLoginUrl(request));
		} else {
			return "securitybreach";
		}
	}

	/**
	 * The success view gets only the project key as supplied in the request parameter, not the
	 * resolved project.
	 */
	@ActionViewDataMappings("success")
	public Map<String, Object> getDataMap() {

		return ImmutableMap.<String, Object>builder()
				.put(PROJECT_KEY, getProjectKey())
				.build();
	}
}
