// Stand-in for the text-recognition library's component factory interface (builds a component from the container).
package services;

public interface ServiceFactory {
    Object create(ServiceContainer container);
}
