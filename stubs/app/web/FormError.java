// Plain stand-in for an outside service type: the consent SDK's error given to the app (code and
// message).
package app.web;

public class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
