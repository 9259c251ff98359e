// Stand-in for the text-recognition library's executor selector component.
package mlcore;

public class ExecutorPicker {
}
