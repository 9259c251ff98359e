// Plain stand-in for an outside service type: the ad SDK's unchecked wrapper of a failed remote
// call.
package remote;

import android.os.RemoteException;

public class RemoteCallException extends RuntimeException {

    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
