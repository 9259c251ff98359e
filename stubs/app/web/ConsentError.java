// Plain stand-in for an outside service type: the consent SDK's internal error (code and
// message).
package app.web;

public class ConsentError {
    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // The same error in the form given to the app.
    public FormError toFormError() {
        return new FormError(code, message);
    }
}
