// Stand-in for Jira's webwork action base: the host's dispatcher calls execute() and renders the
// view that the result names; forceRedirect answers "none" and leaves the URL in getRedirect().
package com.atlassian.jira.web.action;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.util.AuthorizationSupport;

import java.util.ArrayList;
import java.util.Collection;

public class JiraWebActionSupport {

    private final Collection<String> errorMessages = new ArrayList<>();
    private String redirect;

    /**
     * execute() goes straight to doExecute() here, while webwork's ActionSupport first runs
     * validation and returns "input" when errors were recorded.
     */
    public String execute() throws Exception {
        return doExecute();
    }

    protected String doExecute() throws Exception {
        return "success";
    }

    public ApplicationUser getLoggedInUser() {
        return ComponentAccessor.getComponent(JiraAuthenticationContext.class).getLoggedInUser();
    }

    public ProjectManager getProjectManager() {
        return ComponentAccessor.getComponent(ProjectManager.class);
    }

    public boolean hasProjectPermission(int permissionsId, Project project) {
        return ComponentAccessor.getComponent(PermissionManager.class).hasPermission(permissionsId, project, getLoggedInUser());
    }

    public AuthorizationSupport getAuthorizationSupport() {
        return permissionsId -> ComponentAccessor.getComponent(PermissionManager.class).hasPermission(permissionsId, getLoggedInUser());
    }

    public Collection<String> getErrorMessages() {
        return errorMessages;
    }

    protected String forceRedirect(String url) {
        redirect = url;
        return "none";
    }

    public String getRedirect() {
        return redirect;
    }
}
