/*
 * Tests list views that pass each element of a backing list through a function. The views must
 * read, iterate, remove and refuse writes the same way in their random-access and sequential
 * forms. The helper view builds one view for each mode and form, each over the values 1, 2, 3
 * multiplied by 10, so each test loops over the modes and forms and checks the same expectations.
 * Modes 0 and 1 wrap a mutable ArrayList and mode 2 a FixedList.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.internal.ads.ElementFunction;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ElementConverter;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.FixedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class TransformedListTest {

    // A view over [1, 2, 3] that multiplies by 10: TransformedList, or TransformedSequentialList.
    private static List view(boolean sequential, int mode) {
        // A fresh ArrayList per call, so removals made in one loop pass don't carry into the next.
        List backing = new ArrayList(Arrays.asList(1, 2, 3));
        // The three lambdas are the same function typed as three interfaces, so the mode picks
        // which constructor overload of each view is used.
        switch (mode) {
            case 0:
                Transformer t = o -> (Integer) o * 10;
                return sequential ? new TransformedSequentialList(backing, t) : new TransformedList(backing, t);
            case 1:
                ElementFunction k = o -> (Integer) o * 10;
                return sequential ? new TransformedSequentialList(backing, k) : new TransformedList(backing, k);
            default:
                ElementConverter h = o -> (Integer) o * 10;
                FixedList source = new FixedList(1, 2, 3);
                return sequential ? new TransformedSequentialList(source, h) : new TransformedList(source, h);
        }
    }

    @Test
    public void everyModeMapsReadsAndIteratesBothWays() {
        for (int mode = 0; mode < 3; mode++) {
            for (boolean sequential : new boolean[] {false, true}) {
                List v = view(sequential, mode);
                assertEquals(Arrays.asList(10, 20, 30), new ArrayList(v));
                assertEquals(20, v.get(1));
                assertFalse(v.isEmpty());
                // listIterator(3) starts past the last element, so previous() must return the
                // mapped third value, 30, and leave the cursor between indexes 1 and 2.
                ListIterator it = v.listIterator(3);
                assertEquals(30, it.previous());
                assertEquals(2, it.nextIndex());
                assertEquals(1, it.previousIndex());
                assertEquals(true, it.hasPrevious());
            }
        }
        // Any list backs mode 1, such as an unmodifiable one.
        ElementFunction k = o -> (Integer) o * 10;
        List one = Collections.unmodifiableList(Arrays.asList(1));
        assertEquals(Arrays.asList(10), new ArrayList(new TransformedList(one, k)));
        assertEquals(Arrays.asList(10), new ArrayList(new TransformedSequentialList(one, k)));
    }

    @Test
    public void removalsReachTheBackingList() {
        // Only modes 0 and 1 are looped, since the mode 2 source refuses removal.
        for (int mode = 0; mode < 2; mode++) {
            for (boolean sequential : new boolean[] {false, true}) {
                List v = view(sequential, mode);
                // remove returns the mapped value 10 and drops 1 from the backing list; clearing
                // subList(0, 1) then drops 2, leaving [3], seen through the view as [30].
                assertEquals(10, v.remove(0));
                v.subList(0, 1).clear();
                assertEquals(Arrays.asList(30), new ArrayList(v));
            }
        }
    }

    @Test
    public void rejectedWrites() {
        for (boolean sequential : new boolean[] {false, true}) {
            // The mode 2 source is fixed: an empty range is a no-op, anything else is refused.
            List fixed = view(sequential, 2);
            fixed.subList(1, 1).clear();
            assertThrows(UnsupportedOperationException.class, () -> fixed.remove(0));
            assertThrows(UnsupportedOperationException.class, fixed::clear);
            // The refused calls left all three elements in place.
            assertEquals(3, fixed.size());
            for (int mode = 0; mode < 3; mode++) {
                ListIterator it = view(sequential, mode).listIterator();
                // Every mode refuses set and add through the list iterator, even where the backing
                // list is a mutable ArrayList.
                assertThrows(UnsupportedOperationException.class, () -> it.set(5));
                assertThrows(UnsupportedOperationException.class, () -> it.add(5));
            }
        }
    }
}
