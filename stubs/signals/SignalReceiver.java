// Stand-in for the text-recognition library's internal reset callback.
package signals;

public interface SignalReceiver {
    void onReset();
}
