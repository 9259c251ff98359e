// Stand-in for the text-recognition library's lazily created event-logger factory holder.
package sudoku.scan;

public final class EventLoggers {
    public static LoggerFactory factory;

    private EventLoggers() {
    }
}
