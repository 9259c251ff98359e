// Stand-in for the text-recognition library's lazily created image-detector factory holder.
package vision;

import sudoku.scan.ComponentFactory;

public final class DetectorProvider {
    public static ComponentFactory instance;

    private DetectorProvider() {
    }
}
