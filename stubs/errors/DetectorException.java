// Stand-in for the text-recognition library's detector exception (error code + message).
package errors;

public class DetectorException extends Exception {
    private static final long serialVersionUID = 1L;

    public final int code;

    public DetectorException(int code, String message) {
        super(message);
        this.code = code;
    }
}
