/*
 * Lists the visitor records of the logged-in user, fetched through MsgModell.getRecordData when
 * the screen opens and again on each pull-to-refresh. A success replaces the list's contents, and
 * an error shows the message and empties it. Either way the shared list is pushed to the adapter
 * and the spinner stops. Tapping a row opens UserInfoActivity_Main for that visitor.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.LatelyAdapter;
import com.selnelix.liushao.entity.Lately;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MsgModell;
import com.selnelix.liushao.util.To;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//谁访问过我
public class LatelyActivity extends BaseActivity {
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_lately_listview)
    private ListView lv;
    @ViewInject(R.id.activity_lately_layout)
    private PullRefreshLayout layout;
    /**
     * The same list object is given to the adapter, so it is changed in place and then the adapter
     * is notified.
     */
    private List<Lately.DataBean> list = new ArrayList<>();
    private LatelyAdapter adapter;
    private MsgModell model;

    @Override
    protected void onDestroy() {
        list.clear();
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lately);
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setListener();
        layout.setRefreshing(true);
        getdata();
    }

    private void setListener() {
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LatelyActivity.this, UserInfoActivity_Main.class);
                // The visitor's id goes out under the "userid" key.
                intent.putExtra("userid", list.get(position).getVisit_id());
                startActivity(intent);
            }
        });
    }

    //联网访问获取列表
    private void getdata() {
        model.getRecordData(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Clearing first makes a refresh replace the rows rather than append to them.
                list.clear();
                list.addAll((List) object);
                setadapter();
                layout.setRefreshing(false);
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                // An error leaves an empty list rather than stale rows.
                list.clear();
                setadapter();
                layout.setRefreshing(false);
            }
        });
    }

    private void setadapter() {
        // The adapter is built on the first load; later loads only notify it.
        if (adapter == null) {
            adapter = new LatelyAdapter(this, list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        tvtitle.setText(R.string.lately);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.setRefreshStyle(3);
        model = new MsgModell();
    }
}
