// Stand-in for the text-recognition library's cancellation-token source (field i holds the token).
package signals;

public class CancelSignalSource {
    public final CancelSignal i = new CancelSignal();
}
