// Stand-in for the text-recognition library's configuration holder (wraps one Config).
package web;

public class ConfigHolder {
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
