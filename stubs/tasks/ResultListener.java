// Stand-in for the text-recognition library's success-listener interface (receives a finished task's result).
package tasks;

public interface ResultListener {
    void onResult(Object result);
}
