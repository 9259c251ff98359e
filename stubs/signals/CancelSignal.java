// Stand-in for the text-recognition library's cancellation token passed with each detection job.
package signals;

public class CancelSignal {
}
