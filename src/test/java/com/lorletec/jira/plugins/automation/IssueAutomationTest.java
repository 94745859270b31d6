/*
 * Runs end-to-end checks of rule execution against the Jira host that JiraHost starts. Each test
 * saves DEMO rules over REST, triggers them by creating, updating or commenting on issues as a
 * given user, and then reads back issues, comments, the audit log, mail or users. A GreenMail SMTP
 * server on a free local port runs for the whole class, and its host and port go into the
 * mail.smtp system properties. Every test begins with no DEMO rules, so a rule saved by one test
 * cannot fire in another.
 */
package com.lorletec.jira.plugins.automation;

import static com.lorletec.jira.plugins.automation.JiraHost.RULE;
import static com.lorletec.jira.plugins.automation.JiraHost.admin;
import static com.lorletec.jira.plugins.automation.JiraHost.call;
import static com.lorletec.jira.plugins.automation.JiraHost.json;
import static com.lorletec.jira.plugins.automation.JiraHost.saveRule;
import static com.lorletec.jira.plugins.automation.JiraHost.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.InMemoryJira;

/**
 * Issue events run the matching rules (A1), the six actions do their work (A2 to A7), and the
 * audit log tells what happened (R12).
 */
public class IssueAutomationTest {

    /**
     * Static, so one SMTP server serves every test in the class.
     */
    private static GreenMail mail;

    @BeforeClass
    public static void startMail() throws Exception {
        // The same port goes into the system properties and into GreenMail's setup, so mail sent
        // through those properties reaches this server.
        int port = JiraHost.freePort();
        // Set in BeforeClass so they exist before any test triggers a rule that sends mail.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(port));
        mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
    }

    @AfterClass
    public static void stopMail() {
        // Stops the SMTP server once the last test of the class has run.
        mail.stop();
    }

    @Before
    public void noRules() throws Exception {
        // Deletes every DEMO rule the REST list shows, so each test sees only the rules it saves
        // itself.
        JiraHost.deleteDemoRules();
    }

    /**
     * Creates a DEMO issue of type 10001 as the given user and returns its key from the 201
     * answer. The description is always Described, which later tests expect to find copied into
     * follow-up issues and requests. The answer body is the assertion message, so a failed create
     * shows the server's error.
     */
    private static String createIssue(String user, String summary) throws Exception {
        JsonObject fields = new JsonObject();
        fields.add("project", JiraHost.jsonObject("key", "DEMO"));
        fields.add("issuetype", JiraHost.jsonObject("id", "10001"));
        fields.addProperty("summary", summary);
        fields.addProperty("description", "Described");
        JsonObject issue = new JsonObject();
        issue.add("fields", fields);
        JiraHost.Answer created = call("POST", "/rest/api/2/issue", user, issue.toString());
        assertEquals(created.body, 201, created.status);
        return created.json().getAsJsonObject().get("key").getAsString();
    }

    private static JsonObject issue(String key) throws Exception {
        // Reads the issue as admin and returns only its fields object.
        return admin("GET", "/rest/api/2/issue/" + key, null).json().getAsJsonObject().getAsJsonObject("fields");
    }

    private static JsonArray comments(String key) throws Exception {
        // Comments sit in the comment field's comments array.
        return issue(key).getAsJsonObject("comment").getAsJsonArray("comments");
    }

    private static String nextKey(String key) {
        // Relies on consecutive numbering: DEMO-7 gives DEMO-8, the key the next DEMO issue would
        // get.
        return "DEMO-" + (Integer.parseInt(key.substring("DEMO-".length())) + 1);
    }

    /**
     * Flattens each entry to action, a space, then message; for example START and Handled issue
     * DEMO-5 give START Handled issue DEMO-5, so tests can match whole lines with contains.
     */
    private static List<String> auditLog(int ruleId) throws Exception {
        List<String> entries = new ArrayList<>();
        for (JsonElement entry : admin("GET", RULE + "/logs/" + ruleId, null).json().getAsJsonArray()) {
            entries.add(entry.getAsJsonObject().get("action").getAsString() + " " + entry.getAsJsonObject().get("message").getAsString());
        }
        return entries;
    }

