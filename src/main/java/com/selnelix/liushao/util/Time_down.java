package com.selnelix.liushao.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点，显示剩余秒数，结束后显示“重新获取”
 */
public class Time_down extends CountDownTimer {
    private final TextView textView;

    public Time_down(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        textView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
