/*
 * Tests that ErrorParams writes a params object holding its description into JSON, and that
 * toString gives the description in angle brackets.
 */
package app.web;

import static org.junit.Assert.assertEquals;

import android.util.JsonWriter;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorParamsTest {

    /**
     * writeJson emits a name and value pair, so the helper opens and closes the enclosing object
     * around it and returns the written text.
     */
    static String json(ErrorParams params) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        params.writeJson(writer);
        writer.endObject().close();
        return out.toString();
    }

    // A missing description leaves an empty params object.
    @Test
    public void writesItsJson() throws Exception {
        assertEquals("{\"params\":{\"error_description\":\"timeout\"}}", json(new ErrorParams(2, "timeout")));
        assertEquals("{\"params\":{}}", json(new ErrorParams()));
        assertEquals("<timeout>", new ErrorParams(2, "timeout").toString());
    }
}
