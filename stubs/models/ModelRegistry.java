// Stand-in for the text-recognition library's model registry component.
package models;

public class ModelRegistry {
    public final int kind;

    public ModelRegistry(int kind) {
        this.kind = kind;
    }
}
