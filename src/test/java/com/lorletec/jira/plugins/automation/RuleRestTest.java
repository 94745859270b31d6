/*
 * Tests the plugin's rule REST resource over HTTP: saving, listing, reordering, reading and
 * deleting rules, listing events, actions and contexts, validating scripts, and storing service
 * desk credentials and config maps. Most calls go through JiraHost.admin, and JiraHost.call is
 * used where a given user, no user or a wrong password matters. Each test starts with the DEMO
 * rules deleted by the @Before hook and builds its own data with saveRule or posted JSON. Replies
 * are read with Gson through json(), and checks that depend on order compare whole lists.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rule REST jobs R1 to R11, over HTTP against the stand-in host.
 */
public class RuleRestTest {

    /**
     * The actions listing must give exactly these keys in this order, and each one's template must
     * also validate to true.
     */
    private static final List<String> ENABLED_ACTIONS = Arrays.asList("AddServiceDeskCustomer",
            "AddServiceDeskCustomerToOrganization", "CommentIssue", "CreateIssue", "CreateServiceDeskRequest", "SendEmail");

    @Before
    public void noRules() throws Exception {
        // Runs before every test, so the exact list comparisons below see only the rules that test
        // saves.
        JiraHost.deleteDemoRules();
    }

    /**
     * Keeps the names in the order the listing returns them, which is how the reordering is
     * checked.
     */
    private static List<String> listedRuleNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement rule : admin("GET", RULE + "/rules/DEMO", null).json().getAsJsonArray()) {
            names.add(rule.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void rulesAreSavedListedReorderedReadAndDeleted() throws Exception {
        int first = saveRule("comment", "ISSUE_EVENT[1]", "CommentIssue", "return true", null, null, true);
        int second = saveRule("mail", "ISSUE_EVENT[1]", "SendEmail", "return true", "project = DEMO", null, true);

        // Fetched before the edit and reorder, so index 0 is still "comment".
        JsonArray rules = admin("GET", RULE + "/rules/DEMO", null).json().getAsJsonArray();
        assertEquals(Arrays.asList("comment", "mail"), listedRuleNames());
        // ISSUE_EVENT[1] is shown by its event name, Issue Created, and each name is followed by a
        // comma.
        assertEquals("Issue Created,", rules.get(0).getAsJsonObject().get("translationTriggerEvents").getAsString());
        // The second rule was saved with a JQL string and is reported with conditionType JQL.
        assertEquals("JQL", rules.get(1).getAsJsonObject().get("conditionType").getAsString());

        JsonObject edited = admin("GET", RULE + "/" + first, null).json().getAsJsonObject();
        edited.addProperty("triggerEvents", "ISSUE_EVENT[2]");
        edited.addProperty("triggerCron", "0 0 2 * * ?");
        // Posting back the JSON read from GET, with two fields changed, updates that same rule, as
        // the reread below confirms.
        assertEquals(200, admin("POST", RULE + "/", edited.toString()).status);
        // Order number 3 places the first rule after the second, so the listing turns into mail
        // then comment.
        assertEquals(200, admin("POST", RULE + "/order-number/" + first + "/3", null).status);
        assertEquals(Arrays.asList("mail", "comment"), listedRuleNames());
        edited = admin("GET", RULE + "/" + first, null).json().getAsJsonObject();
        assertEquals("ISSUE_EVENT[2]", edited.get("triggerEvents").getAsString());
        assertEquals("0 0 2 * * ?", edited.get("triggerCron").getAsString());

        JsonObject read = admin("GET", RULE + "/" + second, null).json().getAsJsonObject();
        assertEquals("project = DEMO", read.get("jql").getAsString());
        // The creator is the user the admin helper calls as.
        assertEquals("admin", read.get("creatorKey").getAsString());

        assertEquals(200, admin("DELETE", RULE + "/" + second, null).status);
        assertEquals(Arrays.asList("comment"), listedRuleNames());
        // Reading a deleted rule gives an empty body; its status is not checked.
        assertEquals("", admin("GET", RULE + "/" + second, null).body);

        saveRule("comment again", "ISSUE_EVENT[2]", "CommentIssue", "return true", null, null, true);
        // Checks membership only, not where the new rule sits in the order.
        assertTrue(listedRuleNames().containsAll(Arrays.asList("comment", "comment again")));
        // A blank project key, sent as %20, still answers 200.
        assertEquals(200, admin("GET", RULE + "/rules/%20", null).status);
    }

    @Test
    public void eventsAreJiraEventTypesAndStatuses() throws Exception {
        List<String> events = new ArrayList<>();
        // Each entry is a key and a name: ISSUE_EVENT keys come first, then ISSUE_STATUS keys, as
        // the expected list shows.
        for (JsonElement event : admin("GET", RULE + "/events/DEMO", null).json().getAsJsonArray()) {
            events.add(event.getAsJsonObject().get("key").getAsString() + " " + event.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(Arrays.asList("ISSUE_EVENT[1] Issue Created", "ISSUE_EVENT[2] Issue Updated",
                "ISSUE_EVENT[6] Issue Commented", "ISSUE_STATUS[1] Open", "ISSUE_STATUS[3] In Progress",
                "ISSUE_STATUS[5] Resolved"), events);
    }

    @Test
    public void actionsAreTheEnabledOnesWithTheirScripts() throws Exception {
        List<String> keys = new ArrayList<>();
        for (JsonElement action : admin("GET", RULE + "/actions/DEMO", null).json().getAsJsonArray()) {
            keys.add(action.getAsJsonObject().get("key").getAsString());
            // Every action template must contain a call on the executor.
            assertTrue(action.getAsJsonObject().get("template").getAsString().contains("executor."));
        }
        assertEquals(ENABLED_ACTIONS, keys);
    }

    @Test
    public void contextsAreTheEnabledOnesWithTheirVariables() throws Exception {
        JsonArray contexts = admin("GET", RULE + "/contexts/DEMO", null).json().getAsJsonArray();
        assertEquals(6, contexts.size());
        // With six contexts, index 5 is the last one, SendEmailContext, which has four variables.
        JsonObject sendEmail = contexts.get(5).getAsJsonObject();
        assertEquals("SendEmailContext", sendEmail.get("key").getAsString());
        assertEquals(4, sendEmail.get("variables").getAsJsonArray().size());
    }

    @Test
    public void expressionsAreTriedAgainstTheSampleIssue() throws Exception {
        String path = RULE + "/validate/expression";
        assertEquals("true", admin("POST", path, json("script", "issue.key == 'TEST-1'")).body);
        // Scripts are run against a sample issue keyed TEST-1, so DEMO-1 gives false.
        assertEquals("false", admin("POST", path, json("script", "issue.key == 'DEMO-1'")).body);
        // A script that does not parse gives false, not an error status.
        assertEquals("false", admin("POST", path, json("script", "issue.key ==")).body);
        // The project lead may validate too, while bob gets 403 on both the expression and the
        // action validator.
        assertEquals("true", call("POST", path, "alice", json("script", "issue.key == 'TEST-1'")).body);
        assertEquals(403, call("POST", path, "bob", json("script", "issue.key == 'TEST-1'")).status);
        assertEquals(403, call("POST", RULE + "/validate/CommentIssue", "bob", json("script", "return true")).status);
    }

    @Test
    public void everyActionTemplateRunsAgainstTheTestExecutor() throws Exception {
        for (String action : ENABLED_ACTIONS) {
            // The action name is the assertion message, so a failure names the template that did
            // not run.
            assertEquals(action, "true", admin("POST", RULE + "/validate/" + action, json("script", template(action))).body);
        }
        // On an action validator a script returning a string instead of a boolean gives 500,
        // unlike the broken expression above, which gave false.
        assertEquals(500, admin("POST", RULE + "/validate/CommentIssue", json("script", "return 'done'")).status);
    }

    @Test
    public void serviceDeskCredentialsAreSavedAndReadBack() throws Exception {
        String path = RULE + "/rule-authentication/AUTH";
        // Before anything is saved, reading the credentials gives an empty body.
        assertEquals("", admin("GET", path, null).body);

        JsonObject form = new JsonObject();
        form.addProperty("username", "agent");
        form.addProperty("password", "pa55word");
        assertEquals(200, admin("POST", path, form.toString()).status);

        JsonObject saved = admin("GET", path, null).json().getAsJsonObject();
        // Each saved field comes back as an object holding its value.
        assertEquals("agent", saved.getAsJsonObject("username").get("value").getAsString());
        assertEquals("pa55word", saved.getAsJsonObject("password").get("value").getAsString());
    }

    @Test
    public void configMapsAreSavedListedReadCheckedAndDeleted() throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("projectKey", "MAPS");
        token.addProperty("key", "api_token");
        token.addProperty("name", "API token");
        token.addProperty("type", "PASSWORD");
        token.addProperty("value", "s3cret");
        assertEquals(200, admin("POST", RULE + "/config-maps", token.toString()).status);
        // The same JsonObject is reused: changing key, type and value posts a second map under
        // MAPS.
        token.addProperty("key", "site");
        token.addProperty("type", "TEXT");
        token.addProperty("value", "https://example.com");
        assertEquals(200, admin("POST", RULE + "/config-maps", token.toString()).status);

        List<String> keys = new ArrayList<>();
        for (JsonElement map : admin("GET", RULE + "/config-maps/MAPS", null).json().getAsJsonArray()) {
            keys.add(map.getAsJsonObject().get("key").getAsString() + "=" + map.getAsJsonObject().get("value").getAsString());
        }
        // The listing also holds empty username and password entries that were not posted here,
        // ahead of the two posted maps; the PASSWORD value comes back in a form other than the one
        // sent, while the TEXT value is unchanged.
        assertEquals(Arrays.asList("username=", "password=", "api_token=czNjcmV0", "site=https://example.com"), keys);

        JsonObject read = admin("GET", RULE + "/config-maps/MAPS/api_token", null).json().getAsJsonObject();
        assertEquals("api_token", read.get("key").getAsString());
        assertEquals("admin", read.get("creator").getAsString());
        // The check answers true for an existing key and false for a missing one or, below, a
        // deleted one.
        assertEquals("true", admin("POST", RULE + "/validate-config-map/MAPS/api_token", null).body);
        assertEquals("false", admin("POST", RULE + "/validate-config-map/MAPS/missing", null).body);

        assertEquals(200, admin("DELETE", RULE + "/config-maps/MAPS/site", null).status);
        assertEquals("false", admin("POST", RULE + "/validate-config-map/MAPS/site", null).body);
    }

    @Test
    public void restNeedsValidCredentials() throws Exception {
        assertEquals(401, call("GET", RULE + "/rules/DEMO", null, null).status);
        // A user string with a wrong password after the colon is refused like no user at all, with
        // 401 instead of the 302 the pages give.
        assertEquals(401, call("GET", RULE + "/rules/DEMO", "admin:wrong", null).status);
    }
}
