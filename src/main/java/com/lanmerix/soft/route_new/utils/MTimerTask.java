/*
 * Timer task that counts its own runs and cancels its timer after a set number of them. The helper
 * methods create a fresh Timer on each call and schedule tasks on it. For the counting to work,
 * the task must be scheduled through schedule with a repeat count, which gives it both the count
 * and the Timer to cancel.
 */
package com.lanmerix.soft.route_new.utils;

import java.util.Timer;
import java.util.TimerTask;

public class MTimerTask extends TimerTask {
    Timer mTimer;

    private Timer testTimer = null;
    private int test_timer = 0;
    private int repeat = 0;

    @Override
    public void run() {
        // With repeat = 3 the counter reaches 3 on the third run, 3 > 2 holds and the timer is
        // cancelled; repeat 0 or 1 stops after the first run.
        test_timer++;
        if (test_timer > repeat - 1) {
            releaseTimer();
        }
    }

    public void Test() {
        testTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            }
        };
        testTimer.schedule(task, 5000, 1000);
    }

    /**
     * Each schedule call replaces mTimer with a new Timer, so releaseTimer cancels only the latest
     * one.
     */
    public void schedule(TimerTask task, int delay, int interval) {
        mTimer = new Timer();
        mTimer.schedule(task, delay, interval);
    }

    /**
     * Copies the count and the new Timer into the passed task so that its own run can cancel that
     * Timer; this object keeps the same Timer in mTimer.
     */
    public void schedule(MTimerTask mTimerTask, int delay, int interval, int mrepeat) {
        repeat = mrepeat;
        mTimer = new Timer();
        mTimerTask.repeat = repeat;
        mTimerTask.mTimer = mTimer;
        mTimer.schedule(mTimerTask, delay, interval);
    }

    public void mSchedule(TimerTask task, int delay, int interval) {
        mTimer = new Timer();
        mTimer.schedule(task, delay, interval);
    }

    /**
     * If no timer was set, the exception is caught and the counter is still reset to zero.
     */
    public void releaseTimer() {
        try {
            mTimer.cancel();
            test_timer = 0;
        } catch (Exception e) {
            test_timer = 0;
        }
    }
}