    /**
     * Saves the admin pair as DEMO's Service Desk credentials, which the Service Desk actions
     * below need before they can do their work.
     */
    private static void saveDemoCredentials() throws Exception {
        JsonObject form = new JsonObject();
        form.addProperty("username", "admin");
        form.addProperty("password", "admin");
        assertEquals(200, admin("POST", RULE + "/rule-authentication/DEMO", form.toString()).status);
    }

    @Test
    public void aRuleOnIssueCreatedRunsAndIsAudited() throws Exception {
        // ISSUE_EVENT[1] fires on issue creation here, so the createIssue call below runs the
        // rule.
        int rule = saveRule("comment on create", "ISSUE_EVENT[1]", "CommentIssue", template("CommentIssue"), null, null, true);

        String key = createIssue("alice", "Printer is down");

        assertEquals("Automated comment on " + key + ": Printer is down",
                comments(key).get(0).getAsJsonObject().get("body").getAsString());
        List<String> log = auditLog(rule);
        // Exactly three entries: the start, the empty condition check and the action result.
        assertEquals(3, log.size());
        assertTrue(log.contains("START Handled issue " + key));
        assertTrue(log.contains("CHECK_CONDITION_EXPRESSION Expression is empty and return value is TRUE"));
        assertTrue(log.contains("EXECUTE_ACTION Executed action [CommentIssue] and return value [true]"));
        // Entries must come newest first: each started value may not exceed the one before it.
        long newest = Long.MAX_VALUE;
        for (JsonElement entry : admin("GET", RULE + "/logs/" + rule, null).json().getAsJsonArray()) {
            long started = entry.getAsJsonObject().get("started").getAsLong();
            assertTrue(started <= newest);
            newest = started;
        }
    }

    @Test
    public void anEventWithNoActingUserStillRunsTheRule() throws Exception {
        // ISSUE_EVENT[2] is the event raised by the update below.
        int rule = saveRule("system change", "ISSUE_EVENT[2]", "CommentIssue", "return true", null, null, true);
        String key = createIssue("alice", "Changed by the system");

        InMemoryJira jira = JiraHost.jira();
        // Updates through InMemoryJira with a null user, so the event has no acting user, and the
        // rule must still run.
        jira.update(null, jira.getIssue(key), "Escalated", null, null);

        assertTrue(auditLog(rule).contains("EXECUTE_ACTION Executed action [CommentIssue] and return value [true]"));
    }

    @Test
    public void aDisabledRuleDoesNotRun() throws Exception {
        // Saved with enabled set to false, so neither a comment nor any audit entry may appear.
        int rule = saveRule("disabled", "ISSUE_EVENT[1]", "CommentIssue", template("CommentIssue"), null, null, false);

        String key = createIssue("alice", "Nothing happens");

        assertEquals(0, comments(key).size());
        assertEquals(0, auditLog(rule).size());
    }

    @Test
    public void aStatusRuleRunsOnAnyEventOfAnIssueInThatStatus() throws Exception {
        // ISSUE_STATUS[3] matches issues in status 3, named In Progress below. The empty log right
        // after creation shows that creating the issue does not fire it.
        int rule = saveRule("in progress", "ISSUE_STATUS[3]", "CommentIssue", "return true", null, null, true);
        String key = createIssue("alice", "Status rule");
        assertEquals(0, auditLog(rule).size());

        // Changes the status by writing the status field in a PUT; the 204 answer and the status
        // name confirm the change took.
        JsonObject fields = new JsonObject();
        fields.add("status", JiraHost.jsonObject("id", "3"));
        JsonObject update = new JsonObject();
        update.add("fields", fields);
        assertEquals(204, call("PUT", "/rest/api/2/issue/" + key, "alice", update.toString()).status);

        assertEquals("In Progress", issue(key).getAsJsonObject("status").get("name").getAsString());
        assertTrue(auditLog(rule).contains("START Handled issue " + key));
    }

    @Test
    public void anExpressionConditionDecidesWhetherTheActionRuns() throws Exception {
        String script = template("CommentIssue");
        // The expression reads issue.summary, so the summary Go makes it true and Stop makes it
        // false.
        saveRule("expression", "ISSUE_EVENT[1]", "CommentIssue", script, null, "issue.summary == 'Go'", true);
        assertEquals(1, comments(createIssue("alice", "Go")).size());
        assertEquals(0, comments(createIssue("alice", "Stop")).size());

        // An expression that does not parse stops the action, and the log keeps its text followed
        // by with error.
        int rule = saveRule("broken expression", "ISSUE_EVENT[1]", "CommentIssue", script, null, "issue.summary ==", true);
        assertEquals(0, comments(createIssue("alice", "Broken")).size());
        assertTrue(auditLog(rule).stream().anyMatch(entry -> entry.startsWith("CHECK_CONDITION_EXPRESSION 'issue.summary ==' with error")));
    }

