// Plain stand-in for an outside service type: the telemetry library's wrapper that puts a
// LogRecord into an event.
package app.view;

import app.support.LogRecord;

public class EventWrapper {
    public final LogRecord record;

    public EventWrapper(LogRecord record) {
        this.record = record;
    }
}
