/*
 * Separates plain TEXT config values from PASSWORD values.
 */
package com.lorletec.jira.plugins.automation.api.dto;

public enum ConfigMapType {
    TEXT, PASSWORD
}
