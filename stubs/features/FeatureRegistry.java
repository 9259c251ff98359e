// Stand-in for the text-recognition library's feature registry component.
package features;

public class FeatureRegistry {
    public final int kind;

    public FeatureRegistry(int kind) {
        this.kind = kind;
    }
}
