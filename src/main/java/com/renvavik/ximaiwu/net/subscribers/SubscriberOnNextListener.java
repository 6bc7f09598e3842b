package com.renvavik.ximaiwu.net.subscribers;

/**
 * Receives the result of a request, on the main thread.
 */
public interface SubscriberOnNextListener<T> {
    /**
     * Gets each parsed response, including ones whose code marks a failure.
     */
    void onNext(T t);
}
