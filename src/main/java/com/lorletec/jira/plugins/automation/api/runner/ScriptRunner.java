package com.lorletec.jira.plugins.automation.api.runner;

import java.util.Map;

/**
 * Variables are passed to the script by name. The result type is not fixed by this contract.
 */
public interface ScriptRunner {

    /**
     * Executes script with given variables as inputs
     * @param script - Script code
     * @param variables - Variables to pass to the script
     * @return - Execution result
     */
    Object execute(String script, Map<String, Object> variables);
}
