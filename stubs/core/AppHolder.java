// Plain stand-in for an outside service type: the ad SDK's process-wide holder of shared
// helpers, here only its link launcher.
package core;

import util.IntentLauncher;

public class AppHolder {
    // The single shared holder.
    public static final AppHolder shared = new AppHolder();

    public final IntentLauncher launcher = new IntentLauncher();
}