    @Test
    public void aJqlConditionDecidesWhetherTheActionRuns() throws Exception {
        String script = template("CommentIssue");
        // This JQL matches the new issue, so the action runs once.
        saveRule("jql", "ISSUE_EVENT[1]", "CommentIssue", script, "project = DEMO AND summary ~ urgent", null, true);
        assertEquals(1, comments(createIssue("alice", "Urgent fix")).size());

        // Rules are cleared between the three cases so that only one JQL rule is active at a time.
        JiraHost.deleteDemoRules();
        saveRule("jql", "ISSUE_EVENT[1]", "CommentIssue", script, "summary ~ \"no such words\"", null, true);
        assertEquals(0, comments(createIssue("alice", "Plain")).size());

        JiraHost.deleteDemoRules();
        // This query is expected to fail; the failure is logged under CHECK_CONDITION_JQL with the
        // query text, and the action does not run.
        int rule = saveRule("jql", "ISSUE_EVENT[1]", "CommentIssue", script, "project IN (DEMO)", null, true);
        assertEquals(0, comments(createIssue("alice", "Bad query")).size());
        assertTrue(auditLog(rule).stream().anyMatch(entry -> entry.startsWith("CHECK_CONDITION_JQL 'project IN (DEMO)' with error")));
    }

    @Test
    public void anActionThatReturnsNoBooleanIsAnAuditedError() throws Exception {
        // The script returns a string, not a boolean, so the result is logged as an error instead
        // of a value.
        int rule = saveRule("no boolean", "ISSUE_EVENT[1]", "CommentIssue", "return 'done'", null, null, true);

        createIssue("alice", "No boolean");

        assertTrue(auditLog(rule).contains(
                "EXECUTE_ACTION Executed action [CommentIssue] with error [ExecutorAction [CommentIssue] must be returned a boolean object]"));
    }

    @Test
    public void createIssueMakesAnIssueWithTheProjectsFirstTypeAsFallback() throws Exception {
        // Fires on ISSUE_EVENT[6], raised by the comment below. It asks for type 10009, and the
        // test expects 10001, the project's first type, to be used in its place. The reporter is
        // the event user.
        saveRule("create", "ISSUE_EVENT[6]", "CreateIssue",
                "return executor.createIssue(project.key, '10009', 'Follow-up', issue.description, user.key)", null, null, true);
        // A second rule that targets a project key that does not exist; the test expects its
        // action to return false.
        int elsewhere = saveRule("create elsewhere", "ISSUE_EVENT[6]", "CreateIssue",
                "return executor.createIssue('NOPE', '10001', 'Lost', 'None', user.key)", null, null, true);
        String key = createIssue("alice", "Needs a follow-up");

        // Commenting as a second user raises event 6 and makes that user the event user both rules
        // see.
        assertEquals(201, call("POST", "/rest/api/2/issue/" + key + "/comment", "bob", json("body", "please")).status);

        // The follow-up is expected under the next DEMO key, which holds only while nothing else
        // creates a DEMO issue in between.
        JsonObject created = issue(nextKey(key));
        assertEquals("Follow-up", created.get("summary").getAsString());
        assertEquals("Described", created.get("description").getAsString());
        assertEquals("bob", created.getAsJsonObject("reporter").get("name").getAsString());
        assertEquals("10001", created.getAsJsonObject("issuetype").get("id").getAsString());
        assertTrue(auditLog(elsewhere).contains("EXECUTE_ACTION Executed action [CreateIssue] and return value [false]"));
    }

    @Test
    public void commentIssueCommentsAsTheEventUser() throws Exception {
        // Body and author both come from the event user, so the creating user's display name and
        // name must appear.
        saveRule("comment", "ISSUE_EVENT[1]", "CommentIssue",
                "return executor.commentIssue(issue.key, 'Seen by ' + user.displayName, user.key)", null, null, true);

        JsonObject comment = comments(createIssue("bob", "Comment me")).get(0).getAsJsonObject();

        assertEquals("Seen by Bob User", comment.get("body").getAsString());
        assertEquals("bob", comment.getAsJsonObject("author").get("name").getAsString());
    }

