// Plain stand-in for an outside service type: the ad SDK's process-wide holder of shared
// helpers, here only its intent launcher.
package services;

import support.IntentLauncher;

public class AppHolder {
    // The single shared holder.
    public static final AppHolder instance = new AppHolder();

    public final IntentLauncher intentLauncher = new IntentLauncher();
}
