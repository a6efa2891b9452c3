// Stand-in for the HMS type com.huawei.hmf.tasks.Task (not the real SDK): a task that holds a result or an exception once it completes.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener added after completion is called at once, on the calling thread, when the task ended
 * the way it listens for; one added before is called when the task completes.
 */
public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    /** A task that completes later, through complete or fail. */
    public Task() {
    }

    /** A task that succeeded with {@code result} (which may be null, e.g. for Task&lt;Void&gt;). */
    public static <T> Task<T> success(T result) {
        Task<T> task = new Task<>();
        task.complete(result);
        return task;
    }

    /** A task that failed with {@code exception}. */
    public static <T> Task<T> failure(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("exception is null");
        }
        Task<T> task = new Task<>();
        task.fail(exception);
        return task;
    }

    /**
     * In HMS, Task is abstract and a result is set through TaskCompletionSource; here complete and
     * fail are public on Task itself and neither checks whether the task already finished.
     */
    public void complete(T value) {
        complete = true;
        result = value;
        for (OnSuccessListener<T> listener : successListeners) {
            listener.onSuccess(value);
        }
    }

    public void fail(Exception e) {
        complete = true;
        exception = e;
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (listener != null) {
            if (!complete) {
                successListeners.add(listener);
            } else if (exception == null) {
                listener.onSuccess(result);
            }
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (listener != null) {
            if (!complete) {
                failureListeners.add(listener);
            } else if (exception != null) {
                listener.onFailure(exception);
            }
        }
        return this;
    }
}
