// Makes the user of the event a Service Desk customer, with the project's saved credentials:
// project key, full name, email.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.createCustomer(project.key, user.displayName, user.emailAddress)
