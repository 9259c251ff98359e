// Stand-in for the text-recognition library's clock.
package timing;

public interface TimeSource {
    long elapsedTime();
}
