// Plain stand-in for an outside service type: the consent SDK's description of a consent form.
package app.web;

public class FormInfo {
}
