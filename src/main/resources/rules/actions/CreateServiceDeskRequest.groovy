// Raises a Service Desk request on behalf of the user of the event, with the project's saved
// credentials: project key, customer, service desk id, request type id, summary, description.
// Bound: issue, user, project, executor; a rule run also binds issueEvent, email and config_<key>.
return executor.createServiceDeskRequest(project.key, user.name, '1', '1', "Request from ${issue.key}".toString(), "${issue.description ?: ''}".toString())
