/*
 * Spring component that records and lists audit log rows through ActiveObjects. create inserts one
 * row per call and stamps STARTED with the current time. findByRuleId selects one rule's rows
 * newest first and turns each into an AuditLog DTO that carries both the Date and a formatted
 * string of it.
 */
package com.lorletec.jira.plugins.automation.activeobjects.repository.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.lorletec.jira.plugins.automation.activeobjects.AuditLogAO;
import com.lorletec.jira.plugins.automation.activeobjects.repository.AuditLogRepository;
import com.lorletec.jira.plugins.automation.api.dto.AuditLog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditLogAORepository extends AbstractAORepository implements AuditLogRepository {

    /**
     * Joda formatter that prints in the JVM default time zone; a time of hour 14, minute 5, second
     * 9 ends in 14:05:09.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    public AuditLogAORepository(@ComponentImport ActiveObjects ao) {
        super(ao);
    }

    @Override
    public List<AuditLogAO> getAll() {
        return Arrays.asList(ao.find(AuditLogAO.class));
    }

    @Override
    public void create(long ruleId, String action, String instance, String instanceType, String message) {
        // The values go in as DBParams, so the INSERT already fills every column.
        AuditLogAO auditLog = ao.create(AuditLogAO.class,
                new DBParam("RULE_ID", ruleId),
                new DBParam("ACTION", action),
                new DBParam("INSTANCE", instance),
                new DBParam("INSTANCE_TYPE", instanceType),
                new DBParam("MESSAGE", message),
                new DBParam("STARTED", new DateTime().toDate()));
        auditLog.save();
    }

    @Override
    public List<AuditLog> findByRuleId(long ruleId) {
        // Filters on RULE_ID and orders by STARTED descending, so the first element is the latest
        // entry; a rule with no entries gives an empty list.
        Query query = Query.select()
                .where("RULE_ID = ?", ruleId)
                .order("STARTED DESC");

        return Arrays.asList(ao.find(AuditLogAO.class, query)).stream()
                .map(auditLog -> toDto(auditLog))
                .collect(Collectors.toList());
    }


    private AuditLog toDto(AuditLogAO domain) {
        return new AuditLog(
                domain.getRuleId(),
                domain.getAction(),
                domain.getInstance(),
                domain.getInstanceType(),
                domain.getMessage(),
                domain.getStarted(),
                toDateString(domain.getStarted())
        );
    }

    /**
     * Requires a non-null date; its millisecond value is printed through the shared pattern.
     */
    private String toDateString(Date date) {
        return dateFormatter.print(date.getTime());
    }
}
