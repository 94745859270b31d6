// Stand-in for the sign-in library's RedirectUtils: the login URL that leads back to the request.
package com.atlassian.seraph.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public final class RedirectUtils {

    private RedirectUtils() {
    }

    public static String getLoginUrl(HttpServletRequest request) {
        String destination = request.getServletPath()
                + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        try {
            return request.getContextPath() + "/login.jsp?os_destination=" + URLEncoder.encode(destination, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
