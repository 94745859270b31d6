// Stand-in host: the in-memory Jira that the plug-in runs against, with its seed data (users admin,
// alice and bob; project DEMO and the service desk HELP; three statuses and three event types).
// Creating an issue, updating it and commenting on it publish an IssueEvent (1, 2 and 6).
package standin;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.event.type.EventTypeManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class InMemoryJira implements IssueService, CommentService, ProjectManager, EventTypeManager, ConstantsManager,
        SearchProvider, JiraAuthenticationContext, PermissionManager {

    public static final Long ISSUE_CREATED = 1L;
    public static final Long ISSUE_UPDATED = 2L;
    public static final Long ISSUE_COMMENTED = 6L;
    private static final int ADMINISTER = 0;
    private static final int ADMINISTER_PROJECTS = 23;

    public static class Constant implements IssueType, Status {
        private final String id;
        private final String name;

        Constant(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static class User implements ApplicationUser {
        private final String name;
        private final String displayName;
        private final String emailAddress;
        private final String password;
        private final boolean admin;

        User(String name, String displayName, String emailAddress, String password, boolean admin) {
            this.name = name;
            this.displayName = displayName;
            this.emailAddress = emailAddress;
            this.password = password;
            this.admin = admin;
        }

        @Override
        public String getKey() {
            return name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getEmailAddress() {
            return emailAddress;
        }
    }

    public static class HostProject implements Project {
        private final Long id;
        private final String key;
        private final String name;
        private final String leadKey;
        private final List<IssueType> issueTypes;

        HostProject(Long id, String key, String name, String leadKey, IssueType... issueTypes) {
            this.id = id;
            this.key = key;
            this.name = name;
            this.leadKey = leadKey;
            this.issueTypes = Arrays.asList(issueTypes);
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Collection<IssueType> getIssueTypes() {
            return issueTypes;
        }
    }

    public static class Comment {
        private final ApplicationUser author;
        private final String body;

        Comment(ApplicationUser author, String body) {
            this.author = author;
            this.body = body;
        }

        public ApplicationUser getAuthor() {
            return author;
        }

        public String getBody() {
            return body;
        }
    }

    public static class HostIssue implements Issue {
        private final Long id;
        private final String key;
        private final HostProject project;
        private final String issueTypeId;
        private final ApplicationUser reporter;
        private final List<Comment> comments = new CopyOnWriteArrayList<>();
        private volatile String summary;
        private volatile String description;
        private volatile String statusId = "1";

        HostIssue(Long id, String key, HostProject project, String issueTypeId, ApplicationUser reporter) {
            this.id = id;
            this.key = key;
            this.project = project;
            this.issueTypeId = issueTypeId;
            this.reporter = reporter;
        }

        public Long getId() {
            return id;
        }

        @Override
        public String getKey() {
            return key;
        }

        public HostProject getProjectObject() {
            return project;
        }

        public String getIssueTypeId() {
            return issueTypeId;
        }

        public ApplicationUser getReporter() {
            return reporter;
        }

        public List<Comment> getComments() {
            return comments;
        }

        @Override
        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }
    }

    private final EventPublisher eventPublisher;
    private final ThreadLocal<ApplicationUser> loggedInUser = new ThreadLocal<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, HostProject> projects = new LinkedHashMap<>();
    private final Map<String, HostIssue> issues = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> issueCounters = new ConcurrentHashMap<>();
    private final AtomicLong issueIds = new AtomicLong(10000);
    private final Map<Long, String> eventTypes = new LinkedHashMap<>();
    private final List<Status> statuses = new ArrayList<>();
    private final Map<String, List<String>> organizationUsers = new ConcurrentHashMap<>();

    public InMemoryJira(EventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
        addUser("admin", "Administrator", "admin@example.com", "admin", true);
        addUser("alice", "Alice Lead", "alice@example.com", "alice", false);
        addUser("bob", "Bob User", "bob@example.com", "bob", false);
        Constant task = new Constant("10001", "Task");
        projects.put("DEMO", new HostProject(10000L, "DEMO", "Demo", "alice", task, new Constant("10002", "Bug")));
        projects.put("HELP", new HostProject(10001L, "HELP", "Help Desk", "admin", task));
        statuses.add(new Constant("1", "Open"));
        statuses.add(new Constant("3", "In Progress"));
        statuses.add(new Constant("5", "Resolved"));
        eventTypes.put(ISSUE_CREATED, "Issue Created");
        eventTypes.put(ISSUE_UPDATED, "Issue Updated");
        eventTypes.put(ISSUE_COMMENTED, "Issue Commented");
        organizationUsers.put("1", new CopyOnWriteArrayList<>());
    }

    public EventPublisher getEventPublisher() {
        return eventPublisher;
    }

    // Users and sign-in

    public User addUser(String name, String displayName, String emailAddress, String password, boolean admin) {
        User user = new User(name, displayName, emailAddress, password, admin);
        users.put(name, user);
        return user;
    }

    public User getUserByKey(String key) {
        return key == null ? null : users.get(key);
    }

    public User authenticate(String name, String password) {
        User user = getUserByKey(name);
        return user != null && user.password.equals(password) ? user : null;
    }

    public void setLoggedInUser(ApplicationUser user) {
        loggedInUser.set(user);
    }

    @Override
    public ApplicationUser getLoggedInUser() {
        return loggedInUser.get();
    }

    @Override
    public boolean hasPermission(int permissionsId, ApplicationUser user) {
        // Only ADMINISTER (0) is granted here, and only to users added with admin set; Jira
        // answers any global permission ID from its configured grants.
        return permissionsId == ADMINISTER && user != null && users.get(user.getKey()).admin;
    }

    @Override
    public boolean hasPermission(int permissionsId, Project project, ApplicationUser user) {
        // Only ADMINISTER_PROJECTS (23) is granted here, to admins and to the project's lead; Jira
        // checks each project's permission scheme for any permission ID, and a lead is not made a
        // project admin by default.
        return permissionsId == ADMINISTER_PROJECTS && user != null
                && (hasPermission(ADMINISTER, user) || ((HostProject) project).leadKey.equals(user.getKey()));
    }

    @Override
    public boolean hasProjects(int permissionsId, ApplicationUser user) {
        return projects.values().stream().anyMatch(project -> hasPermission(permissionsId, project, user));
    }

    // Projects, constants and event types

    @Override
    public Project getProjectByCurrentKey(String projectKey) {
        return projects.get(projectKey);
    }

    @Override
    public Project getProjectObjByKey(String projectKey) {
        return projectKey == null ? null : projects.get(projectKey);
    }

    @Override
    public Collection<Status> getStatuses() {
        return statuses;
    }

    @Override
    public Collection<EventType> getEventTypes() {
        List<EventType> types = new ArrayList<>();
        eventTypes.forEach((id, name) -> types.add(new EventType() {
            @Override
            public Long getId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }
        }));
        return types;
    }

    // Issues

    public HostIssue getIssue(String key) {
        return issues.get(key);
    }

    @Override
    public IssueResult getIssue(ApplicationUser user, String issueKey) {
        return new IssueResult(issues.get(issueKey));
    }

    @Override
    public IssueInputParameters newIssueInputParameters() {
        return new IssueInputParameters();
    }

    @Override
    public CreateValidationResult validateCreate(ApplicationUser user, IssueInputParameters parameters) {
        HostProject project = projects.values().stream()
                .filter(candidate -> candidate.id.equals(parameters.getProjectId())).findFirst().orElse(null);
        boolean valid = user != null && project != null && parameters.getSummary() != null
                && !parameters.getSummary().trim().isEmpty()
                && project.issueTypes.stream().anyMatch(type -> type.getId().equals(parameters.getIssueTypeId()))
                && (parameters.getReporterId() == null || users.containsKey(parameters.getReporterId()));
        return new CreateValidationResult(parameters, valid);
    }

    @Override
    public IssueResult create(ApplicationUser user, CreateValidationResult result) {
        // An invalid validation result gives an IssueResult with no issue here, where Jira's
        // IssueService.create throws IllegalStateException.
        if (!result.isValid()) {
            return new IssueResult(null);
        }
        IssueInputParameters parameters = result.getParameters();
        HostProject project = projects.values().stream()
                .filter(candidate -> candidate.id.equals(parameters.getProjectId())).findFirst().get();
        String key = project.key + "-" + issueCounters.computeIfAbsent(project.key, k -> new AtomicLong()).incrementAndGet();
        ApplicationUser reporter = parameters.getReporterId() == null ? user : users.get(parameters.getReporterId());
        HostIssue issue = new HostIssue(issueIds.incrementAndGet(), key, project, parameters.getIssueTypeId(), reporter);
        issue.setSummary(parameters.getSummary());
        issue.setDescription(parameters.getDescription());
        issues.put(key, issue);
        eventPublisher.publish(new IssueEvent(issue, project, user, ISSUE_CREATED));
        return new IssueResult(issue);
    }

    public void update(ApplicationUser user, HostIssue issue, String summary, String description, String statusId) {
        if (summary != null) {
            issue.setSummary(summary);
        }
        if (description != null) {
            issue.setDescription(description);
        }
        if (statusId != null) {
            issue.setStatusId(statusId);
        }
        // Every change, a status change included, publishes ISSUE_UPDATED here; in Jira a status
        // change is a workflow transition, and the workflow chooses its event, such as Issue
        // Resolved.
        eventPublisher.publish(new IssueEvent(issue, issue.project, user, ISSUE_UPDATED));
    }

    // Comments

    @Override
    public CommentCreateValidationResult validateCommentCreate(ApplicationUser user, CommentParameters parameters) {
        boolean valid = user != null && parameters.getIssue() != null
                && parameters.getBody() != null && !parameters.getBody().trim().isEmpty();
        return new CommentCreateValidationResult(parameters, valid);
    }

    @Override
    public void create(ApplicationUser user, CommentCreateValidationResult result, boolean dispatchEvent) {
        CommentParameters parameters = result.getParameters();
        HostIssue issue = issues.get(parameters.getIssue().getKey());
        ApplicationUser author = parameters.getAuthor() == null ? user : parameters.getAuthor();
        issue.comments.add(new Comment(author, parameters.getBody()));
        if (dispatchEvent) {
            eventPublisher.publish(new IssueEvent(issue, issue.project, user, ISSUE_COMMENTED));
        }
    }

    // Search over the JQL subset of DefaultJqlQueryParser

    @Override
    public long searchCount(Query query, ApplicationUser searcher) {
        // Counts every matching issue whatever the searcher may browse, while Jira counts only the
        // issues the searcher can see.
        return issues.values().stream().filter(issue -> matches(issue, query)).count();
    }

    @Override
    public long searchCountOverrideSecurity(Query query, ApplicationUser searcher) {
        return searchCount(query, searcher);
    }

    private boolean matches(HostIssue issue, Query query) {
        for (Query.Clause clause : query.getClauses()) {
            List<String> values = fieldValues(issue, clause.getField());
            // The ~ operator is a case-insensitive substring test here, while Jira's ~ is a
            // word-based text search; = is accepted on summary and description too, which Jira's
            // JQL does not allow.
            boolean found = values.stream().anyMatch(value -> value != null && ("~".equals(clause.getOperator())
                    ? value.toLowerCase().contains(clause.getValue().toLowerCase())
                    : value.equalsIgnoreCase(clause.getValue())));
            // An issue whose field is empty passes != here, since found is false for a null value;
            // Jira's != never matches an issue whose field has no value.
            if (found == "!=".equals(clause.getOperator())) {
                return false;
            }
        }
        return true;
    }

    private List<String> fieldValues(HostIssue issue, String field) {
        switch (field) {
            case "project":
                return Arrays.asList(issue.project.key, issue.project.name, String.valueOf(issue.project.id));
            case "key":
                return Arrays.asList(issue.key);
            case "status":
                Status status = statuses.stream().filter(s -> s.getId().equals(issue.statusId)).findFirst().get();
                return Arrays.asList(status.getId(), status.getName());
            case "issuetype":
                IssueType type = issue.project.issueTypes.stream()
                        .filter(t -> t.getId().equals(issue.issueTypeId)).findFirst().get();
                return Arrays.asList(type.getId(), type.getName());
            case "summary":
                return Arrays.asList(issue.summary);
            case "description":
                return Arrays.asList(issue.description);
            default:
                // Any field not listed, not only reporter, is compared with the reporter's user
                // name here, unlike Jira, where each field has its own values.
                return Arrays.asList(issue.reporter == null ? null : issue.reporter.getName());
        }
    }

    // Service Desk organizations

    public List<String> getOrganizationUsers(String organizationId) {
        return organizationUsers.get(organizationId);
    }
}
