/*
 * Spring component that lists every condition template through the ActiveObjects service imported
 * from the host application.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.activeobjects.ConditionTemplateAO;
import com.lorletec.jira.plugins.automation.activeobjects.repository.ConditionTemplateRepository;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConditionTemplateAORepository extends AbstractAORepository implements ConditionTemplateRepository {

    @Autowired
    public ConditionTemplateAORepository(@ComponentImport ActiveObjects ao){
        // The one-argument base constructor leaves the base entity class unset, so getAll below
        // names ConditionTemplateAO directly.
        super(ao);
    }

    @Override
    public List<ConditionTemplateAO> getAll() {
        return Arrays.asList(ao.find(ConditionTemplateAO.class));
    }

}
