// Stand-in for the Jira platform service PluginSettingsFactory: only GeneralOsgiImports names it, so it is empty.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettingsFactory {
}
