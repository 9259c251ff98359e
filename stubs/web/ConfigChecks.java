// Stand-in for the text-recognition library's configuration precondition check (rejects null).
package web;

public final class ConfigChecks {
    private ConfigChecks() {
    }

    public static void verify(Config config) {
        if (config == null) {
            throw new NullPointerException("config");
        }
    }
}
