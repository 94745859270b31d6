/*
 * Read-only access to stored condition templates; every row is returned as an ActiveObjects
 * entity.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository;

import com.lorletec.jira.plugins.automation.activeobjects.ConditionTemplateAO;

import java.util.List;

public interface ConditionTemplateRepository {

    List<ConditionTemplateAO> getAll();
}
