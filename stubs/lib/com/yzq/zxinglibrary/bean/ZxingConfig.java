package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Replacement for the unserved com.yzq zxing library: the scan screen's options, passed to it as
 * the Serializable extra "zxingConfig".
 */
public class ZxingConfig implements Serializable {
    private boolean showbottomLayout = true;

    /** Whether the scan screen shows its bottom bar. */
    public void setShowbottomLayout(boolean showbottomLayout) {
        this.showbottomLayout = showbottomLayout;
    }
}
