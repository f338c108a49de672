/*
 * Runs AppUtils' task helpers against the real AppPreferences and waits for their background
 * writes before asserting. The helpers return before the write happens, so each test polls the
 * saved value or waits on a latch instead of reading at once.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskTest {

    private Context context;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(context);
    }

    /** Waits, at most five seconds, for the executor's thread to save. */
    private static void await(BooleanSupplier saved) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms and returns quietly on timeout, leaving the following assertion to
        // report the failure.
        while (!saved.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void runTaskWithIdsSavesTheCount() throws Exception {
        AppUtils.runTaskWithIds(context, 3, 12);
        await(() -> preferences.getCount(3) == 12);
        assertEquals(12, preferences.getCount(3));
    }

    @Test
    public void runTaskWithTextSavesAWordButNoEmptyText() throws Exception {
        AppUtils.runTaskWithText(context, 4, "kot");
        AppUtils.runTaskWithText(context, 5, "null");
        AppUtils.runTaskWithText(context, 6, "");
        await(() -> "kot".equals(preferences.getText(4)));
        // The extra 200 ms gives the two rejected tasks time to run. Their null results then show
        // they were skipped, not merely not yet run.
        Thread.sleep(200);
        assertEquals("kot", preferences.getText(4));
        assertNull(preferences.getText(5));
        assertNull(preferences.getText(6));
    }

    @Test
    public void runTaskWithTextAndCountSavesBoth() throws Exception {
        AppUtils.runTaskWithTextAndCount(context, 7, "pies", 2);
        // Waiting on the text is enough. UpdateTask.run writes the count before the text, so once
        // the text is visible the count is too.
        await(() -> "pies".equals(preferences.getText(7)));
        assertEquals("pies", preferences.getText(7));
        assertEquals(2, preferences.getCount(7));
    }

    @Test
    public void runTaskWithCallbackReportsOnceSaved() throws Exception {
        CountDownLatch called = new CountDownLatch(1);
        int[] reported = new int[3];
        AppUtils.runTaskWithCallback(context, (id, count) -> {
            reported[0] = id;
            reported[1] = count;
            // Reading the count inside the callback shows the callback runs after the save, since
            // UpdateTask.run calls it last.
            reported[2] = preferences.getCount(id);
            called.countDown();
        }, 8, 4);
        assertTrue(called.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new int[] {8, 4, 4}, reported);
    }
}
