// Stand-in for the text-recognition library's event-logger factory.
package sudoku.scan;

public class LoggerFactory {
    public final int kind;

    public LoggerFactory(int kind) {
        this.kind = kind;
    }

    public Object newLogger(LoggerOptions options) {
        return new EventLogger();
    }
}
