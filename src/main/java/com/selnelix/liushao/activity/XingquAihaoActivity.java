/*
 * Shows a user's interest tags in six tag-flow groups, one personal-tag group and five category
 * groups, and lets each group be edited on a separate screen. onCreate wires the views, creates
 * the model and starts a fetch. The fetched entries are stored in list, and each setadapter method
 * copies its category's selected tags into its own string list and binds an adapter to that list
 * on first use. Pull-to-refresh repeats the fetch. Each group's edit handler opens
 * AddBiaoqianActivity with the group's current tags and a request code, and onActivityResult
 * replaces that group's list from the comma-joined reply and redraws it.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.FlowAdapter_tadebiaoqian;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu0;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu1;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu2;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu3;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu4;
import com.selnelix.liushao.entity.Biaoqian;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.XingQuModel;
import com.selnelix.liushao.util.To;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XingquAihaoActivity extends BaseActivity {
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.activity_xingqu_aihao_flowbiaoqian)
    private TagFlowLayout layoutbiaoqian;
    @ViewInject(R.id.activity_xingqu_aihao_flowdianying)
    private TagFlowLayout layoutdianying;
    @ViewInject(R.id.activity_xingqu_aihao_layyinyue)
    private TagFlowLayout layoutyinyue;
    @ViewInject(R.id.activity_xingqu_aihao_layshuji)
    private TagFlowLayout layoutshuji;
    @ViewInject(R.id.activity_xingqu_aihao_laymeishi)
    private TagFlowLayout layoutmeishi;
    @ViewInject(R.id.activity_xingqu_aihao_layyundong)
    private TagFlowLayout layoutyundong;
    @ViewInject(R.id.activgity_xingqu_aihao_layout)
    private PullRefreshLayout layout;
    /**
     * Created in init, which onCreate runs before getdata; getdata dereferences it, so the model
     * must exist before any fetch starts.
     */
    private XingQuModel model;
    /**
     * Raw per-category entries from the last successful fetch; it is cleared and refilled on each
     * success, and every setadapter method searches it by type string.
     */
    private List<Biaoqian.DataBean> list = new ArrayList<>();
    private FlowAdapter_tadebiaoqian adapter_biaoqian;
    private FlowAdapter_xingqu0 flowAdapter_xingqu0;
    private FlowAdapter_xingqu1 flowAdapter_xingqu1;
    private FlowAdapter_xingqu2 lowAdapter_xingqu2;
    private FlowAdapter_xingqu3 flowAdapter_xingqu3;
    private FlowAdapter_xingqu4 flowAdapter_xingqu4;
    /**
     * Backing lists for the six groups: strings0 holds the personal tags and strings1 to strings5
     * hold the categories handled by setadapter1 to setadapter5. Each list is handed to its
     * adapter when the adapter is built, later changed in place, and then followed by
     * notifyDataChanged.
     */
    private List<String> strings0 = new ArrayList<>();
    private List<String> strings1 = new ArrayList<>();
    private List<String> strings2 = new ArrayList<>();
    private List<String> strings3 = new ArrayList<>();
    private List<String> strings4 = new ArrayList<>();
    private List<String> strings5 = new ArrayList<>();

    @Override
    protected void onDestroy() {
        list.clear();
        strings0.clear();
        strings1.clear();
        strings2.clear();
        strings3.clear();
        strings4.clear();
        strings5.clear();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingqu_aihao);
        // Injection must run before anything touches the @ViewInject fields, which stay null until
        // then.
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setListener();
        // Shows the refresh indicator for the first load; both callbacks in getdata switch it off
        // again.
        layout.setRefreshing(true);
        getdata();
    }

    private void getdata() {
        model.getBiaoqian(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                list.clear();
                // The callback delivers an untyped object that is cast to the entry list, so the
                // model has to return a List of Biaoqian.DataBean on success.
                list.addAll((List<Biaoqian.DataBean>) object);
                // Rebinds all six groups from the new list; see setadapter0 and setadapter1 for
                // how an adapter that already exists is handled.
                setadapter0();
                setadapter1();
                setadapter2();
                setadapter3();
                setadapter4();
                setadapter5();
                layout.setRefreshing(false);
            }

            @Override
            public void onError(Object object) {
                // Passes the error object to To.oo, then stops the indicator so a new pull can
                // start.
                To.oo(object);
                layout.setRefreshing(false);
            }
        });
    }

    /**
     * First call: finds the first entry whose type matches, adds its selected tags to strings1,
     * stops at that match, and builds the adapter over strings1. Later calls only notify the
     * existing adapter, so strings1 keeps what it holds, including edits from onActivityResult,
     * and is not refilled from list. If no entry matches, the group starts empty.
     */
    private void setadapter1() {
        if (flowAdapter_xingqu0 == null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("喜欢的电影", list.get(i).getType())) {
                    strings1.addAll(list.get(i).getSelected());
                    break;
                }
            }
            flowAdapter_xingqu0 = new FlowAdapter_xingqu0(strings1, this);
            layoutdianying.setAdapter(flowAdapter_xingqu0);
        } else {
            flowAdapter_xingqu0.notifyDataChanged();
        }
    }

    /**
     * Same pattern as setadapter1, applied to strings2, its category string and layoutyinyue.
     */
    private void setadapter2() {
        if (flowAdapter_xingqu1 == null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("喜欢的音乐", list.get(i).getType())) {
                    strings2.addAll(list.get(i).getSelected());
                    break;
                }
            }
            flowAdapter_xingqu1 = new FlowAdapter_xingqu1(strings2, this);
            layoutyinyue.setAdapter(flowAdapter_xingqu1);
        } else {
            flowAdapter_xingqu1.notifyDataChanged();
        }
    }

    /**
     * Same pattern as setadapter1, applied to strings3 and layoutshuji; the adapter field is
     * lowAdapter_xingqu2.
     */
    private void setadapter3() {
        if (lowAdapter_xingqu2 == null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("喜欢的书籍", list.get(i).getType())) {
                    strings3.addAll(list.get(i).getSelected());
                    break;
                }
            }
            lowAdapter_xingqu2 = new FlowAdapter_xingqu2(strings3, this);
            layoutshuji.setAdapter(lowAdapter_xingqu2);
        } else {
            lowAdapter_xingqu2.notifyDataChanged();
        }
    }

    /**
     * Same pattern as setadapter1, applied to strings4 and layoutmeishi.
     */
    private void setadapter4() {
        if (flowAdapter_xingqu3 == null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("喜欢的美食", list.get(i).getType())) {
                    strings4.addAll(list.get(i).getSelected());
                    break;
                }
            }
            flowAdapter_xingqu3 = new FlowAdapter_xingqu3(strings4, this);
            layoutmeishi.setAdapter(flowAdapter_xingqu3);
        } else {
            flowAdapter_xingqu3.notifyDataChanged();
        }
    }

    /**
     * Same pattern as setadapter1, applied to strings5 and layoutyundong.
     */
    private void setadapter5() {
        if (flowAdapter_xingqu4 == null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("喜欢的运动", list.get(i).getType())) {
                    strings5.addAll(list.get(i).getSelected());
                    break;
                }
            }
            flowAdapter_xingqu4 = new FlowAdapter_xingqu4(strings5, this);
            layoutyundong.setAdapter(flowAdapter_xingqu4);
        } else {
            flowAdapter_xingqu4.notifyDataChanged();
        }
    }

    /**
     * Pulling down reruns getdata; getdata's callbacks end the refreshing state whether the
     * request succeeds or fails.
     */
    private void setListener() {
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });
    }

    /**
     * Public with a View argument so it can serve as a click handler bound from the layout. It
     * sends the current personal tags together with the type string that setadapter0 matches, and
     * request code 30 routes the reply in onActivityResult.
     */
    public void geRenbiaoqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        // The field is declared as List, so it is cast to Serializable for putExtra; the object is
        // an ArrayList, which implements Serializable.
        intent.putExtra("list", (Serializable) strings0);
        intent.putExtra("type", "个人标签");
        startActivityForResult(intent, 30);
    }

    /**
     * Request codes step by ten per group: 40 here for strings1, then 50, 60, 70 and 80 for
     * strings2 to strings5. Each code pairs with the same type string its setadapter method
     * matches.
     */
    public void videoBiaoqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        intent.putExtra("list", (Serializable) strings1);
        intent.putExtra("type", "喜欢的电影");
        startActivityForResult(intent, 40);
    }

    public void musicBiaoqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        intent.putExtra("list", (Serializable) strings2);
        intent.putExtra("type", "喜欢的音乐");
        startActivityForResult(intent, 50);
    }

    public void bookBioaoqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        intent.putExtra("list", (Serializable) strings3);
        intent.putExtra("type", "喜欢的书籍");
        startActivityForResult(intent, 60);
    }

    public void cookBiaoqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        intent.putExtra("list", (Serializable) strings4);
        intent.putExtra("type", "喜欢的美食");
        startActivityForResult(intent, 70);
    }

    public void runBiaopqian(View view) {
        Intent intent = new Intent(this, AddBiaoqianActivity.class);
        intent.putExtra("list", (Serializable) strings5);
        intent.putExtra("type", "喜欢的运动");
        startActivityForResult(intent, 80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data changes anything, so a cancel leaves the group as it
        // was. The reply is one comma-joined string under "biaoqian": "a,b" becomes ["a","b"] and
        // "a" becomes ["a"]. String.split drops trailing empty parts, so "a,b," also yields two
        // tags.
        if (requestCode == 30 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings0.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings0.add(split[i]);
                }
            } else {
                strings0.add(s);
            }
            // The adapter already exists after the first fetch, so this only redraws the replaced
            // list.
            setadapter0();
        }
        // The blocks for codes 40 to 80 repeat the code-30 block for strings1 to strings5, each
        // ending with the matching setadapter1 to setadapter5 call.
        if (requestCode == 40 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings1.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings1.add(split[i]);
                }
            } else {
                strings1.add(s);
            }
            setadapter1();
        }
        if (requestCode == 50 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings2.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings2.add(split[i]);
                }
            } else {
                strings2.add(s);
            }
            setadapter2();
        }
        if (requestCode == 60 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings3.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings3.add(split[i]);
                }
            } else {
                strings3.add(s);
            }
            setadapter3();
        }
        if (requestCode == 70 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings4.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings4.add(split[i]);
                }
            } else {
                strings4.add(s);
            }
            setadapter4();
        }
        if (requestCode == 80 && resultCode == RESULT_OK && data != null) {
            String s = data.getStringExtra("biaoqian");
            strings5.clear();
            if (s.indexOf(",") != -1) {
                String[] split = s.split(",");
                for (int i = 0; i < split.length; i++) {
                    strings5.add(split[i]);
                }
            } else {
                strings5.add(s);
            }
            setadapter5();
        }
    }

    /**
     * Unlike setadapter1 to setadapter5, this adds the selected tags of every entry typed as
     * personal tags instead of stopping at the first match. It checks for an existing adapter
     * first, so later calls only notify it and leave strings0 as edited.
     */
    private void setadapter0() {
        if (adapter_biaoqian != null) {
            adapter_biaoqian.notifyDataChanged();
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("个人标签", list.get(i).getType())) {
                    strings0.addAll(list.get(i).getSelected());
                }
            }
            adapter_biaoqian = new FlowAdapter_tadebiaoqian(strings0, this);
            layoutbiaoqian.setAdapter(adapter_biaoqian);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        tvtitle.setText(R.string.xingquaihao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        model = new XingQuModel();
    }
}
