// Stand-in for the web resource URL provider.
package com.atlassian.plugin.webresource;

public interface WebResourceUrlProvider {

    String getStaticPluginResourceUrl(String moduleCompleteKey, String resourceName, UrlMode urlMode);
}
