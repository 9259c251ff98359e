// Stand-in for the text-recognition library's component container (looks up a component by class).
package services;

public interface ServiceContainer {
    Object get(Class<?> type);
}
