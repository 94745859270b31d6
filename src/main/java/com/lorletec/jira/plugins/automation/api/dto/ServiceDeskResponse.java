/*
 * Maps one page of a service desk list: a size and a list of ServiceDesk entries, each with an id
 * and a project key. The nested class also ignores unknown properties, so extra fields on each
 * entry are dropped rather than failing the parse.
 */
package com.lorletec.jira.plugins.automation.api.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One page of Service Desk's list of service desks. Unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceDeskResponse implements Serializable {

    /**
     * size is a primitive int, so it reads 0 when the JSON has no size field, and it is never
     * checked against values.size().
     */
    private int size;
    private List<ServiceDesk> values;

    public ServiceDeskResponse() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<ServiceDesk> getValues() {
        return values;
    }

    public void setValues(List<ServiceDesk> values) {
        this.values = values;
    }

    @JsonAutoDetect
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceDesk implements Serializable {

        /**
         * id is a boxed Long, so an entry without an id keeps null instead of 0.
         */
        private Long id;
        private String projectKey;

        public ServiceDesk() {
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getProjectKey() {
            return projectKey;
        }

        public void setProjectKey(String projectKey) {
            this.projectKey = projectKey;
        }
    }
}
