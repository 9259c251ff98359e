// Stand-in for the text-recognition library's event-logger options (firelog settings).
package sudoku.scan;

public class LoggerOptions {
}
