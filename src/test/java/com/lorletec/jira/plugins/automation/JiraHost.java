/*
 * Starts the JiraStandIn host the first time it is needed, on a free port with a fresh temporary
 * home directory. The host is held in a static field, so every test in the JVM shares one host.
 * call sends one HTTP request, with optional Basic credentials and a JSON body, and keeps the
 * status, body and Location header in an Answer; admin is call as the admin user. The rule helpers
 * build on these: saveRule posts a rule and then finds its id by name, deleteDemoRules removes
 * every DEMO rule, and template fetches an action's template script.
 */
package com.lorletec.jira.plugins.automation;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import standin.InMemoryJira;
import standin.JiraStandIn;

/**
 * The stand-in host with the plug-in, started once for all tests on a free port, and a small HTTP
 * client that signs in with HTTP Basic as a user would.
 */
public final class JiraHost {

    /**
     * Base path of the plug-in's rule REST resource; logs, rule lists, actions, config maps and
     * credentials all sit under it.
     */
    public static final String RULE = "/rest/ultra-automation/1.0/rule";

    /**
     * Null until baseUrl first runs, and set only inside that synchronized method.
     */
    private static JiraStandIn host;

    public static final class Answer {
        public final int status;
        public final String body;
        /**
         * Location header of the answer, or null when it has none.
         */
        public final String location;

        Answer(int status, String body, String location) {
            this.status = status;
            this.body = body;
            this.location = location;
        }

        public JsonElement json() {
            // Parses the body again on every call; no parsed result is kept.
            return JsonParser.parseString(body);
        }
    }

    private JiraHost() {
    }

    public static synchronized String baseUrl() throws Exception {
        // synchronized, so two threads cannot start two hosts; the temporary directory is created
        // once per JVM and is not deleted here.
        if (host == null) {
            host = JiraStandIn.start(freePort(), Files.createTempDirectory("jira-home").toString());
        }
        return host.getBaseUrl();
    }

    public static InMemoryJira jira() throws Exception {
        // Called to make sure the host is started, so host is set on the next line.
        baseUrl();
        return host.getJira();
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at once and only the number
        // is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static Answer call(String method, String path, String user, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        // Redirects are not followed, so a 3xx answer and its Location reach the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (user != null) {
            // A user without a colon signs in with its own name as password, so x becomes x:x; a
            // value that has a colon is sent as it is.
            String credentials = user.contains(":") ? user : user + ":" + user;
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        if (json != null) {
            // setDoOutput must come before getOutputStream; the body is written and closed before
            // the response code is read.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // An answer of 400 or above comes through the error stream, which may be null, hence the
        // null check below.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end; the loop also stops on 0, which a blocking read with a
            // non-empty buffer does not return.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // The body is decoded as UTF-8 whatever charset the server declares.
        return new Answer(status, body.toString("UTF-8"), connection.getHeaderField("Location"));
    }

    public static Answer admin(String method, String path, String json) throws Exception {
        return call(method, path, "admin", json);
    }

    /**
     * Saves a DEMO rule with audit log on, as R1 does, and gives its id.
     */
    public static int saveRule(String name, String triggerEvents, String action, String script,
                               String jql, String expression, boolean enabled) throws Exception {
        JsonObject rule = new JsonObject();
        rule.addProperty("name", name);
        rule.addProperty("projectKey", "DEMO");
        rule.addProperty("triggerEvents", triggerEvents);
        rule.addProperty("actionTemplate", action);
        rule.addProperty("actionScript", script);
        // A null jql or expression becomes a JSON null member in the posted rule.
        rule.addProperty("jql", jql);
        rule.addProperty("expressionCondition", expression);
        rule.addProperty("enableRule", enabled);
        rule.addProperty("enableAuditLog", true);
        // The create must answer 200. The id is then taken from the first listed DEMO rule with
        // this name, so two rules with the same name give the id of the one listed first.
        assertEquals(200, admin("POST", RULE + "/", rule.toString()).status);
        for (JsonElement saved : admin("GET", RULE + "/rules/DEMO", null).json().getAsJsonArray()) {
            if (saved.getAsJsonObject().get("name").getAsString().equals(name)) {
                return saved.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError("rule " + name + " not listed");
    }

    public static void deleteDemoRules() throws Exception {
        for (JsonElement saved : admin("GET", RULE + "/rules/DEMO", null).json().getAsJsonArray()) {
            // Deletes rules one by one by id; the DELETE answers are not checked.
            admin("DELETE", RULE + "/" + saved.getAsJsonObject().get("id").getAsInt(), null);
        }
    }

    /**
     * The action template that R6 gives for the key.
     */
    public static String template(String actionKey) throws Exception {
        // Takes the template of the first DEMO action with this key; an unknown key fails the test
        // with an AssertionError.
        for (JsonElement action : admin("GET", RULE + "/actions/DEMO", null).json().getAsJsonArray()) {
            if (action.getAsJsonObject().get("key").getAsString().equals(actionKey)) {
                return action.getAsJsonObject().get("template").getAsString();
            }
        }
        throw new AssertionError("no action " + actionKey);
    }

    public static JsonObject jsonObject(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    /**
     * A single-member object as text, so json("body", "please") gives {"body":"please"}.
     */
    public static String json(String name, String value) {
        return jsonObject(name, value).toString();
    }
}
