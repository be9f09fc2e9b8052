package com.lanmerix.soft.common.progress;

/**
 * Told by ProgressDialogHandler when the user cancels its cancelable progress dialog.
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
