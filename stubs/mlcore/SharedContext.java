// Stand-in for the text-recognition library's shared library context component.
package mlcore;

public class SharedContext {
}
