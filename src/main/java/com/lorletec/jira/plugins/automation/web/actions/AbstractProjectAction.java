/*
 * Base for Ultra Automation web actions on a project that admit only project or Jira
 * administrators. doExecute resolves the project lazily from the projectKey parameter. For
 * admitted users it then runs the requireResources hook, and records the project and the
 * subclass's return URL in the session and the request so Jira's project admin pages can lead back
 * here. Anonymous users are redirected to login, and any other user gets the securitybreach view.
 */
package com.lorletec.jira.plugins.automation.web.actions;

import static com.lorletec.jira.plugins.automation.util.UltraAutomationConstants.ERRORS;
import static com.lorletec.jira.plugins.automation.util.UltraAutomationConstants.PROJECT_KEY;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.jira.util.velocity.VelocityRequestSession;
import com.atlassian.jira.web.ExecutingHttpRequest;
import com.atlassian.jira.web.action.ActionViewDataMappings;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.seraph.util.RedirectUtils;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractProjectAction extends JiraWebActionSupport {
	protected final VelocityRequestContextFactory contextFactory;
	protected final PageBuilderService pageBuilderService;
	/**
	 * Cached by getProject after the first successful lookup; it stays null while the key matches
	 * no project, so each later call repeats the lookup.
	 */
	protected Project project;
	protected String projectKey;

	protected AbstractProjectAction(
			VelocityRequestContextFactory contextFactory,
			PageBuilderService pageBuilderService) {
		this.contextFactory = contextFactory;
		this.pageBuilderService = pageBuilderService;
	}

	@Override
	protected String doExecute() throws Exception {
		// The null check comes first, so the permission test is never given a missing project.
		if ((getProject() != null) && hasProjectAdminPermission()) {
			requireResources();
			setBackToProjectPath();

			return "success";
		} else if (getLoggedInUser() == null) {
			HttpServletRequest request = ExecutingHttpRequest.get();
			// Reached only by anonymous users, whether or not the project key matched a project.
			return forceRedirect(RedirectUtils.getLoginUrl(request));
		} else {
			// A logged-in user without rights, or any logged-in user whose project key matches no
			// project, ends here.
			return "securitybreach";
		}
	}

	/**
	 * Gives the error view the project key as it was supplied, together with the collected error
	 * messages.
	 */
	@ActionViewDataMappings("error")
	public Map<String, Object> getErrorDataMap() {
		return ImmutableMap.<String, Object>builder()
				.put(PROJECT_KEY, getProjectKey())
				.put(ERRORS, getErrorMessages())
				.build();
	}

	/**
	 * Called before setBackToProjectPath on success; subclasses can override it to require web
	 * resources, and the default requires none.
	 */
	protected void requireResources() {
	}

	protected void setBackToProjectPath() {
		VelocityRequestContext requestContext = contextFactory.getJiraVelocityRequestContext();
		VelocityRequestSession session = requestContext.getSession();

		// An unknown project stores an empty string rather than null.
		session.setAttribute("atl.jira.admin.current.project", getProjectKeyOrEmpty());

		HttpServletRequest req = ExecutingHttpRequest.get();
		session.setAttribute("atl.jira.admin.current.project.return.url", getRequestUrl(req));
		// Puts the resolved project into the request under the project config cache key.
		req.setAttribute("com.atlassian.jira.projectconfig.util.ServletRequestProjectConfigRequestCache:project", getProject());
	}

	protected boolean hasProjectAdminPermission() {
		// 23: project administration, 0: Jira administration
		return hasProjectPermission(23, getProject())
				|| getAuthorizationSupport().hasPermission(0);
	}

	public Project getProject() {
		if (project == null) {
			// A null key or an unknown key leaves the field null.
			project = getProjectManager().getProjectObjByKey(getProjectKey());
		}

		return project;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getProjectKeyOrEmpty() {
		Project project = getProject();
		return StringUtils.defaultString((project == null) ? null : project.getKey());
	}

	public String getProjectKey() {
		return projectKey;
	}

	/**
	 * The request URL of the subclass action without context path, stored in the session as the return URL.
	 *
	 * @param request the servlet request of the current action.
	 * @return the request URL of the subclass action without context path.
	 */
	protected abstract String getRequestUrl(HttpServletRequest request);
}
