// Plain stand-in for an outside service type: the ad SDK's interface of an object that writes
// itself as JSON.
package app.adutil;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonEntity {
    void writeJson(JsonWriter writer) throws IOException;
}
