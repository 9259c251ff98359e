package futures;

/**
 * The value of a ResultFuture that was cancelled before it completed.
 */
public final class CancelledMarker {
}
