// Stand-in for the text-recognition library's latency-event kinds.
package vision;

public enum LatencyEvent {
    INPUT_IMAGE_CONSTRUCTION
}
