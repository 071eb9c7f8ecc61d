package com.tallaren.gateway.ui.views;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays an AnimationDrawable once and then calls onAnimationFinished, which AnimationDrawable
 * itself does not report. start and stop act on the source, which stays the drawable its view
 * shows, so the speed test screen can keep this one to stop the source.
 */
public abstract class AnimationEnder extends AnimationDrawable {

    private final AnimationDrawable source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onAnimationFinished;

    public AnimationEnder(AnimationDrawable source) {
        this.source = source;
    }

    /** Starts the source once and schedules onAnimationFinished after all its frames. */
    @Override
    public void start() {
        source.setOneShot(true);
        source.stop();
        source.start();
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, sourceDuration());
    }

    /** Stops the source; onAnimationFinished is then not called. */
    @Override
    public void stop() {
        handler.removeCallbacks(finish);
        source.stop();
    }

    private int sourceDuration() {
        int total = 0;
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            total += source.getDuration(i);
        }
        return total;
    }

    public abstract void onAnimationFinished();
}
