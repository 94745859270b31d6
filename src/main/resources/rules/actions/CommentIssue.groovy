// Adds a comment to the issue, written by the user of the event.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.commentIssue(issue.key, "Automated comment on ${issue.key}: ${issue.summary}".toString(), user.key)
