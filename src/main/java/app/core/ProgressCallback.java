/*
 * Implementations are called on whatever thread runs the UpdateTask.
 */
package app.core;

/**
 * Handed to AppUtils.runTaskWithCallback by the app's screens: told of an UpdateTask's id and
 * count once they are saved.
 */
public interface ProgressCallback {

    void onProgress(int id, int count);
}
