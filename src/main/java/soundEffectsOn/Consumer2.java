package soundEffectsOn;

/**
 * A consumer of a value together with the target it is written to.
 */
public interface Consumer2 {
    void accept(Object value, Object target);
}
