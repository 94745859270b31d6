/*
 * Collects, as a mutable bean of seven strings, the person (full name and email), where the
 * request goes (project key, service desk id, request type id) and its text (summary and
 * description). Every field starts null and no setter checks its value.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * What a Service Desk customer or request is made from. Unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateRequestForm implements Serializable {

    private String projectKey;
    private String fullname;
    private String email;
    /**
     * This is text, while ServiceDeskResponse.ServiceDesk holds its id as a Long, so moving an id
     * from there to here needs a conversion.
     */
    private String serviceDeskId;
    private String requestTypeId;
    private String summary;
    private String description;

    public CreateRequestForm() {
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getServiceDeskId() {
        return serviceDeskId;
    }

    public void setServiceDeskId(String serviceDeskId) {
        this.serviceDeskId = serviceDeskId;
    }

    public String getRequestTypeId() {
        return requestTypeId;
    }

    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
