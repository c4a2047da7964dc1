/*
 * Flower-record screen with two tabs, received and sent. The radio group maps the "out" button to
 * index 1 and any other to index 0, and setView swaps the shown fragment inside one container.
 * Both fragments are created with the activity and reused, and fIndex tracks which one is visible.
 */
package com.selnelix.liushao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.fragment_flowers.FragmentLowersIn;
import com.selnelix.liushao.fragment_flowers.FragmentLowersOut;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 送花记录：收到的花 / 送出的花
 */
public class FlowersRecordActivity extends BaseActivity {
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_flowers_record_rg)
    private RadioGroup rg;

    /**
     * Index 0 is the received list and index 1 the sent list; the radio listener's mapping relies
     * on this order.
     */
    private Fragment[] fragments = {new FragmentLowersIn(), new FragmentLowersOut()};
    /**
     * -1 means nothing has been shown yet, so the first setView call hides nothing.
     */
    private int fIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowers_record);
        x.view().inject(this);
        setActionbar(lltop, null);
        tvtitle.setText("送花记录");
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setView(checkedId == R.id.activity_flowers_record_rbout ? 1 : 0);
            }
        });
        setView(0);
    }

    //每个 Fragment 只 add 一次，之后只 hide/show，保留列表状态
    private void setView(int i) {
        // Re-selecting the current tab returns early instead of committing an empty transaction.
        if (fIndex == i) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fIndex != -1) {
            ft.hide(fragments[fIndex]);
        }
        // isAdded prevents adding the same fragment a second time, which the fragment manager
        // refuses with an exception.
        if (!fragments[i].isAdded()) {
            ft.add(R.id.activity_flowers_record_fl, fragments[i]);
        }
        ft.show(fragments[i]);
        ft.commit();
        fIndex = i;
    }
}
