// Stand-in for the text-recognition library's failure listener (kind 5 is the scan's; receives a failed task's exception).
package handlers;

public class ResultHandler {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    /** Called on the listener's executor when the recognition task fails. Does nothing for now. */
    public void onFailure(Exception e) {
    }
}
