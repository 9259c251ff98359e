// Plain stand-in for an outside service type: the ad SDK's shared JSON settings, created when the
// class is first used.
package app.adutil;

public final class JsonDefaults {
    // The single shared instance.
    public static final JsonDefaults defaults = new JsonDefaults();

    private JsonDefaults() {
    }
}
