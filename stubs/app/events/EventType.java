// Plain stand-in for an outside service type: the telemetry library's kind of event.
package app.events;

public class EventType {
    public final String name;

    public EventType(String name) {
        this.name = name;
    }
}
