/*
 * Read-only access to stored action templates; every row is returned as an ActiveObjects entity.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository;

import com.lorletec.jira.plugins.automation.activeobjects.ActionTemplateAO;

import java.util.List;

public interface ActionTemplateRepository {

    List<ActionTemplateAO> getAll();
}
