// Stand-in for the plug-in manager's PluginLicense.
package com.atlassian.upm.api.license.entity;

public interface PluginLicense {

    boolean isValid();
}
