// Stand-in for the text-recognition library's recogniser pool component.
package recognizer;

public class RecognizerPool {
}
