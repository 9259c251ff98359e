/*
 * Checks that afterLastDot returns the text after the last dot, the whole name when there is no
 * dot, or empty for a trailing dot.
 */
package text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamesKtTest {

    @Test
    public void afterLastDotKeepsTheLastSegmentOrTheWholeName() {
        assertEquals("C", NamesKt.afterLastDot("a.b.C"));
        assertEquals("abc", NamesKt.afterLastDot("abc"));
        assertEquals("", NamesKt.afterLastDot("a."));
    }
}
