// Plain stand-in for an outside service type: a dialog helper of the androidx fragment library
// that is only used as a dismiss-listener target. It needs no members.
package androidx.fragment.app;

public class a_2 {
}
