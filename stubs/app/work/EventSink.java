// Plain stand-in for an outside service type: the telemetry library's interface of something
// that emits its event.
package app.work;

public interface EventSink {
    Object emit();
}
