package com.lorletec.jira.plugins.automation.rest.test;

import java.io.Serializable;

/**
 * Sample project that scripts under test read as project.
 */
public class TestProject implements Serializable {

    public String getKey() {
        return "TEST";
    }

    public String getName() {
        return "Test project";
    }
}
