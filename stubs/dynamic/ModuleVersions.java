// Stand-in for the text-recognition library's dynamic-module version lookup.
package dynamic;

import android.content.Context;

public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
