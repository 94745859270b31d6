// Stand-in for the event API's EventPublisher: standin.HostEventPublisher implements it.
package com.atlassian.event.api;

public interface EventPublisher {

    void publish(Object event);

    void register(Object listener);

    void unregister(Object listener);
}
