// Plain stand-in for an outside service type: the telemetry library's owner of a dispatcher.
package app.dispatch;

public class EventHost {
    public final EventDispatcher dispatcher;

    public EventHost(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
