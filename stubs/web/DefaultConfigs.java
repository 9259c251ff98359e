// Stand-in for the text-recognition library's default configuration constants.
package web;

public final class DefaultConfigs {
    public static final Config standard = new Config();

    private DefaultConfigs() {
    }
}
