// Stand-in for Jira's VelocityRequestSession: the HTTP session as the views see it.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestSession {

    void setAttribute(String name, Object value);
}
