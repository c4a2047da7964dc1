/*
 * Membership purchase screen. getData loads the plans into list and their "name  ¥amount" labels
 * into names at the same indexes, shown in a single-choice ListView. Pressing pay takes the
 * checked row, keeps it as vip and opens PayActivity's channel choice. toOrder then orders that
 * plan, and a successful payment returns the plan name under "type" with RESULT_OK.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Vip;
import com.selnelix.liushao.entity.event.PayMsgEvent;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.VipModel;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值：选套餐和支付方式，Ping++ 支付成功后把套餐名（"type"）返回给调用方
 */
public class VipActivity extends PayActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_vip_listview)
    private ListView listView;
    @ViewInject(R.id.activity_vip_tvpay)
    private TextView tvpay;

    private VipModel model = new VipModel();
    /**
     * Parallel to names: index i in both is the same plan, which lets showPay map the checked row
     * back to a plan.
     */
    private List<Vip.DataBean> list = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set in showPay before any payment starts, then read by both toOrder and onPayResult.
     */
    private Vip.DataBean vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        x.view().inject(this);
        setActionbar(lltop, null);
        tvtitle.setText("会员充值");
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds names itself, so getData refills that list in place and notifies
        // instead of creating a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        tvpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay();
            }
        });
        getData();
    }

    //会员套餐和价格
    private void getData() {
        loadingDialog.show();
        model.getData(getMyUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                list.clear();
                names.clear();
                // The success object is cast to the plan list; both lists are cleared first so a
                // reload does not duplicate rows.
                list.addAll((List<Vip.DataBean>) object);
                for (Vip.DataBean bean : list) {
                    names.add(bean.getName() + "  ¥" + bean.getAmount());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    private void showPay() {
        // Returns -1 (INVALID_POSITION) while no row is checked.
        int position = listView.getCheckedItemPosition();
        if (position < 0 || position >= list.size()) {
            To.oo("请选择会员套餐");
            return;
        }
        vip = list.get(position);
        choosePay(vip.getName() + "  ¥" + vip.getAmount());
    }

    @Override
    protected String payFrom() {
        return PayMsgEvent.PAY_FROM_BUY_VIP;
    }

    @Override
    protected void toOrder(String channel, IModel.AsyCallBack callBack) {
        model.toAddVip(getMyUserId(), vip.getType(), vip.getDuration(), channel, vip.getAmount(), vip.getPeople(), channel, vip.getAmount(), callBack);
    }

    @Override
    protected void onPayResult(PayMsgEvent event) {
        if (PayMsgEvent.PAY_RESULT_SUCCESS.equals(event.getResult())) {
            To.oo("充值成功");
            setResult(RESULT_OK, new Intent().putExtra("type", vip.getName()));
            finish();
        } else {
            // Failed and cancelled payments keep the screen and the selected plan for another try.
            To.oo("支付未完成，请重新支付");
        }
    }
}
