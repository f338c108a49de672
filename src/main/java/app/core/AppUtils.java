/*
 * Static helpers for the app, grouped by task: view animation, fuzzy answer matching, sharing and
 * store links, connectivity checks, background update tasks, a repeating reminder alarm, string
 * checks, display size, a day-stamp goal history and reflective lookup of translations. The class
 * keeps no state of its own; each method works only on its arguments, the system services it
 * fetches and the app preferences. Fuzzy matching runs from isSimilar into a case-insensitive edit
 * distance. getTranslation picks a field name from the language section, and getFieldValue reads
 * that field by reflection. scheduleDailyAlarm and cancelDailyAlarm must build matching
 * PendingIntents, or the cancel will not find the alarm.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.language.learnpolish.R;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.receiver.AlarmReceiver;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Grows the text from textSize to 28 and back over 200 ms. With repeat count 1 the cycle plays
     * twice, about 400 ms. Every frame sets the selector_del background, and the end listener
     * restores selector_items.
     */
    public static void pulseView(final View textView, float textSize) {
        ValueAnimator anim = ValueAnimator.ofFloat(textSize, 28f, textSize);
        anim.setDuration(200);
        anim.addUpdateListener(animation -> applyAnimatedTextSize(textView, animation));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setBackgroundResource(R.drawable.selector_items);
            }
        });
        // Repeat count 1 means one extra play after the first one, not one play in total.
        anim.setRepeatCount(1);
        anim.start();
    }

    /**
     * Two strings are similar when at least 70% of the longer string's length is left after the
     * edit distance, ignoring case. For "house" and "horse" the distance is 1 over length 5, which
     * gives 0.8 and true. For "cat" and "cut" it gives 2/3, about 0.67, and false. Neither
     * argument may be null.
     */
    public static boolean isSimilar(String first, String second) {
        // Putting the longer string first makes bigLength the denominator, so the ratio stays
        // between 0 and 1, because the distance never exceeds the longer length.
        if (first.length() < second.length()) {
            String swap = first;
            first = second;
            second = swap;
        }

        int bigLength = first.length();
        // Two empty strings would divide by zero, so they count as not similar.
        if (bigLength == 0) { return false; }

        return (bigLength - levenshteinDistance(first, second)) / (double) bigLength >= 0.7;
    }

    /**
     * Shares through a chooser that offers only installed apps whose package names pass the filter
     * below. The plain title in sendIntent is used only to find candidates. Each kept target gets
     * the title plus a suffix as its subject and this app's store link as its text.
     */
    public static void shareText(Context context, String title) {
        try {
            String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, title);
            sendIntent.setType("text/plain");

            // Get the list.
            // Here you can customize your share option.
            PackageManager packageManager = context.getPackageManager();
            // Candidates are all activities that accept a plain-text send. The filter is a
            // substring match, so any package name containing "gm" or "mail" anywhere also passes.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
            List<Intent> targetShareIntents = new ArrayList<>();

            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                if (packageName.contains("facebook")
                        || packageName.contains("twitter")
                        || packageName.contains("mail")
                        || packageName.contains("gm")
                        || packageName.contains("sms")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, title + " 9000 words and phrases");
                    intent.putExtra(Intent.EXTRA_TEXT, appLink);
                    intent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.app_name));
                    intent.setType("text/plain");
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            // The first kept intent becomes the chooser's main target and the rest are added as
            // initial intents. If nothing matched, remove(0) throws, the catch prints the
            // exception and no chooser opens.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Case-insensitive Levenshtein edit distance using a single row of costs
    private static int levenshteinDistance (String str1, String str2) {

        str1 = str1.toLowerCase();
        str2 = str2.toLowerCase();

        // costs holds one row of the edit table. Before row i it holds the distance from the first
        // i-1 characters of str1 to each prefix of str2.
        int[] costs = new int[str2.length() + 1];
        for (int i = 0; i <= str1.length(); i++) {
            // lastValue is the cell to the left in the current row. It starts at i, the cost of
            // deleting i characters to reach the empty prefix.
            int lastValue = i;
            for (int j = 0; j <= str2.length(); j++) {
                // Row 0 is the distance from the empty prefix to the first j characters, which is
                // j insertions.
                if (i == 0)
                    costs[j] = j;
                else {
                    if (j > 0) {
                        // costs[j-1] still holds the previous row here (the diagonal) because it
                        // is overwritten only after this read. costs[j] is the cell above.
                        int newValue = costs[j - 1];
                        // Equal characters take the diagonal unchanged. Otherwise the cell is one
                        // edit plus the cheapest of the diagonal (substitute), the left cell
                        // (insert) and the cell above (delete).
                        if (str1.charAt(i - 1) != str2.charAt(j - 1))
                            newValue = Math.min(Math.min(newValue, lastValue), costs[j]) + 1;
                        // Writing the finished left cell one column behind keeps the diagonal
                        // intact for the next j.
                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }
            // The inner loop stores only up to costs[length-1], so the last column is written
            // here.
            if (i > 0)
                costs[str2.length()] = lastValue;
        }
        // For "ab" against "b" this returns 1, a single deletion.
        return costs[str2.length()];
    }

    /**
     * Returns true on API 23 and above only when the active network uses Wi-Fi, cellular, Ethernet
     * or Bluetooth transport. Below API 23 it returns true when the legacy active network info
     * reports connected. It checks the transport type, not whether the internet can actually be
     * reached.
     */
    public static boolean isNetworkAvailable(Context c) {
        boolean isAvail = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            Network network = connectivityManager.getActiveNetwork();
            // With no active network, or with no capabilities for it, the result stays false.
            if(network!=null) {
                NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);
                if(cap!=null)
                    isAvail = cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                               || cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)  ;
            }

        } else {
            isAvail = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        }

        return isAvail;
    }

    /**
     * setTextSize(float) takes scaled pixels, so the 28 in pulseView means 28sp. The background is
     * set on every frame, even for a view that is not a TextView and so never resizes.
     */
    private static void applyAnimatedTextSize(View view, ValueAnimator animation) {
        if (view instanceof TextView) {
            ((TextView)view).setTextSize((float) animation.getAnimatedValue());
        }
        view.setBackgroundResource(R.drawable.selector_del);
    }

    /**
     * Runs one UpdateTask with the given id and count on a new single-thread executor, and returns
     * at once. Calling shutdown() right after execute lets the queued task finish and then ends
     * the thread. Nothing is returned to the caller.
     */
    public static void runTaskWithIds(Context context, int id, int count) {

        ExecutorService worker = Executors.newSingleThreadExecutor();

        UpdateTask runnableTask = new UpdateTask(context);
                runnableTask.setId(id);
                runnableTask.setCount(count);

        worker.execute(runnableTask);
        worker.shutdown();

    }

    /**
     * Same as runTaskWithIds, but sets text instead of count. The text is left unset when it is
     * null, empty or the literal "null".
     */
    public static void runTaskWithText(Context context, int id, String selectedItemText) {

        ExecutorService worker = Executors.newSingleThreadExecutor();

        UpdateTask runnableTask = new UpdateTask(context);
        runnableTask.setId(id);
        if (!isEmptyOrNull(selectedItemText)) {
            runnableTask.setText(selectedItemText);
        }
        worker.execute(runnableTask);
        worker.shutdown();

    }

    /**
     * Unlike runTaskWithText, this sets the text with no emptiness check.
     */
    public static void runTaskWithTextAndCount(Context context, int id, String selectedItemText, int count) {

        ExecutorService worker = Executors.newSingleThreadExecutor();

        UpdateTask runnableTask = new UpdateTask(context);
        runnableTask.setId(id);
        runnableTask.setText(selectedItemText);
        runnableTask.setCount(count);

        worker.execute(runnableTask);
        worker.shutdown();

    }

    /**
     * Gives the task the application context instead of the given one, along with the callback.
     * When and on which thread the callback runs is decided by UpdateTask.
     */
    public static void runTaskWithCallback(final Context context, final ProgressCallback callback, int id, int count) {

        ExecutorService worker = Executors.newSingleThreadExecutor();

        UpdateTask runnableTask = new UpdateTask(context.getApplicationContext());
        runnableTask.setId(id);
        runnableTask.setCount(count);
        runnableTask.setCallback(callback);

        worker.execute(runnableTask);
        worker.shutdown();

    }

    /**
     * Removes every parenthesised part (without nesting) and the characters , . ? ! and then trims
     * the ends. For example, "hello (informal), friend!" becomes "hello  friend". The double space
     * inside stays, because only the ends are trimmed.
     */
    public static String stripBracketsAndPunctuation (String text) {
        text =    text.replaceAll("\\([^)]*\\)", "")
                            .replaceAll("[,.?!]", "");
        return text.trim();
    }

    /**
     * For example, formatRatio(3, 10) gives "3/10".
     */
    public static String formatRatio (int goal, int phase) {
        return goal + "/" + phase;
    }

    /**
     * Schedule a repeating alarm broadcast to trigger notifications,
     * starting at 7:00 today and repeating every given number of minutes.
     */
    public static void scheduleDailyAlarm(Context context, int intervalMinutes) {

        // The request code 0 and the explicit intent to AlarmReceiver must match those in
        // cancelDailyAlarm, so that the system treats both PendingIntents as the same.
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent instead of creating a second one.
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        Intent intent = new Intent(context, AlarmReceiver.class);
        int requestCode = 0;
        PendingIntent alarmIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Set up our notification to go off at 7:00.
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set, so seconds and milliseconds keep their current values.
        // The start is 7:00 of the current day even if that time has already passed.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);      // specific minute

        // Schedule our notification.
        if (alarmManager != null) {
            // RTC_WAKEUP uses wall-clock time and can wake the device. The interval is multiplied
            // as a long, so large minute counts do not overflow an int; 1440 minutes gives
            // 86,400,000 ms, one day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                      calendar.getTimeInMillis(),
                                      intervalMinutes * 60000L,
                                      alarmIntent);
        }
    }

    /**
     * Cancel our daily repeating alarm.
     */
    public static void cancelDailyAlarm(Context context) {
        // Rebuilds the same PendingIntent as scheduleDailyAlarm (request code 0, same component,
        // same flags) so that cancel matches the scheduled alarm. Any exception thrown by cancel
        // is ignored.
        int requestCode = 0;
        PendingIntent alarmIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Open app page in Google Play Store
     */
    public static void openAppPage (Context ctx, String moreApp) {
        // First tries the market: URI, which needs an installed store app. If no activity handles
        // it, the method opens the same page over http. That second start is not caught.
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + moreApp)));
        } catch (ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + moreApp)));
        }
    }

    /**
     * Open developer page in Google Play Store
     */
    public static void openDeveloperPage (Context ctx) {
        // Uses the same fallback as openAppPage, but searches for a fixed publisher name.
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub: " + "SampleDeveloper")));
        } catch (ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub: "
                            + "SampleDeveloper")));
        }
    }

    /**
     * null, "", a single space and the literal text "null" count as blank. Two or more spaces, or
     * any other whitespace, do not.
     */
    public static boolean isBlankOrNull(String string) {
        boolean is = true;
        try {
            is =(string==null || "".equals(string) || " ".equals(string) || "null".equals(string));
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * The boolean argument is ignored; the result is simply the negation of isBlankOrNull.
     */
    public static boolean isNotBlank(boolean is, String string) {
        return !isBlankOrNull(string);
    }

    /**
     * Same as isBlankOrNull, except that a single space counts as content.
     */
    public static boolean isEmptyOrNull(String string) {
        boolean is = true;
        try {
            is =(string==null || "".equals(string) || "null".equals(string));
        } catch (Exception e) {
        }
        return is;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * From API 30 the display comes from the context itself. Below that the context must be an
     * Activity, or the cast throws ClassCastException.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        Display display = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? context.getDisplay()
                : ((Activity) context).getWindowManager().getDefaultDisplay()
        );
        display.getMetrics(metrics);

        return metrics;
    }
    /**
     * Builds the comma-separated history of dates in yyMMdd form.
     * @return  the stored history, optionally with today's date appended,
     *          or only the dates up to today when today is already present
     */
    public static String buildDateHistory(Context context, boolean checkOlder) {
        AppPreferences preferencesService = AppPreferences.getInstance(context);
        // The history is a comma-separated list of day stamps from getDateStamp. As six-digit
        // numbers the stamps sort in day order within one century, and the comparison below
        // depends on that.
        String dateHistory = preferencesService.getGoalComplete();
        String currDate = getDateStamp();
        StringBuilder sb = new StringBuilder();
        // With no history yet, the result is today's stamp alone, or null when only checking.
        if(dateHistory==null){
            return !checkOlder ? currDate: null;
        }

        // contains is a substring test on the whole list, so it also finds today when today is the
        // last entry, which has no trailing comma.
        if (!dateHistory.contains(currDate)) {
            sb.append(dateHistory);
            if(!checkOlder) {
                sb.append(",");
                sb.append(currDate); // put into list ONLY if not just checking
            }

        } else {
            // For history A,T,L, where T is today and L is a later stamp, the result is "A,T" and
            // the goal count stored for L is reset to 0. Today's entry passes the filter, so the
            // builder is not empty when its trailing comma is removed. Every entry must parse as a
            // long, or NumberFormatException is thrown to the caller.
            String[] split = dateHistory.split(",");
            long today = Long.parseLong(getDateStamp());

            for(String date : split){ // keep only dates up to today
                if (today >= Long.parseLong(date)) {
                    sb.append(date);
                    sb.append(",");
                } else {
                    // This writes to preferences, so the call changes stored data even when
                    // checkOlder is true.
                    preferencesService.setGoalCount(date,0); // reset the count of that date
                }
            }
            // remove last comma
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }
    /**
     * Builds a six-digit stamp for the current local day, made of two-digit year, month and day
     * with no separators. Locale.US keeps the digits ASCII.
     */
    public static String getDateStamp() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd", Locale.US); // get only day
        return df.format(c.getTime());
    }

    /**
     * Returns the index of the item with the given id, or -1
     */
    public static int indexOfId(ArrayList<DetailDTO> list, int val){
        // Scans the list in order and returns the first match. A null list or element throws
        // inside the try, is printed, and gives -1.
        try {
            for (int i=0; i<list.size(); i++) {
                if (val == list.get(i).id) {
                    return i;
                }
            }
        } catch (Exception e){e.printStackTrace();}
        return -1;
    }

    /**
     * Get the translation of the DTO for the given language section
     */
    public static String getTranslation(String section, DetailDTO dto, boolean useBaseField) {
        // Passes dto.english as the fallback for when the section's field cannot be read.
        return resolveTranslation(section, dto.english, dto, useBaseField);
    }

    private static String resolveTranslation(String section, String english, DetailDTO dto, boolean useBaseField) {
        // Unless useBaseField is set, these sections read the field with "1" appended, so "polish"
        // reads "polish1".
        if (!useBaseField) {
            if ("finnish".equals(section)
                    || "hungarian".equals(section)
                    || "italian".equals(section)
                    || "norwegian".equals(section)
                    || "polish".equals(section)
                    || "portuguese".equals(section)
                    || "romanian".equals(section)
                    || "turkish".equals(section)
                    || "vietnamese".equals(section)) {
                section = section + "1";
            }
        }
        // Any other section, or any section when useBaseField is true, is used unchanged as the
        // field name.
        return getFieldValue(section, english, dto);
    }

   /**
     * Read a String field of the DTO by name via reflection, falling back to the given value
     */
    public static String getFieldValue(String fieldName, String english, BaseData dto) {
        String value;
        try {
            // getDeclaredField finds only fields declared on the runtime class itself, not
            // inherited ones, and get() needs the field to be accessible. A missing, inherited,
            // inaccessible or non-String field falls back to english.
            Field declaredField = dto.getClass().getDeclaredField(fieldName);
            value = (String) declaredField.get(dto);
        } catch (Exception e) {
            value = english;
            e.printStackTrace();
        }
        // A null field value, or a null fallback, becomes an empty string, so trim is never called
        // on null.
        if (value==null) {
            value = "";
        }
        return value.trim();
    }

    /**
     * Returns the builder without showing it, so the caller must call show(). selectedChapterIndex
     * marks the row that starts checked, and -1 checks none. The listener receives the index of
     * the clicked row.
     */
    public static AlertDialog.Builder createSingleChoiceDialog(
            Context context, String title, CharSequence[] chapterNames, int selectedChapterIndex,
            DialogInterface.OnClickListener onClickListener) {

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);

        builder.setTitle(title);

        // add a list
        builder.setSingleChoiceItems(chapterNames, selectedChapterIndex, onClickListener);

        return builder;

    }

}
