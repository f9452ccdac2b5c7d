/*
 * Runnable whose run method does nothing, so running it has no effect.
 */
package com.mellabex.bagdata;

public final class NoOpRunnable implements Runnable {

    public NoOpRunnable() {
    }

    @Override
    public void run() {
    }
}
