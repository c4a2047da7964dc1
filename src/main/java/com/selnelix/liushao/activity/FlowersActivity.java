/*
 * Flower-gift screen. startFlowersActivity opens it with the recipient's id, avatar path, nickname
 * and age as extras. It fetches a unit price and lets the user adjust a count of at least one,
 * showing price times count as the total. Pressing send opens PayActivity's channel choice, where
 * toOrder places the order with that count and amount. Only a successful payment result triggers
 * model.toFlowers, and the screen closes once that call succeeds. price stays null until the price
 * request succeeds, so setCount and showPay check it before getAmount parses it.
 */
package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.event.PayMsgEvent;
import com.selnelix.liushao.model.FlowersModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.util.To;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.Locale;

/**
 * 给会员送花：单价 × 数量，Ping++ 支付成功后记录送花
 */
public class FlowersActivity extends PayActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_flowers_ivhead)
    private ImageView ivhead;
    @ViewInject(R.id.activity_flowers_tvname)
    private TextView tvname;
    @ViewInject(R.id.activity_flowers_tvage)
    private TextView tvage;
    @ViewInject(R.id.activity_flowers_tvprice)
    private TextView tvprice;
    @ViewInject(R.id.activity_flowers_tvcount)
    private TextView tvcount;
    @ViewInject(R.id.activity_flowers_tvamount)
    private TextView tvamount;

    private FlowersModel model = new FlowersModel();
    /**
     * Recipient's user id from the "userId" extra, passed to both the order and the gift record.
     */
    private String userId;
    /**
     * Unit price kept as the server's string and set only after it parses as a double, so
     * getAmount's parse holds once this is non-empty.
     */
    private String price;
    /**
     * Never below 1, because every change goes through setCount, which clamps.
     */
    private int count = 1;

    public static void startFlowersActivity(Context context, String userId, String headPic, String nickName, String age) {
        Intent intent = new Intent(context, FlowersActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("headPic", headPic);
        intent.putExtra("nickName", nickName);
        intent.putExtra("age", age);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowers);
        x.view().inject(this);
        setActionbar(lltop, null);
        tvtitle.setText("送花");
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // The avatar path from the extra is appended to a fixed image host, and the same
        // placeholder drawable shows while loading and on failure.
        x.image().bind(ivhead, "http://www.images.example:81/" + intent.getStringExtra("headPic"), new ImageOptions.Builder()
                .setCircular(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).build());
        tvname.setText(intent.getStringExtra("nickName"));
        String age = intent.getStringExtra("age");
        // An empty or missing age shows nothing rather than a bare age suffix.
        tvage.setText(TextUtils.isEmpty(age) ? "" : age + "岁");
        setListener();
        // Runs before the price arrives, so the count shows 1 and the total stays blank until
        // getPrice succeeds.
        setCount(1);
        getPrice();
    }

    private void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.top_ivback:
                        finish();
                        break;
                    case R.id.activity_flowers_tvjian:
                        // Pressing minus at 1 stays at 1, because setCount clamps with Math.max.
                        setCount(count - 1);
                        break;
                    case R.id.activity_flowers_tvjia:
                        setCount(count + 1);
                        break;
                    case R.id.activity_flowers_tvsend:
                        showPay();
                        break;
                }
            }
        };
        ivback.setOnClickListener(listener);
        findViewById(R.id.activity_flowers_tvjian).setOnClickListener(listener);
        findViewById(R.id.activity_flowers_tvjia).setOnClickListener(listener);
        findViewById(R.id.activity_flowers_tvsend).setOnClickListener(listener);
    }

    //花的单价
    private void getPrice() {
        model.getPrice(new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Parses only to validate: a non-numeric reply throws here, leaves price
                    // unchanged and reaches the failure toast.
                    Double.parseDouble(object.toString());
                    price = object.toString();
                    tvprice.setText("单价：¥" + price);
                    // Recomputes the total now that a price exists, keeping whatever count the
                    // user already picked.
                    setCount(count);
                } catch (Exception e) {
                    To.oo("获取花的单价,失败");
                }
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
            }
        });
    }

    //数量至少 1，合计 = 单价 × 数量
    private void setCount(int c) {
        // For example, c = 0 gives count 1, and with price "5.5" and count 3 the total text reads
        // 16.50.
        count = Math.max(1, c);
        tvcount.setText(String.valueOf(count));
        tvamount.setText(TextUtils.isEmpty(price) ? "" : "合计：¥" + getAmount());
    }

    private String getAmount() {
        // Locale.US fixes a dot decimal separator, so the amount string sent with the order does
        // not depend on the device locale; for example, "9.9" × 2 gives "19.80".
        return String.format(Locale.US, "%.2f", Double.parseDouble(price) * count);
    }

    private void showPay() {
        if (TextUtils.isEmpty(price)) {
            To.oo("未获取到花的单价，请稍后再试");
            // Retries the price fetch so that a later press can go through.
            getPrice();
            return;
        }
        choosePay("送花 " + count + " 朵  ¥" + getAmount());
    }

    @Override
    protected String payFrom() {
        return PayMsgEvent.PAY_FROM_GIVE_FLOWER;
    }

    @Override
    protected void toOrder(String channel, IModel.AsyCallBack callBack) {
        // The amount is recomputed from the current price and count, matching the figure shown in
        // the payment dialog title.
        model.getOrdson(getMyUserId(), userId, count, getAmount(), channel, callBack);
    }

    //支付成功才记录送花
    @Override
    protected void onPayResult(PayMsgEvent event) {
        // Failed and cancelled results both stop here, leaving the screen open for another
        // attempt.
        if (!PayMsgEvent.PAY_RESULT_SUCCESS.equals(event.getResult())) {
            To.oo("支付未完成，请重新支付");
            return;
        }
        loadingDialog.show();
        model.toFlowers(getMyUserId(), userId, count, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
                // Closes only after the gift is recorded; on error the dialog is dismissed and the
                // screen stays.
                finish();
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }
}
