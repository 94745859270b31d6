// Stand-in for Jira's VelocityRequestContext.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestContext {

    VelocityRequestSession getSession();
}
