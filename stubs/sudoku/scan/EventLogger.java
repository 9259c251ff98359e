// Stand-in for the text-recognition library's event logger (logs nothing).
package sudoku.scan;

public class EventLogger {
}
