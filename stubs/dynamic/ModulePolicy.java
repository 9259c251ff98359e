// Stand-in for the text-recognition library's dynamic-module version policy.
package dynamic;

import android.content.Context;

public interface ModulePolicy {
    ModuleSelection select(Context context, String moduleId, ModuleVersions versions);
}
