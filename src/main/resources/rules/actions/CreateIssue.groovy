// Creates a follow-up issue in the project: project key, issue type id, summary, description,
// reporter key. An issue type that the project lacks falls back to its first one.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.createIssue(project.key, '10001', "Follow-up of ${issue.key}".toString(), "${issue.description ?: ''}".toString(), user.key)
