/*
 * Holds an optional error description, which writeJson writes as an "error_description" member
 * inside a nested "params" object. The kind field changes only what toString returns.
 */
package app.web;

import android.util.JsonWriter;

import app.adutil.JsonDefaults;
import app.adutil.JsonEntity;

import java.io.IOException;

public final class ErrorParams implements JsonEntity {
    public String errorDescription;
    public final int kind;

    public ErrorParams() {
        this.kind = 0;
    }

    @Override // app.adutil.JsonEntity
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        Object defaults = JsonDefaults.defaults;
        jsonWriter.name("params").beginObject();
        String description = this.errorDescription;
        // A null description is left out, which writes an empty "params" object.
        if (description != null) {
            jsonWriter.name("error_description").value(description);
        }
        jsonWriter.endObject();
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                return super.toString();
            // Kind 2 shows the description in angle brackets, so "timeout" becomes "<timeout>";
            // every other kind uses the default Object form.
            case 2:
                return "<" + this.errorDescription + ">";
        }
    }

    public ErrorParams(int kind, String errorDescription) {
        this.kind = kind;
        this.errorDescription = errorDescription;
    }
}
