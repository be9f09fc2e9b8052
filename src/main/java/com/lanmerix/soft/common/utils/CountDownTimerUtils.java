/*
 * Runs a countdown on a TextView used as a code button. Each tick shows the remaining whole
 * seconds followed by a suffix string, in white on a "ticking" background, and blocks clicks.
 * onFinish restores the finish text, the normal background and clickability. The caller starts the
 * timer with start().
 */
package com.lanmerix.soft.common.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

/**
 * 描述：获取验证码倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mCode_bt;//展示验证码按钮

    /**
     * @param mCode_bt 展示验证码按钮
     * @param millisInFuture 总时长
     * @param countDownInterval 间隔时间 这两个参数是CountDownTimer的参数，第一个参数就是总的时间，第二个参数是计时的时间间隔
     */
    public CountDownTimerUtils(TextView mCode_bt, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mCode_bt = mCode_bt;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division rounds down, so 59999 ms left shows 59 and the final tick under one
        // second shows 0.
        String showCode = String.valueOf(millisUntilFinished / 1000); //计算剩余时间
        mCode_bt.setClickable(false); // 让验证码的点击事件无效
        mCode_bt.setText(showCode + mCode_bt.getResources().getString(R.string.countDownTimerOnTick)); //Button按钮上显示时间

		mCode_bt.setBackgroundResource(R.drawable.bg_identify_code_ontick);

        // The text that was just set is read back and wrapped, so the whole string, both the
        // number and the suffix, is colored white.
        SpannableString spannableString = new SpannableString(mCode_bt.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        // 将整段文字标记为白色
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCode_bt.setText(spannableString);

    }

    @Override
    public void onFinish() {
        mCode_bt.setText(mCode_bt.getResources().getString(R.string.countDownTimerOnFinish));
		// Clicks come back only here; CountDownTimer.cancel() does not call onFinish, so a
		// cancelled timer leaves the button unclickable.
		mCode_bt.setClickable(true);//重新获得点击
		mCode_bt.setBackgroundResource(R.drawable.bg_identify_code_normal);
    }
}
