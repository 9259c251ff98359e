// Plain stand-in for an outside library type: the emoji support library's process-wide instance
// (androidx.emoji2's EmojiCompat under the short name the merged code uses). k is the configured
// instance, null until an app sets one up; a() returns it and c() loads its emoji data once.
// Nothing in the app sets one up, so SolverWorker's initializer step finds k null.
package androidx.emoji2.text;

public class i_2 {
    // The configured instance; null while emoji support is not set up.
    public static volatile i_2 k;

    // Loads the emoji data; run by the first c().
    private final Runnable loader;
    private boolean loadStarted;

    // An instance whose c() runs loader.
    public i_2(Runnable loader) {
        this.loader = loader;
    }

    // Returns the configured instance; asking before one is set is an error, as in the library.
    public static i_2 a() {
        i_2 instance = k;
        if (instance == null)
            throw new IllegalStateException("EmojiCompat is not initialized.");
        return instance;
    }

    // Starts the load unless one has already started.
    public void c() {
        synchronized (this) {
            if (loadStarted)
                return;
            loadStarted = true;
        }
        loader.run();
    }
}
