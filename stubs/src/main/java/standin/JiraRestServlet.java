// Stand-in host: just enough of Jira's REST API (/rest/api/2) to cause issue events and see their
// results, and of Service Desk's (/rest/servicedeskapi) for what JiraServiceDeskServiceImpl calls.
// The host's sign-in filter has checked HTTP Basic before a request gets here.
package standin;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JiraRestServlet extends HttpServlet {

    static final String SERVICE_DESK_ID = "1";
    static final String SERVICE_DESK_PROJECT = "HELP";
    static final String REQUEST_TYPE_ID = "1";
    private static final Pattern ISSUE = Pattern.compile("/rest/api/2/issue/([^/]+)(/comment)?");
    private static final Pattern ORGANIZATION_USERS = Pattern.compile("/rest/servicedeskapi/organization/([^/]+)/user");
    private static final Pattern REQUEST_TYPES = Pattern.compile("/rest/servicedeskapi/servicedesk/([^/]+)/requesttype");

    private final InMemoryJira jira;
    private final Gson gson = new Gson();

    public JiraRestServlet(InMemoryJira jira) {
        this.jira = jira;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
        String route = req.getMethod() + " " + path;
        ApplicationUser user = jira.getLoggedInUser();
        Matcher issue = ISSUE.matcher(path);
        Matcher organization = ORGANIZATION_USERS.matcher(path);
        Matcher requestTypes = REQUEST_TYPES.matcher(path);
        if (route.equals("POST /rest/api/2/issue")) {
            Map<String, Object> fields = child(body(req), "fields");
            InMemoryJira.HostProject project = (InMemoryJira.HostProject) jira.getProjectObjByKey(text(child(fields, "project"), "key"));
            String issueType = text(child(fields, "issuetype"), "id");
            createIssue(resp, user, project, issueType, text(fields, "summary"), text(fields, "description"), null);
        } else if (issue.matches()) {
            InMemoryJira.HostIssue found = jira.getIssue(issue.group(1));
            if (found == null) {
                send(resp, 404, error("Issue does not exist"));
            } else if (issue.group(2) != null && req.getMethod().equals("POST")) {
                comment(req, resp, user, found);
            } else if (issue.group(2) == null && req.getMethod().equals("PUT")) {
                Map<String, Object> fields = child(body(req), "fields");
                // Status is set straight from the edit body here, while Jira's REST edit cannot
                // change status, which needs a POST to the issue's transitions resource.
                jira.update(user, found, text(fields, "summary"), text(fields, "description"), text(child(fields, "status"), "id"));
                resp.setStatus(204);
            } else {
                // Any other method or path form, GET on the comment path among them, answers with
                // the whole issue here; Jira's GET on the comment path lists only the comments.
                send(resp, 200, issueJson(found));
            }
        } else if (route.equals("GET /rest/api/2/user")) {
            ApplicationUser found = jira.getUserByKey(req.getParameter("username"));
            send(resp, found == null ? 404 : 200, found == null ? error("The user does not exist") : userJson(found));
        } else if (route.equals("GET /rest/servicedeskapi/servicedesk")) {
            send(resp, 200, page(Collections.singletonList(ImmutableMap.of(
                    "id", SERVICE_DESK_ID, "projectKey", SERVICE_DESK_PROJECT,
                    "projectName", jira.getProjectObjByKey(SERVICE_DESK_PROJECT).getName()))));
        } else if (requestTypes.matches()) {
            send(resp, SERVICE_DESK_ID.equals(requestTypes.group(1)) ? 200 : 404, page(Collections.singletonList(ImmutableMap.of(
                    "id", REQUEST_TYPE_ID, "name", "Get IT help", "serviceDeskId", SERVICE_DESK_ID))));
        } else if (route.equals("POST /rest/servicedeskapi/customer")) {
            Map<String, Object> body = body(req);
            String email = text(body, "email");
            if (email == null || jira.getUserByKey(email) != null) {
                send(resp, 400, error("A user with that email already exists"));
            } else {
                send(resp, 201, userJson(jira.addUser(email, text(body, "fullName"), email, UUID.randomUUID().toString(), false)));
            }
        } else if (organization.matches() && jira.getOrganizationUsers(organization.group(1)) != null) {
            organizationUsers(req, resp, jira.getOrganizationUsers(organization.group(1)));
        } else if (route.equals("POST /rest/servicedeskapi/request")) {
            Map<String, Object> body = body(req);
            Map<String, Object> values = child(body, "requestFieldValues");
            if (!SERVICE_DESK_ID.equals(text(body, "serviceDeskId")) || !REQUEST_TYPE_ID.equals(text(body, "requestTypeId"))) {
                send(resp, 404, error("The service desk or request type does not exist"));
            } else {
                InMemoryJira.HostProject project = (InMemoryJira.HostProject) jira.getProjectObjByKey(SERVICE_DESK_PROJECT);
                createIssue(resp, user, project, project.getIssueTypes().iterator().next().getId(),
                        text(values, "summary"), text(values, "description"), text(body, "raiseOnBehalfOf"));
            }
        } else {
            send(resp, 404, error("No such resource: " + route));
        }
    }

    private void createIssue(HttpServletResponse resp, ApplicationUser user, InMemoryJira.HostProject project,
                             String issueType, String summary, String description, String reporter) throws IOException {
        IssueInputParameters parameters = jira.newIssueInputParameters();
        parameters.setProjectId(project == null ? null : project.getId());
        parameters.setIssueTypeId(issueType);
        parameters.setSummary(summary);
        parameters.setDescription(description);
        parameters.setReporterId(reporter);
        IssueService.CreateValidationResult validation = jira.validateCreate(user, parameters);
        if (!validation.isValid()) {
            send(resp, 400, error("The project, issue type, summary or reporter is not valid"));
            return;
        }
        InMemoryJira.HostIssue created = (InMemoryJira.HostIssue) jira.create(user, validation).getIssue();
        // Jira's create reply has id, key and self, and Service Desk's request reply has issueKey;
        // this one reply gives both keys but no self link.
        send(resp, 201, ImmutableMap.of("id", String.valueOf(created.getId()), "key", created.getKey(), "issueKey", created.getKey()));
    }

    private void comment(HttpServletRequest req, HttpServletResponse resp, ApplicationUser user,
                         InMemoryJira.HostIssue issue) throws IOException {
        CommentService.CommentParameters parameters = new CommentService.CommentParameters.CommentParametersBuilder()
                .body(text(body(req), "body")).author(user).issue(issue).build();
        CommentService.CommentCreateValidationResult validation = jira.validateCommentCreate(user, parameters);
        if (!validation.isValid()) {
            send(resp, 400, error("The comment body is empty"));
            return;
        }
        jira.create(user, validation, true);
        send(resp, 201, ImmutableMap.of("body", parameters.getBody(), "author", userJson(user)));
    }

    private void organizationUsers(HttpServletRequest req, HttpServletResponse resp, List<String> members) throws IOException {
        if (req.getMethod().equals("GET")) {
            send(resp, 200, page(members.stream().map(name -> userJson(jira.getUserByKey(name))).collect(Collectors.toList())));
            return;
        }
        List<?> usernames = (List<?>) body(req).get("usernames");
        if (usernames == null || !usernames.stream().allMatch(name -> jira.getUserByKey(String.valueOf(name)) != null)) {
            send(resp, 400, error("A user does not exist"));
            return;
        }
        usernames.stream().map(String::valueOf).filter(name -> !members.contains(name)).forEach(members::add);
        resp.setStatus(204);
    }

    private Map<String, Object> issueJson(InMemoryJira.HostIssue issue) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("project", ImmutableMap.of("key", issue.getProjectObject().getKey()));
        fields.put("issuetype", ImmutableMap.of("id", issue.getIssueTypeId()));
        fields.put("summary", issue.getSummary());
        fields.put("description", issue.getDescription());
        fields.put("status", jira.getStatuses().stream().filter(status -> status.getId().equals(issue.getStatusId()))
                .map(status -> ImmutableMap.of("id", status.getId(), "name", status.getName())).findFirst().get());
        fields.put("reporter", issue.getReporter() == null ? null : userJson(issue.getReporter()));
        List<Object> comments = new ArrayList<>();
        issue.getComments().forEach(comment -> comments.add(ImmutableMap.of(
                "body", comment.getBody(), "author", userJson(comment.getAuthor()))));
        fields.put("comment", ImmutableMap.of("comments", comments, "total", comments.size()));
        return ImmutableMap.of("id", String.valueOf(issue.getId()), "key", issue.getKey(), "fields", fields);
    }

    private static Map<String, Object> userJson(ApplicationUser user) {
        return ImmutableMap.of("key", user.getKey(), "name", user.getName(),
                "displayName", String.valueOf(user.getDisplayName()), "emailAddress", String.valueOf(user.getEmailAddress()));
    }

    private static Map<String, Object> page(List<?> values) {
        // Pages carry only size and values here, while Service Desk's paged replies also give
        // start, limit and isLastPage.
        return ImmutableMap.of("size", values.size(), "values", values);
    }

    private static Map<String, Object> error(String message) {
        return ImmutableMap.of("errorMessages", Collections.singletonList(message));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(HttpServletRequest req) throws IOException {
        Map<String, Object> body = gson.fromJson(req.getReader(), Map.class);
        return body == null ? Collections.emptyMap() : body;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> child(Map<String, Object> map, String name) {
        Object value = map.get(name);
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    private static String text(Map<String, Object> map, String name) {
        Object value = map.get(name);
        return value == null ? null : value instanceof Double ? String.valueOf(((Double) value).longValue()) : value.toString();
    }

    private void send(HttpServletResponse resp, int status, Object json) throws IOException {
        resp.setStatus(status);
        resp.setContentType("application/json;charset=UTF-8");
        resp.getWriter().write(gson.toJson(json));
    }
}
