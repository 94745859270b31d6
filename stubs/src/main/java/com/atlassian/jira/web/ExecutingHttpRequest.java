// Stand-in for Jira's ExecutingHttpRequest: the request that the current thread serves.
package com.atlassian.jira.web;

import javax.servlet.http.HttpServletRequest;

public final class ExecutingHttpRequest {

    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<>();

    private ExecutingHttpRequest() {
    }

    public static HttpServletRequest get() {
        return REQUEST.get();
    }

    public static void set(HttpServletRequest request) {
        REQUEST.set(request);
    }
}
