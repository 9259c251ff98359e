// Plain stand-in for an outside service type: the telemetry library's event being built, with
// its payload.
package app.events;

public class EventBuilder {
    public Object payload;
}
