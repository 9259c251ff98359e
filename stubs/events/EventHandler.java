// Stand-in for the text-recognition library's internal event callback.
package events;

import java.io.Serializable;

public interface EventHandler {
    void onEvent(int type, Serializable data);
}
