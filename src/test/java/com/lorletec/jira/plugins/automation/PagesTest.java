/*
 * Drives the plugin's project page and admin page over HTTP through JiraHost.call, which takes a
 * method, a path, a user (null for an anonymous request) and a body, and gives back status, body
 * and redirect location. The project lead alice and admin see the DEMO page, while bob and unknown
 * project keys get 403. An anonymous visitor is sent to login and, once signed in, comes back with
 * a session that a shared cookie manager keeps.
 */
package com.lorletec.jira.plugins.automation;

import static com.lorletec.jira.plugins.automation.JiraHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

/**
 * The project page P1 and its sign-in flow, and an admin page of P2 to P6.
 */
public class PagesTest {

    /**
     * Each test appends the project key to this path.
     */
    private static final String PROJECT_PAGE = "/secure/UltraAutomation.jspa?projectKey=";

    @Test
    public void theProjectLeadAndJiraAdminsSeeTheProjectPage() throws Exception {
        for (String user : new String[] {"alice", "admin"}) {
            JiraHost.Answer page = call("GET", PROJECT_PAGE + "DEMO", user, null);
            assertEquals(200, page.status);
            assertTrue(page.body.contains("<strong id=\"projectKey\">DEMO</strong>"));
        }
    }

    @Test
    public void anonymousUsersSignInAndAreSentBack() throws Exception {
        JiraHost.Answer page = call("GET", PROJECT_PAGE + "DEMO", null, null);
        assertEquals(302, page.status);
        // The login URL carries the project page path, percent-encoded, as os_destination, which
        // is where the sign-in then redirects.
        String login = "/jira/login.jsp?os_destination=%2Fsecure%2FUltraAutomation.jspa%3FprojectKey%3DDEMO";
        assertTrue(page.location, page.location.endsWith(login));

        // A default CookieManager keeps the session cookie from the sign-in, so the last call,
        // made with no user, is expected to get 200 instead of the 302 seen above; it is reset in
        // finally so later tests run without cookies.
        CookieHandler.setDefault(new CookieManager());
        try {
            // Strips the /jira context that the Location header carries, since the other calls
            // pass paths without it.
            JiraHost.Answer signedIn = call("GET", login.substring("/jira".length()), "alice", null);
            assertTrue(signedIn.location, signedIn.location.endsWith("/jira" + PROJECT_PAGE + "DEMO"));
            assertEquals(200, call("GET", PROJECT_PAGE + "DEMO", null, null).status);
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    @Test
    public void othersAndUnknownProjectsGetTheSecurityBreachPage() throws Exception {
        assertEquals(403, call("GET", PROJECT_PAGE + "DEMO", "bob", null).status);
        // An unknown project key gets 403 even for the lead of DEMO, the same answer bob gets for
        // a real one.
        assertEquals(403, call("GET", PROJECT_PAGE + "NOPE", "alice", null).status);
    }

    @Test
    public void adminPagesShowTheirUrlsToJiraAdminsOnly() throws Exception {
        JiraHost.Answer page = call("GET", "/secure/admin/UltraActions.jspa", "admin", null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains(JiraHost.baseUrl() + "/rest/slack/1.0/event-handler/web-hook"));
        assertTrue(page.body.contains(JiraHost.baseUrl() + "/secure/AuthorizeSlack.jspa"));
        assertEquals(403, call("GET", "/secure/admin/UltraActions.jspa", "alice", null).status);
    }
}
