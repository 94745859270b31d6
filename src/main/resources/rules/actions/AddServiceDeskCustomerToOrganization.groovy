// Adds the user of the event to a Service Desk organization, with the project's saved
// credentials: project key, username, organization id.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.addUserToOrganization(project.key, user.name, '1')
