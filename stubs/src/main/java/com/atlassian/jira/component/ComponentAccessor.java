// Stand-in for Jira's ComponentAccessor: hands out the host's components through the worker that
// the host sets at start.
package com.atlassian.jira.component;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.mail.server.MailServerManager;

public final class ComponentAccessor {

    public interface Worker {
        Object getComponent(Class<?> type);
    }

    private static volatile Worker worker;

    private ComponentAccessor() {
    }

    public static void initialiseWorker(Worker componentWorker) {
        worker = componentWorker;
    }

    public static <T> T getComponent(Class<T> type) {
        return type.cast(worker.getComponent(type));
    }

    public static MailServerManager getMailServerManager() {
        return getComponent(MailServerManager.class);
    }

    public static ConstantsManager getConstantsManager() {
        return getComponent(ConstantsManager.class);
    }
}
