package app.work;

import java.util.concurrent.atomic.AtomicBoolean;

import models.LoadableModel;
import models.ModelLoader;

/**
 * A model that TaskRunner kind 0 runs tasks on. ready turns true after the first load that
 * succeeded, so later tasks skip loading.
 */
public class ModelTaskHost extends LoadableModel {
    public final AtomicBoolean ready = new AtomicBoolean(false);

    public ModelTaskHost(ModelLoader loader) {
        super(loader);
    }
}
