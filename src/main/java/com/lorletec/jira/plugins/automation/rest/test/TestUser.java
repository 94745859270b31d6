package com.lorletec.jira.plugins.automation.rest.test;

import java.io.Serializable;

/**
 * Sample user that scripts under test read as user.
 */
public class TestUser implements Serializable {

    public String getKey() {
        return "test";
    }

    public String getName() {
        return "test";
    }

    public String getDisplayName() {
        return "Test User";
    }

    public String getEmailAddress() {
        return "test@example.com";
    }
}
