// Plain stand-in for an outside service type: the androidx fragment library's DialogFragment,
// only used as a dismiss-listener target. It needs no members.
package androidx.fragment.app;

public class DialogFragment {
}
