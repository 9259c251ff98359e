/*
 * Tests that AdapterHolder hands back the very array it was built with, not a copy.
 */
package app.work;

import static org.junit.Assert.assertSame;

import adapters.AdapterInfo;
import org.junit.Test;

public class AdapterHolderTest {

    @Test
    public void givesBackItsOwnArray() {
        AdapterInfo[] adapters = {new AdapterInfo("x.Adapter")};
        assertSame(adapters, new AdapterHolder(adapters).getAdapters());
    }
}
