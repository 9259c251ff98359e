// Stand-in for the text-recognition library's internal element-to-symbol mapping function.
package view;

public interface ElementMapper {
    Object map(Object element);
}
