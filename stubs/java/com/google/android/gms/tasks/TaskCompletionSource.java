// Stands in for Play services' TaskCompletionSource.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    /**
     * A second call overwrites the outcome here, unlike Play services, which throws
     * IllegalStateException.
     */
    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
