/*
 * Spring component that lists all action templates through the ActiveObjects service imported from
 * the host application.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.activeobjects.ActionTemplateAO;
import com.lorletec.jira.plugins.automation.activeobjects.repository.ActionTemplateRepository;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionTemplateAORepository extends AbstractAORepository implements ActionTemplateRepository {

    @Autowired
    public ActionTemplateAORepository(@ComponentImport ActiveObjects ao){
        // Uses the one-argument base constructor, so the base entity class stays unset and getAll
        // below names ActionTemplateAO itself.
        super(ao);
    }

    @Override
    public List<ActionTemplateAO> getAll(){
        return Arrays.asList(ao.find(ActionTemplateAO.class));
    }
}
