package models;

/**
 * A model that must be loaded before its tasks run. loader does the loading; callers load under
 * this object's lock so that two loads never overlap.
 */
public class LoadableModel {
    public final ModelLoader loader;

    public LoadableModel(ModelLoader loader) {
        this.loader = loader;
    }
}
