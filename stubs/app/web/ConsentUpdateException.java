// Plain stand-in for an outside service type: the consent SDK's failure of a consent-info update,
// with its error code.
package app.web;

public class ConsentUpdateException extends Exception {
    public final int code;

    public ConsentUpdateException(int code, String message) {
        super(message);
        this.code = code;
    }
}
