// Stand-in for Jira's parsed JQL query: clauses joined by AND, each a field, an operator
// (=, != or ~) and a value.
package com.atlassian.query;

import java.util.ArrayList;
import java.util.List;

public class Query {

    public static class Clause {
        private final String field;
        private final String operator;
        private final String value;

        public Clause(String field, String operator, String value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        public String getField() {
            return field;
        }

        public String getOperator() {
            return operator;
        }

        public String getValue() {
            return value;
        }
    }

    private final List<Clause> clauses = new ArrayList<>();

    public List<Clause> getClauses() {
        return clauses;
    }
}
