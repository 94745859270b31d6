/*
 * Spring service, also exported to other plugins as an OSGi service, that answers both validation
 * checks, for rule actions and for rule conditions, by returning true for every argument, null
 * included.
 */
package com.lorletec.jira.plugins.automation.service;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.lorletec.jira.plugins.automation.api.rules.actions.JAction;
import com.lorletec.jira.plugins.automation.api.rules.conditions.JCondition;
import com.lorletec.jira.plugins.automation.api.service.ContextValidator;

import org.springframework.stereotype.Service;

@Service
@ExportAsService
public class ContextValidatorImpl implements ContextValidator {

	@Override
	public boolean validate(JAction action) {
		return true;
	}

	@Override
	public boolean validate(JCondition condition) {
		return true;
	}

}
