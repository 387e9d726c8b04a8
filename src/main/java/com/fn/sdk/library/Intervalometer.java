/*
 * Counts down a duration on a java.util.Timer and reports it through an IntervalCallback. start
 * calls onStart on the caller's thread, then schedules a CountdownTask that runs every period on
 * the timer's thread. The task reports the remaining time on each run and ends by cancelling the
 * timer and calling onFinish.
 */
package com.fn.sdk.library;

import java.util.Timer;
import java.util.TimerTask;

public class Intervalometer {

    public long delay = 0;
    public long period = 1000;
    public long duration = 3000;
    public Timer timer;
    public IntervalCallback listener;

    public Intervalometer(long duration, IntervalCallback listener) {
        // Unused task; never scheduled
        new TimerTask() {
            @Override
            public void run() {
            }
        };
        this.duration = duration;
        this.delay = 0;
        this.period = 1000;
        this.listener = listener;
    }

    public void cancel() {
        if(timer != null) {
            AdLog.logInfoTagged("Intervalometer","timer cancel");
            timer.cancel();
            timer = null;
        }
    }

    public Intervalometer start() {
        if(listener != null) {
            listener.onStart();
        }
        // cancel sets the timer to null because a cancelled java.util.Timer cannot schedule again,
        // so a fresh one is made here. A second start before the finish shares the same timer, and
        // whichever task ends first cancels both.
        if(timer == null) {
            timer = new Timer();
        }

        CountdownTask task = new CountdownTask(duration, listener);
        timer.schedule(task, delay, period);

        return this;
    }

    public class CountdownTask extends TimerTask {
        public long remaining = 0;
        public IntervalCallback listener;

        public CountdownTask(long remaining, IntervalCallback listener) {
            this.remaining = remaining;
            this.listener = listener;
        }

        @Override
        public void run() {
            // remaining drops by a fixed 1000 on each run, whatever the period. With 2500 the
            // ticks are 2500, 1500 and 500, and the run at -500 finishes.
            if(remaining > 0) {
                if(listener != null) {
                    listener.onTick(remaining);
                }
            } else {
                Intervalometer.this.cancel();
                if(listener != null) {
                    listener.onFinish();
                }
            }
            remaining = remaining - 1000;
        }
    }
}
