/*
 * Shared payment flow for paid screens. choosePay shows a channel dialog, and toPay records the
 * pay type and asks the subclass's toOrder for a charge, which a successful order hands to Ping++.
 * Ping++ answers through onActivityResult, where pay_result becomes a PayMsgEvent, built with the
 * stored type and the subclass's payFrom, and goes to onPayResult. Subclasses must run
 * super.onCreate before using loadingDialog.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pingplusplus.android.Pingpp;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.entity.event.PayMsgEvent;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.dialog.DialogVerityPay;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.To;

/**
 * 付费页面（认证、会员、送花）共用：选支付宝或微信，下单拿到 charge 交给 Ping++，支付结果转成 PayMsgEvent
 */
public abstract class PayActivity extends BaseActivity {
    protected LoadingDialog loadingDialog;
    /**
     * Set just before each order so the result event reports the channel actually chosen;
     * PAY_TYPE_ALI is only the starting value.
     */
    private String payType = PayMsgEvent.PAY_TYPE_ALI;

    /**
     * 充值来源，PayMsgEvent.PAY_FROM_*
     */
    protected abstract String payFrom();

    /**
     * 按支付渠道（alipay / wx）下单，成功时把 charge 交给 callBack
     */
    protected abstract void toOrder(String channel, IModel.AsyCallBack callBack);

    protected abstract void onPayResult(PayMsgEvent event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Requires a user already stored in MyAppLication.
     */
    protected String getMyUserId() {
        return MyAppLication.getUser_2().getData().getUserId();
    }

    //选择支付方式
    protected void choosePay(String title) {
        new DialogVerityPay(this, new DialogVerityPay.CallBack() {
            @Override
            public void payAli() {
                toPay(PayMsgEvent.PAY_TYPE_ALI, "alipay");
            }

            @Override
            public void payWx() {
                toPay(PayMsgEvent.PAY_TYPE_WEIXIN, "wx");
            }
        }, title).show();
    }

    //下单拿到 charge 后交给 Ping++ 支付
    private void toPay(String type, String channel) {
        payType = type;
        loadingDialog.show();
        toOrder(channel, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                // The charge is the order callback's object as a string, and Ping++ reports back
                // through onActivityResult with REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(PayActivity.this, object.toString());
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A missing intent or missing extras gives a null result, which falls to the cancel
            // branch like any value other than "success" or "fail".
            String result = data == null || data.getExtras() == null ? null : data.getExtras().getString("pay_result");
            onPayResult(new PayMsgEvent(payType, payFrom(),
                    "success".equals(result) ? PayMsgEvent.PAY_RESULT_SUCCESS
                            : "fail".equals(result) ? PayMsgEvent.PAY_RESULT_FAILED : PayMsgEvent.PAY_RESULT_CANCLE));
        }
    }
}
