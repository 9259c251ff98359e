// Stand-in for the text-recognition library's value supplier interface.
package web;

public interface ValueSupplier {
    Object supply();
}
