/*
 * Turns a plain SeekBar into a three-position switch. The constructor fixes the range and installs
 * its own change listener, and each release of a drag runs snap(), which rounds the progress and
 * reports the stop to the registered SeekTouchListener.
 */
package com.lanmerix.soft.common.utils.thridSwitchSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider with three stops: progress 0, 50 and 100 of 100. When the user lets go, it snaps to the
 * nearest stop and tells the listener which one: touchTop (0), touchMiddle (50) or touchEnd (100).
 */
public class ThridSwitchSeekBar extends SeekBar {
    private SeekTouchListener seekTouchListener;

    public interface SeekTouchListener {
        void touchTop(SeekBar seekBar);

        void touchMiddle(SeekBar seekBar);

        void touchEnd(SeekBar seekBar);
    }

    public ThridSwitchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thresholds in snap() assume this max of 100, so changing it means changing them too.
        setMax(100);
        // A SeekBar keeps one change listener, so a later setOnSeekBarChangeListener call by a
        // caller replaces this one and snapping stops.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires only when a user drag ends, so setProgress calls from code are never snapped
            // or reported.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                snap();
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setSeekTouchListenr(SeekTouchListener listener) {
        seekTouchListener = listener;
    }

    private void snap() {
        int progress = getProgress();
        // Boundaries: 24 goes to 0, 25 and 75 go to 50, and 76 goes to 100.
        int stop = progress < 25 ? 0 : (progress <= 75 ? 50 : 100);
        // Set before the callback, so a listener reading seekBar.getProgress() sees the snapped
        // stop.
        setProgress(stop);
        if (seekTouchListener == null) {
            return;
        }
        if (stop == 0) {
            seekTouchListener.touchTop(this);
        } else if (stop == 50) {
            seekTouchListener.touchMiddle(this);
        } else {
            seekTouchListener.touchEnd(this);
        }
    }
}
