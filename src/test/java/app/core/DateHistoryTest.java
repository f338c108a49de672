/*
 * Checks how AppUtils.buildDateHistory combines the stored list of completed days with today. The
 * stamps are computed relative to the current date. With true the history is only read, while
 * false adds today, and stamps later than today are removed along with their goal count.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateHistoryTest {

    private Context context;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(context);
    }

    private static String stamp(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Locale.US keeps the stamps from varying with the default locale.
        return new SimpleDateFormat("yyMMdd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void withNoHistoryTodayStartsItUnlessOnlyChecking() {
        assertEquals(stamp(0), AppUtils.buildDateHistory(context, false));
        assertNull(AppUtils.buildDateHistory(context, true));
    }

    @Test
    public void todayIsAppendedUnlessOnlyChecking() {
        preferences.setGoalComplete(stamp(-2));
        assertEquals(stamp(-2) + "," + stamp(0), AppUtils.buildDateHistory(context, false));
        // Only checking leaves the stored history as it was, without today.
        assertEquals(stamp(-2), AppUtils.buildDateHistory(context, true));
    }

    @Test
    public void laterDaysAreDroppedWithTheirCount() {
        // Tomorrow's count is set first, so the test can show that it is reset to 0 when that day
        // is dropped.
        preferences.setGoalCount(stamp(1), 5);
        preferences.setGoalComplete(stamp(-1) + "," + stamp(0) + "," + stamp(1));
        assertEquals(stamp(-1) + "," + stamp(0), AppUtils.buildDateHistory(context, false));
        assertEquals(0, preferences.getGoalCount(stamp(1)));
    }
}
