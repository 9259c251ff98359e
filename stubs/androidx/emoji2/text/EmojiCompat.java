// Plain stand-in for an outside library type: the emoji support library's process-wide instance
// (androidx.emoji2's EmojiCompat). instance is the configured instance, null until an app sets one
// up; get() returns it and load() loads its emoji data once.
// Nothing in the app sets one up, so SolverWorker's initializer step finds instance null.
package androidx.emoji2.text;

public class EmojiCompat {
    // The configured instance; null while emoji support is not set up.
    public static volatile EmojiCompat instance;

    // Loads the emoji data; run by the first load().
    private final Runnable loader;
    private boolean loadStarted;

    // An instance whose load() runs loader.
    public EmojiCompat(Runnable loader) {
        this.loader = loader;
    }

    // Returns the configured instance; asking before one is set is an error, as in the library.
    public static EmojiCompat get() {
        EmojiCompat configured = instance;
        if (configured == null)
            throw new IllegalStateException("EmojiCompat is not initialized.");
        return configured;
    }

    // Starts the load unless one has already started.
    public void load() {
        synchronized (this) {
            if (loadStarted)
                return;
            loadStarted = true;
        }
        loader.run();
    }
}
