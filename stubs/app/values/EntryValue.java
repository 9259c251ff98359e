// Plain stand-in for an outside service type: the telemetry library's value of a key/value entry.
package app.values;

public interface EntryValue {
}
