/*
 * Declares the ActiveObjects entity for CONDITION_TEMPLATE rows. It has the same client, key,
 * template-key, creator and timestamp columns as the action template, but stores a condition
 * script instead.
 */
package com.lorletec.jira.plugins.automation.activeobjects;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table(value = "CONDITION_TEMPLATE")
public interface ConditionTemplateAO extends Entity {

    String getClientKey();

    void setClientKey(String clientKey);

    String getKey();

    void setKey(String key);

    String getTemplateKey();

    void setTemplateKey(String templateKey);

    /**
     * Unlimited length, so a script is not cut to the default column size.
     */
    @StringLength(StringLength.UNLIMITED)
    String getConditionScript();

    void setConditionScript(String conditionScript);

    String getCreatorKey();

    void setCreatorKey(String creatorKey);

    Date getCreated();

    void setCreated(Date created);

    Date getUpdated();

    void setUpdated(Date updated);
}
