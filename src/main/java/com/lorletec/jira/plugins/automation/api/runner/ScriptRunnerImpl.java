package com.lorletec.jira.plugins.automation.api.runner;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

/**
 * Runs a Groovy script with every variable bound under its name and returns the script's value.
 */
public class ScriptRunnerImpl implements ScriptRunner {

    @Override
    public Object execute(String script, Map<String, Object> variables) {
        GroovyShell shell = new GroovyShell(getClass().getClassLoader(), new Binding(variables));
        return shell.evaluate(script);
    }
}
