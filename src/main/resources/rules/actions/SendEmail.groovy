// Mails the user of the event about the issue: to, cc, subject, body.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.sendEmail(user.emailAddress, '', "[${issue.key}] ${issue.summary}".toString(), "${issue.description ?: ''}".toString())
