/*
 * Tests DigitGridBuilder, which is built with an integer kind and plays several roles. It supplies
 * the standard config and the elapsed-time clock, creates a component chosen by its kind from a
 * ServiceContainer, and selects a module by local and remote version. It also maps a RawElement to
 * a RecognizedSymbol and reads package signatures. Each test builds fresh instances, and kind 0 is
 * used wherever the kind does not matter.
 */
package sudoku.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.SystemClock;
import dynamic.ModuleVersions;
import features.FeatureRegistry;
import mlcore.ExecutorPicker;
import models.ModelRegistry;
import ocr.RecognizedSymbol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recognizer.RecognizerPool;
import recognizer.RecognizerProvider;
import services.ServiceContainer;
import view.RawElement;
import web.ConfigHolder;
import web.DefaultConfigs;

@RunWith(RobolectricTestRunner.class)
public class DigitGridBuilderTest {

    @Test
    public void suppliesTheStandardConfigAndTheClock() {
        DigitGridBuilder builder = new DigitGridBuilder(0);
        assertSame(DefaultConfigs.standard, ((ConfigHolder) builder.supply()).config);
        // Under Robolectric the shadowed clock stays still unless a test advances it, so the two
        // reads can be compared exactly.
        assertEquals(SystemClock.elapsedRealtime(), builder.elapsedTime());
    }

    // Kind 4 builds a recogniser provider, 13 a model registry, others a feature registry.
    @Test
    public void createsTheComponentOfItsKind() {
        RecognizerPool pool = new RecognizerPool();
        ExecutorPicker picker = new ExecutorPicker();
        // The container resolves only RecognizerPool and ExecutorPicker, and any other type yields
        // null.
        ServiceContainer container = type -> type == RecognizerPool.class ? pool : type == ExecutorPicker.class ? picker : null;
        RecognizerProvider provider = (RecognizerProvider) new DigitGridBuilder(4).create(container);
        // The provider keeps the very instances the container returned.
        assertSame(pool, provider.pool);
        assertSame(picker, provider.executorPicker);
        assertTrue(new DigitGridBuilder(13).create(container) instanceof ModelRegistry);
        assertTrue(new DigitGridBuilder(1).create(container) instanceof FeatureRegistry);
    }

    // A local module wins (-1), else a remote one (1), else none (0).
    @Test
    public void selectsTheLocalModuleFirst() {
        // Each row holds the local version, the remote version and the expected choice; with {3,
        // 5, -1}, local 3 wins even though remote 5 is higher.
        int[][] cases = {{3, 5, -1}, {0, 5, 1}, {0, 0, 0}};
        for (int[] v : cases) {
            // The anonymous ModuleVersions returns the row's values for any context and id, and
            // ignores the staging flag.
            assertEquals(v[2], new DigitGridBuilder(0).select(RuntimeEnvironment.getApplication(), "ocr", new ModuleVersions() {
                public int getLocalVersion(Context c, String id) { return v[0]; }
                public int getRemoteVersion(Context c, String id, boolean staging) { return v[1]; }
            }).choice);
        }
    }

    @Test
    public void mapsARawElementToASymbol() {
        RawElement element = new RawElement();
        element.text = "7";
        element.bounds = new Rect(1, 2, 3, 4);
        RecognizedSymbol symbol = (RecognizedSymbol) new DigitGridBuilder(0).map(element);
        assertEquals("7", symbol.text);
        // The symbol shares the element's Rect object rather than a copy.
        assertSame(element.bounds, symbol.bounds);
        // The element sets no language, and the symbol's language comes out as the empty string.
        assertEquals("", symbol.language);
    }

    // An installed package gives its signatures; a missing one throws.
    @Test(expected = PackageManager.NameNotFoundException.class)
    public void readsThePackageSignatures() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "some.app";
        info.signatures = new Signature[] {new Signature("abcd")};
        // Installing through the shadow makes the package visible to the real PackageManager
        // calls.
        shadowOf(packages).installPackage(info);
        assertEquals("abcd", new DigitGridBuilder(0).getSignatures(packages, "some.app")[0].toCharsString());
        // This lookup must come last: its NameNotFoundException satisfies the expected exception,
        // and nothing after it would run.
        new DigitGridBuilder(0).getSignatures(packages, "no.such.app");
    }
}
