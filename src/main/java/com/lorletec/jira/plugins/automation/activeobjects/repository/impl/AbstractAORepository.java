/*
 * Base for the ActiveObjects repositories; it holds the shared ActiveObjects handle. A subclass
 * that passes its entity class to the two-argument constructor inherits getAll, which returns
 * every row of that entity.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.util.Arrays;
import java.util.List;

public class AbstractAORepository {

    protected ActiveObjects ao;
    /**
     * The one-argument constructor leaves this null, so such subclasses override getAll.
     */
    private Class instanceClass;

    public AbstractAORepository(ActiveObjects ao){
        this.ao = ao;
    }

    public AbstractAORepository(ActiveObjects ao, Class instanceClass){
        this.ao = ao;
        this.instanceClass = instanceClass;
    }

    public ActiveObjects getAo() {
        return ao;
    }

    public List getAll(){
        return Arrays.asList(ao.find(instanceClass));
    }
}
