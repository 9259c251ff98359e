/*
 * Callback interface that receives one Result through onResult.
 */
package ui;

import model.Result;

public interface Listener {
    void onResult(Result result);
}
