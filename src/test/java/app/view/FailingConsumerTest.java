/*
 * Loads FailingConsumer1 to 12 by name, checks that each load adds one descriptor chain to
 * Helpers' registry, walks that chain down to an IndexedProperty of index 1, and checks that
 * accept rejects a Long.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import soundEffectsOn.Consumer2;
import util.Helpers;

public class FailingConsumerTest {

    // The steps around IndexedProperty(1) that FailingConsumer1..12 register, outermost first.
    private static final String[] STEPS = {"5432", "5432", "2", "2", "432", "432", "2", "", "432", "432", "5432", "2"};

    @Test
    public void eachRegistersItsPathOnLoadAndThrowsForAnyValue() throws Exception {
        // The registry field is private, so reflection reads it.
        Field field = Helpers.class.getDeclaredField("registered");
        field.setAccessible(true);
        List registered = (List) field.get(null);
        for (int i = 1; i <= 12; i++) {
            int before = registered.size();
            Consumer2 consumer = (Consumer2) Class.forName("app.view.FailingConsumer" + i).getField("INSTANCE").get(null);
            assertEquals(before + 1, registered.size());
            Object node = registered.get(before);
            String steps = "";
            // A link keyed by PropertyType.class descends into its value; any other link is a
            // step, so its level number is appended and its key followed, e.g. levels 5, 4, 3, 2
            // give "5432".
            while (node instanceof Map.Entry) {
                Map.Entry link = (Map.Entry) node;
                if (link.getKey() == PropertyType.class) {
                    node = link.getValue();
                } else {
                    steps += link.getValue();
                    node = link.getKey();
                }
            }
            assertEquals(STEPS[i - 1], steps);
            assertEquals(1, ((IndexedProperty) node).index);
            // 7L boxes to Long, so Helpers.failure names java.lang.Long.
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> consumer.accept(7L, "target"));
            assertEquals("No handler registered for values of type java.lang.Long", e.getMessage());
        }
    }
}
