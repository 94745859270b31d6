// Stand-in for Jira's VelocityRequestContextFactory.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestContextFactory {

    VelocityRequestContext getJiraVelocityRequestContext();
}
