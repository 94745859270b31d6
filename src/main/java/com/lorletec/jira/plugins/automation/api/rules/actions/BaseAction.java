/*
 * Shared base for actions: subclasses supply getKey and initContext, and inherit script loading, a
 * disabled default, a description equal to the key, and evaluation that runs the rule's configured
 * script and demands a Boolean.
 */
package com.lorletec.jira.plugins.automation.api.rules.actions;

import com.atlassian.jira.util.IOUtil;
import com.lorletec.jira.plugins.automation.api.dto.RuleConfigForm;
import com.lorletec.jira.plugins.automation.api.rules.contexts.JContext;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunner;
import com.lorletec.jira.plugins.automation.api.runner.ScriptRunnerImpl;
import com.lorletec.jira.plugins.automation.api.service.ActionExecutor;

import java.io.InputStream;
import java.util.Map;

public abstract class BaseAction implements JAction {

    /**
     * With EXT, key "SendEmail" maps to the resource rules/actions/SendEmail.groovy, so renaming
     * an action class moves its resource path.
     */
    private static final String BASE_PATH = "rules/actions/";
    private static final String EXT = ".groovy";

    /**
     * Static, so one runner is shared by every action instance.
     */
    private static ScriptRunner scriptRunner = new ScriptRunnerImpl();

    @Override
    public String getScript() {
        // Loads through the concrete subclass's class loader; try-with-resources closes the stream
        // after reading.
        try (InputStream script = this.getClass().getClassLoader().getResourceAsStream(BASE_PATH + getKey() + EXT)) {
            return IOUtil.toString(script);
        } catch (Exception e) {
            // Any failure while opening or reading becomes a RuntimeException naming the key.
            throw new RuntimeException("Unable to read resource [" + getKey() + "]");
        }
    }

    /**
     * Action is enabled: true or false
     */
    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public abstract String getKey();

    @Override
    public String getDescription() {
        return getKey();
    }

    @Override
    public boolean evaluate(JContext context, RuleConfigForm config, ActionExecutor executor) {
        final Map<String,Object> data = context.getData();
        // Adds the executor to the map getData returns, under "executor", replacing any earlier
        // entry with that key.
        data.put("executor", executor);
        // Execute the script
        final Object object = scriptRunner.execute(config.getActionScript(), data);
        // Anything other than a Boolean, null included, falls through to the exception below.
        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        throw new RuntimeException(String.format("ExecutorAction [%s] must be returned a boolean object", config.getActionTemplate()));
    }


}
