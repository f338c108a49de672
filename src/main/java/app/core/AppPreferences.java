/*
 * Wraps one private SharedPreferences file and keeps one cached instance per application context.
 * Each getter reads a key made of a fixed prefix plus an id or day stamp, and returns 0 or null
 * when that key is unset. Each setter writes through apply(), which updates the in-memory values
 * at once and saves to disk later, so a read right after a write already sees the new value.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, over its SharedPreferences.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPreferences(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * One instance for the app, built on the application context.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // If a different application context object is passed in, a new instance replaces the
        // cached one. The cached instance therefore always reads the preferences of the context
        // passed in last.
        if (instance == null || instance.appContext != appContext) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }

    /**
     * The comma-separated yyMMdd stamps of the days whose goal was reached, or null.
     */
    public String getGoalComplete() {
        return preferences.getString("goal_complete", null);
    }

    public void setGoalComplete(String dates) {
        preferences.edit().putString("goal_complete", dates).apply();
    }

    public int getGoalCount(String date) {
        // Each day stamp gets its own key, so counts for different days never share storage.
        return preferences.getInt("goal_count_" + date, 0);
    }

    public void setGoalCount(String date, int count) {
        preferences.edit().putInt("goal_count_" + date, count).apply();
    }

    public int getCount(int id) {
        return preferences.getInt("count_" + id, 0);
    }

    public void setCount(int id, int count) {
        preferences.edit().putInt("count_" + id, count).apply();
    }

    public String getText(int id) {
        return preferences.getString("text_" + id, null);
    }

    public void setText(int id, String text) {
        preferences.edit().putString("text_" + id, text).apply();
    }
}
