/*
 * A Runnable that is set up through its setters and then run once. It writes only the values whose
 * setter was called, the count before the text, and then reports the id and count to the callback.
 * The id and count stay 0 if they were never set.
 */
package app.core;

import android.content.Context;

/**
 * Saves a count and a text under an id in AppPreferences, off the main thread, then tells the
 * callback, if one was set.
 */
public class UpdateTask implements Runnable {

    private final Context context;
    private int id;
    private int count;
    /**
     * Records that setCount ran, so an unset count never overwrites a saved count with 0.
     */
    private boolean hasCount;
    private String text;
    private boolean hasText;
    private ProgressCallback callback;

    public UpdateTask(Context context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
        this.hasCount = true;
    }

    public void setText(String text) {
        this.text = text;
        this.hasText = true;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (hasCount) {
            preferences.setCount(id, count);
        }
        if (hasText) {
            preferences.setText(id, text);
        }
        if (callback != null) {
            callback.onProgress(id, count);
        }
    }
}
