/*
 * Paid verification screen for a new user. On open it asks the verify model for the fee with a
 * null channel, and the pay button enters PayActivity's channel choice, where toOrder repeats that
 * call with the chosen channel. After a successful payment it upgrades the account by mobile
 * number. It then checks the profile and routes to the home, photo-upload or profile-fill screen
 * before closing. The loading dialog stays up from the upgrade until goNext.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.event.PayMsgEvent;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.VerifyModel;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新用户付费认证：支付成功后改为认证会员，再按资料完成情况继续登录流程
 */
public class VerifyActivity extends PayActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_verify_tvmoney)
    private TextView tvmoney;
    @ViewInject(R.id.activity_verify_tvpay)
    private TextView tvpay;

    private VerifyModel model = new VerifyModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        x.view().inject(this);
        setActionbar(lltop, null);
        tvtitle.setText("付费认证");
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePay("请选择支付方式");
            }
        });
        getMoney();
    }

    //认证费用
    private void getMoney() {
        // With a null channel the reply is read only for its "amount" field; toOrder makes the
        // same call with a channel and passes the reply on as the charge.
        model.getPing(getMyUserId(), null, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                tvmoney.setText("认证费用：¥" + GetJsonRetcode.getStringValue("amount", object.toString()));
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
            }
        });
    }

    @Override
    protected String payFrom() {
        return PayMsgEvent.PAY_FROM_VERIFY_IDENT;
    }

    @Override
    protected void toOrder(String channel, IModel.AsyCallBack callBack) {
        model.getPing(getMyUserId(), channel, callBack);
    }

    @Override
    protected void onPayResult(PayMsgEvent event) {
        if (!PayMsgEvent.PAY_RESULT_SUCCESS.equals(event.getResult())) {
            To.oo("支付未完成，请重新支付");
            return;
        }
        loadingDialog.show();
        // The upgrade is keyed by mobile number, while the fee and the order use the user id.
        model.toVerifyVip(MyAppLication.getUser_2().getData().getMobile(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                To.oo(object);
                // The dialog is left showing here, and goNext dismisses it after the profile
                // check.
                toNextPage();
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    //同 LoginActivity.toNextPage：资料未填 → 填资料；未传照片 → 传照片；都有 → 首页
    private void toNextPage() {
        model.toCheckUserInfo(getMyUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                boolean isUploaded = false;
                boolean isPicLoaded = false;
                try {
                    JSONObject data = JSON.parseObject(object.toString()).getJSONObject("data");
                    // picnum above 0 means at least one photo and status 1 means the profile is
                    // filled; a missing field throws on unboxing and lands in the catch.
                    isPicLoaded = data.getInteger("picnum") > 0;
                    isUploaded = data.getInteger("status") == 1;
                } catch (Exception e) {
                    // A parse failure treats the profile as unfilled, so the user goes to the
                    // profile form whatever isPicLoaded holds.
                    isUploaded = false;
                }
                goNext(isUploaded, isPicLoaded);
            }

            @Override
            public void onError(Object object) {
                // A failed check also sends the user to fill in the profile.
                goNext(false, false);
            }
        });
    }

    private void goNext(boolean isUploaded, boolean isPicLoaded) {
        loadingDialog.dismiss();
        // For example, status 1 with picnum 0 opens AddPhotoActivity tagged "VERIFY", and status 0
        // opens the profile form whatever picnum is.
        if (isUploaded && isPicLoaded) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (isUploaded) {
            Intent intent = new Intent(this, AddPhotoActivity.class);
            intent.putExtra("from", "VERIFY");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UserinfoVerifyActivity.class));
        }
        // Finishes in every branch, so back does not return to the payment screen.
        finish();
    }
}
