// Plain stand-in for an outside service type: an ad-SDK dialog helper called back when a dialog
// button is pressed.
package util;

public interface Callback {
    // Runs the action for the pressed button.
    void call();
}
