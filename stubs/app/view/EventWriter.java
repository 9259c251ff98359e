// Plain stand-in for an outside service type: the telemetry library's writer of one event.
package app.view;

import app.events.EventBuilder;

public class EventWriter {
    public final EventBuilder event;

    public EventWriter(EventBuilder event) {
        this.event = event;
    }
}
