// Plain stand-in for an outside service type: the telemetry library's encoder configuration,
// created once.
package app.view;

import app.support.LogRecord;

public final class LogConfig {
    public static LogConfig INSTANCE;

    private LogConfig() {
    }

    // Creates the shared configuration on first use.
    public static synchronized void init() {
        if (INSTANCE == null) {
            INSTANCE = new LogConfig();
        }
    }

    // Names the record type for encoder.
    public void configure(EventEncoder encoder) {
        encoder.stringParams.put(LogRecord.class, "log_record");
    }
}
