/*
 * Robolectric tests for AppUtils' view, text, sharing, network, display, dialog and resource
 * helpers, each run against a freshly set-up Activity. Fake state comes from Robolectric shadows.
 * Package-manager entries decide which intents resolve, a paused Choreographer lets animations
 * advance only while the main looper is idled, and started activities are read back from the
 * activity's shadow.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.Display;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnpolish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int backgroundColor(TextView view) {
        // getCurrent() picks the drawable for the view's present state. The cast throws if that
        // drawable is not a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
    }

    /** Runs the main looper frame by frame, as the paused Choreographer needs. */
    private void runFrames(int millis) {
        // Steps forward 16 ms at a time. A call with 100 ms runs 7 steps (112 ms) and one with 400
        // ms runs 25 steps (400 ms), so the pulse test advances 512 ms in all.
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void addActivity(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Registers the component and then attaches the filter, so queries for matching intents
        // resolve to this package.
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void pulseViewHighlightsWhileRunningAndRestoresAtTheEnd() {
        TextView view = new TextView(activity);
        view.setTextSize(18f);
        float before = view.getTextSize();

        // With the Choreographer paused, animation frames run only as the main looper is idled, so
        // the view can be checked mid-animation.
        ShadowChoreographer.setPaused(true);
        AppUtils.pulseView(view, 18f);
        // After about 112 ms the pulse is still running: the text is larger and the background
        // shows the highlight colour.
        runFrames(100);
        assertTrue(view.getTextSize() > before);
        assertEquals(activity.getColor(R.color.item_highlight), backgroundColor(view));

        // After 512 ms in all the pulse has finished. The text is back to its starting size,
        // within 0.01, and the background is back to the normal colour.
        runFrames(400);
        assertEquals(before, view.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.item_normal), backgroundColor(view));
    }

    @Test
    public void isSimilarNeedsSeventyPercentOfTheLongerString() {
        // Counting same-position characters against the longer length, these cases fall on both
        // sides of 70%. house/horse has 4 of 5 (80%) and cat/cats has 3 of 4 (75%), so both pass,
        // while cat/cut has 2 of 3 (67%) and fails. The uppercase pair shows case is ignored, and
        // two empty strings count as not similar.
        assertTrue(AppUtils.isSimilar("house", "horse"));
        assertTrue(AppUtils.isSimilar("HOUSE", "horse"));
        assertTrue(AppUtils.isSimilar("cat", "cats"));
        assertFalse(AppUtils.isSimilar("cat", "cut"));
        assertFalse(AppUtils.isSimilar("", ""));
    }

    @Test
    public void shareTextOffersTheStoreLinkToAMatchingTarget() throws Exception {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        addActivity("com.example.notes", send);
        // With only the first package able to take plain text, nothing is started.
        AppUtils.shareText(activity, "Polish");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the second package also takes plain text, a chooser is started. Its inner intent is
        // pinned to that package and carries the subject and the store link.
        addActivity("com.google.android.gm", send);
        AppUtils.shareText(activity, "Polish");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.google.android.gm", target.getPackage());
        assertEquals("Polish 9000 words and phrases", target.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.language.learnpolish",
                target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void isNetworkAvailableNeedsAnActiveNetworkWithATransport() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the current active network a Wi-Fi transport, which the helper needs before it
        // reports a connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertTrue(AppUtils.isNetworkAvailable(activity));

        // Once the active network info is cleared, the helper is expected to report no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(activity));
    }

    @Test
    public void textHelpersStripAndFormat() {
        // The bracketed part, the space before it and the trailing full stop are all removed.
        assertEquals("Dzień dobry", AppUtils.stripBracketsAndPunctuation("Dzień dobry (formal)."));
        assertEquals("3/10", AppUtils.formatRatio(3, 10));
    }

    @Test
    public void storePagesOpenInTheStoreApp() {
        AppUtils.openAppPage(activity, "com.example.app");
        // Robolectric records started activities without checking that they resolve, so the
        // market: URI is kept as given.
        assertEquals("market://details?id=com.example.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        AppUtils.openDeveloperPage(activity);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void storePagesFallBackToTheWebWithoutAStoreApp() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        addActivity("com.example.browser", web);
        // From here on, startActivity throws when nothing resolves. Only the browser takes http
        // and https, so the market: intent fails and the helpers fall back to a web address.
        shadowOf(activity.getApplication()).checkActivities(true);

        AppUtils.openAppPage(activity, "com.example.app");
        // The app page falls back to http, while the developer page uses https.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        AppUtils.openDeveloperPage(activity);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void blankCountsASingleSpaceAndEmptyDoesNot() {
        // A lone space counts as blank, and the literal text null counts as null for both checks.
        // Unlike isBlankOrNull, isEmptyOrNull does not treat a space as empty.
        assertTrue(AppUtils.isBlankOrNull(" "));
        assertTrue(AppUtils.isBlankOrNull("null"));
        assertFalse(AppUtils.isEmptyOrNull(" "));
        assertTrue(AppUtils.isEmptyOrNull("null"));
        // isNotBlank rejects a space when its flag is true and accepts a word when its flag is
        // false.
        assertFalse(AppUtils.isNotBlank(true, " "));
        assertTrue(AppUtils.isNotBlank(false, "słowo"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void screenSizeComesFromTheDisplay() {
        Display display = activity.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        Context displayContext = activity.createDisplayContext(display);
        // At mdpi one dp is one pixel, so the 400 by 700 dp screen gives 400 and 700 whichever
        // unit the helpers return.
        assertEquals(400, AppUtils.getScreenWidth(displayContext));
        assertEquals(700, AppUtils.getScreenHeight(displayContext));
    }

    @Test
    public void singleChoiceDialogChecksTheGivenChapterAndReportsClicks() {
        int[] clicked = {-1};
        AlertDialog dialog = AppUtils.createSingleChoiceDialog(activity, "Chapters",
                new CharSequence[] {"Greetings", "Numbers"}, 1, (d, which) -> clicked[0] = which).show();
        // Idling the main looper lets the shown dialog lay out its title and list before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Chapters", title.getText().toString());
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Greetings", list.getAdapter().getItem(0).toString());
        assertEquals(1, list.getCheckedItemPosition());

        // Clicking row 0 reaches the listener with which set to 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, clicked[0]);
    }

    @Test
    public void drawableAndColorComeFromTheAppResources() {
        assertTrue(AppUtils.getDrawable(activity, R.drawable.selector_items) instanceof StateListDrawable);
        assertEquals(0xFFB0BEC5, AppUtils.getColor(activity, R.color.item_pressed));
    }
}
