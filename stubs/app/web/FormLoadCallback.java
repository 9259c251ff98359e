// Plain stand-in for an outside service type: the consent SDK's callback of a form load.
package app.web;

public interface FormLoadCallback {
    void onLoadFailure(FormError error);
}
