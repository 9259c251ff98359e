// Plain stand-in for an outside service type: the telemetry library's dispatcher of counted
// events.
package app.dispatch;

import app.events.EventType;

public interface EventDispatcher {
    void dispatch(EventType type, int count, boolean immediate);
}
