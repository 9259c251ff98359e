package models;

/**
 * Loads a model so that tasks can run on it.
 */
public interface ModelLoader {
    void load() throws Exception;
}
