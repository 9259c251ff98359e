// Plain stand-in for an outside service type: the ad SDK's description of a mediation adapter.
package adapters;

public class AdapterInfo {
    public final String className;

    public AdapterInfo(String className) {
        this.className = className;
    }
}
