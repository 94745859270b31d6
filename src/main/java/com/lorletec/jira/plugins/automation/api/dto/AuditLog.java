/*
 * Carries one audit entry as a plain bean: the rule id, the action, the instance and its type, a
 * message, and the start time both as a Date and as ready-made text. A JSON mapper can fill it
 * through the empty constructor and the setters. The full constructor sets all seven fields at
 * once and checks none of them, so a null Date or string stays null.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One audit entry of a rule run. Unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuditLog implements Serializable {

    /**
     * ruleId is a primitive long, so a bean built with the empty constructor reports 0 until
     * setRuleId runs.
     */
    private long ruleId;
    /**
     * The tests read action and message together as one line, such as START followed by Handled
     * issue and the key.
     */
    private String action;
    private String instance;
    private String instanceType;
    private String message;
    /**
     * started and startedText are set separately, and neither is derived from the other, so a
     * caller must keep them in step.
     */
    private Date started;
    private String startedText;

    public AuditLog(long ruleId, String action, String instance, String instanceType, String message, Date started, String startedText) {
        this.ruleId = ruleId;
        this.action = action;
        this.instance = instance;
        this.instanceType = instanceType;
        this.message = message;
        this.started = started;
        this.startedText = startedText;
    }

    public AuditLog() {
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getStarted() {
        return started;
    }

    public void setStarted(Date started) {
        this.started = started;
    }

    public String getStartedText() {
        return startedText;
    }

    public void setStartedText(String startedText) {
        this.startedText = startedText;
    }
}
