/*
 * Checks that EntryValueIterator yields each entry's value from the iterator it wraps, removes
 * through that iterator, and throws ClassCastException on elements that are not Map entries.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class EntryValueIteratorTest {

    @Test
    public void yieldsValuesAndRemovesThroughTheBacking() {
        List entries = new ArrayList(Arrays.asList(new AbstractMap.SimpleEntry("a", 1), new AbstractMap.SimpleEntry("b", 2)));
        Iterator values = new EntryValueIterator(entries.iterator());
        assertEquals(1, values.next());
        // Removing after the first value drops entry "a" from the backing list, which is why only
        // one entry is left when size is checked.
        values.remove();
        assertEquals(2, values.next());
        assertEquals(1, entries.size());
        Iterator wrong = new EntryValueIterator(Arrays.asList("not an entry").iterator());
        assertThrows(ClassCastException.class, wrong::next);
    }
}
