// Stand-in for the web resource UrlMode.
package com.atlassian.plugin.webresource;

public enum UrlMode {
    ABSOLUTE
}
