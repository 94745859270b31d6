package com.lorletec.jira.plugins.automation.rest.test;

import java.io.Serializable;

/**
 * Sample issue that scripts under test read as issue.
 */
public class TestIssue implements Serializable {

    public String getKey() {
        return "TEST-1";
    }

    public String getSummary() {
        return "Test issue";
    }

    public String getDescription() {
        return "Description of the test issue";
    }
}
