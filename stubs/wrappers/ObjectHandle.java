// Plain stand-in for an outside service type: the ad SDK's handle that passes an object to a
// remote adapter.
package wrappers;

public class ObjectHandle {
    public final Object value;

    public ObjectHandle(Object value) {
        this.value = value;
    }
}
