// Stand-in for Jira's JQL parser: a small subset, `field = value`, `!=` and `~`, joined by AND, on
// the fields project, key, status, issuetype, summary, description and reporter. Values may be
// quoted. Anything else is a JqlParseException.
package com.atlassian.jira.jql.parser;

import com.atlassian.query.Query;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultJqlQueryParser implements JqlQueryParser {

    private static final List<String> FIELDS =
            Arrays.asList("project", "key", "status", "issuetype", "summary", "description", "reporter");
    private static final Pattern CLAUSE =
            Pattern.compile("\\s*(\\w+)\\s*(!=|=|~)\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"']+))\\s*");

    @Override
    public Query parseQuery(String jqlQuery) throws JqlParseException {
        Query query = new Query();
        for (String part : jqlQuery.split("(?i)\\s+AND\\s+")) {
            Matcher matcher = CLAUSE.matcher(part);
            if (!matcher.matches()) {
                throw new JqlParseException("Error in the JQL query: unable to parse '" + part.trim() + "'");
            }
            String field = matcher.group(1).toLowerCase();
            if (!FIELDS.contains(field)) {
                throw new JqlParseException("Field '" + matcher.group(1) + "' does not exist");
            }
            String value = matcher.group(3) != null ? matcher.group(3)
                    : matcher.group(4) != null ? matcher.group(4) : matcher.group(5);
            query.getClauses().add(new Query.Clause(field, matcher.group(2), value));
        }
        return query;
    }
}