    @Test
    public void sendEmailDeliversToTheSmtpServer() throws Exception {
        // Sends to the event user's email with a fixed CC, using the issue key in the subject and
        // the summary as the body.
        saveRule("mail", "ISSUE_EVENT[1]", "SendEmail",
                "return executor.sendEmail(user.emailAddress, 'team@example.com', 'New: ' + issue.key, issue.summary)", null, null, true);

        String key = createIssue("alice", "Mail me");

        // Delivery may lag the request, so the test waits up to 5000 ms for at least one message
        // and then reads the last one received.
        assertTrue(mail.waitForIncomingEmail(5000, 1));
        MimeMessage message = mail.getReceivedMessages()[mail.getReceivedMessages().length - 1];
        assertEquals("New: " + key, message.getSubject());
        assertEquals("alice@example.com", message.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("team@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals("Mail me", GreenMailUtil.getBody(message));
    }

    @Test
    public void addServiceDeskCustomerNeedsCredentialsAndCreatesTheCustomer() throws Exception {
        // Removes DEMO's username and password config maps first, so the first run has no
        // credentials whatever earlier tests saved.
        admin("DELETE", RULE + "/config-maps/DEMO/username", null);
        admin("DELETE", RULE + "/config-maps/DEMO/password", null);
        int rule = saveRule("customer", "ISSUE_EVENT[1]", "AddServiceDeskCustomer", template("AddServiceDeskCustomer"), null, null, true);

        createIssue("alice", "No credentials");
        // Without credentials the action returns false and no customer is made, which the 404 on
        // the user lookup confirms.
        assertTrue(auditLog(rule).contains("EXECUTE_ACTION Executed action [AddServiceDeskCustomer] and return value [false]"));
        assertEquals(404, admin("GET", "/rest/api/2/user?username=alice@example.com", null).status);

        // With credentials saved, the same rule on a second issue creates the customer under the
        // creating user's display name.
        saveDemoCredentials();
        createIssue("alice", "With credentials");
        JsonObject customer = admin("GET", "/rest/api/2/user?username=alice@example.com", null).json().getAsJsonObject();
        assertEquals("Alice Lead", customer.get("displayName").getAsString());
    }

    @Test
    public void addServiceDeskCustomerToOrganizationAddsTheUser() throws Exception {
        saveDemoCredentials();
        saveRule("organization", "ISSUE_EVENT[1]", "AddServiceDeskCustomerToOrganization",
                template("AddServiceDeskCustomerToOrganization"), null, null, true);

        createIssue("bob", "Join the organization");

        // Organization 1's member list must include the creating user's name.
        JsonArray members = admin("GET", "/rest/servicedeskapi/organization/1/user", null).json().getAsJsonObject().getAsJsonArray("values");
        assertTrue(members.toString().contains("\"name\":\"bob\""));
    }

    @Test
    public void createServiceDeskRequestRaisesAHelpIssueOnBehalfOfTheUser() throws Exception {
        saveDemoCredentials();
        saveRule("request", "ISSUE_EVENT[1]", "CreateServiceDeskRequest", template("CreateServiceDeskRequest"), null, null, true);

        String key = createIssue("alice", "Raise a request");

        // The request lands in HELP under a key the test cannot know, so HELP-1 up to HELP-49 are
        // scanned for the issue whose summary names the triggering issue. A non-200 answer or
        // another summary leaves request null and the loop goes on. If nothing matches, request
        // stays null and the next line throws a NullPointerException.
        JsonObject request = null;
        for (int n = 1; request == null && n < 50; n++) {
            JiraHost.Answer answer = admin("GET", "/rest/api/2/issue/HELP-" + n, null);
            JsonObject fields = answer.status == 200 ? answer.json().getAsJsonObject().getAsJsonObject("fields") : null;
            request = fields != null && fields.get("summary").getAsString().equals("Request from " + key) ? fields : null;
        }
        // The request must carry the triggering issue's description and be reported by the
        // creating user.
        assertEquals("Described", request.get("description").getAsString());
        assertEquals("alice", request.getAsJsonObject("reporter").get("name").getAsString());
    }
}
