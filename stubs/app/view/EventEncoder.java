// Plain stand-in for an outside service type: the telemetry library's event encoder. The stand-in
// writes the event's record as text: the name configured for the record type, then its fields.
package app.view;

import app.support.LogRecord;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EventEncoder {
    // Encoders of number fields, by class.
    public final Map intParams;
    // Names of the record types the encoder knows, by class.
    public final Map stringParams;
    // What to do for a type with no encoder; unused by the stand-in.
    public final Object extras;

    public EventEncoder() {
        this(new HashMap(), new HashMap(), null);
    }

    public EventEncoder(Map intParams, Map stringParams, Object extras) {
        this.intParams = intParams;
        this.stringParams = stringParams;
        this.extras = extras;
    }

    // The UTF-8 text of the writer's event, e.g. "log_record{enabled=false,optOut=false}";
    // throws IllegalStateException for a record type that was not configured.
    public byte[] encode(EventWriter writer) throws UnsupportedEncodingException {
        LogRecord record = ((EventWrapper) writer.event.payload).record;
        Object name = stringParams.get(LogRecord.class);
        if (name == null) {
            throw new IllegalStateException("No encoder for " + LogRecord.class.getName());
        }
        return (name + "{enabled=" + record.enabled + ",optOut=" + record.optOut + "}").getBytes("UTF-8");
    }
}
