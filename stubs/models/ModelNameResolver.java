// Stand-in for the text-recognition library's model-name lookup (fallback returns the name given).
package models;

public class ModelNameResolver {
    public static final ModelNameResolver fallback = new ModelNameResolver();

    public String resolve(String name) {
        return name == null ? "" : name;
    }
}
