/*
 * Tests several constructors of ImageViewHelper, each setting up a different use of its view,
 * config and size fields. The uses are loading an image and tint from XML attributes, tinting a
 * drawable, growing an array of key and value pairs, encoding an event and emitting one through an
 * EventHost. Robolectric builds the attribute set and supplies the app's resources.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import app.dispatch.EventHost;
import app.events.EventBuilder;
import app.events.EventType;
import app.tint.TintList;
import app.values.EntryValue;
import com.ralvalor.sudokusolver.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewHelperTest {

    @Test
    public void takesTheImageAndItsTintFromTheViewAttributes() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The attribute set names the image, its tint and its tint mode as a layout would; the
        // style argument 0 adds no default style.
        new ImageViewHelper(view).initFromAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.srcCompat, "@drawable/logo")
                .addAttribute(R.attr.tint, "#ff0000")
                .addAttribute(R.attr.tintMode, "multiply")
                .build(), 0);
        assertNotNull(view.getDrawable());
        assertEquals(Color.RED, view.getImageTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, view.getImageTintMode());
    }

    @Test
    public void appliesItsTintToTheImage() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageResource(R.drawable.logo);
        ImageViewHelper helper = new ImageViewHelper(view);
        TintList tint = new TintList();
        tint.colors = ColorStateList.valueOf(Color.BLUE);
        helper.config = tint;
        // applyTint works from the TintList placed in config, which carries only colors here.
        helper.applyTint();
        assertTrue(view.getDrawable().getColorFilter() instanceof PorterDuffColorFilter);
    }

    // Five pairs outgrow the 8 slots: 8 * 1.5 + 1 = 13.
    @Test
    public void growsItsKeyValueArray() {
        ImageViewHelper helper = new ImageViewHelper();
        // One shared value instance makes assertArrayEquals check the stored value itself.
        EntryValue value = new EntryValue() { };
        for (int i = 0; i < 5; i++) {
            helper.addEntry("k" + i, value);
        }
        // With this constructor the view field holds the flat key and value array, laid out as
        // key, value, key, value.
        Object[] entries = (Object[]) helper.view;
        assertEquals(13, entries.length);
        assertEquals(5, helper.size);
        // Pairs fill slots two at a time, so the fifth pair, k4, sits at indexes 8 and 9, just
        // past the first 8 slots.
        assertArrayEquals(new Object[] {"k4", value}, Arrays.copyOfRange(entries, 8, 10));
    }

    @Test
    public void encodesItsEventWithLoggingTurnedOff() throws Exception {
        assertEquals("log_record{enabled=false,optOut=false}", new String(new ImageViewHelper(new EventBuilder(), 0).toByteArray(), "UTF-8"));
    }

    @Test
    public void emitsItsEventWithSizePlusOne() {
        String[] sent = new String[1];
        ImageViewHelper helper = new ImageViewHelper(2);
        // The EventHost lambda records the type name, count and immediate flag, so one string
        // shows all three arguments.
        helper.view = new EventHost((type, count, immediate) -> sent[0] = type.name + " " + count + " " + immediate);
        helper.config = new EventType("scan");
        // With size 2 the emitted count must be 3.
        helper.size = 2;
        helper.emit();
        assertEquals("scan 3 false", sent[0]);
    }
}
