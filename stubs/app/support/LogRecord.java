// Plain stand-in for an outside service type: the telemetry library's settings record of a log
// event (whether logging is enabled, and the user's opt-out).
package app.support;

public class LogRecord {
    public boolean enabled = true;
    public Boolean optOut;
}
