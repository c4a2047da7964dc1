/*
 * Lets the user tick tags of one kind from a list loaded from the server, add new tags through a
 * dialog, and submit the ticked names back to the caller. The caller passes the tag kind and the
 * names already chosen as intent extras, and init reads them. onCreate then shows the loading
 * dialog and starts a pull refresh, whose listener calls getdata. On success getdata replaces the
 * shared list and calls setadapter, which builds the adapter on its first run and only redraws
 * after that. Row clicks and the add dialog change that same list, and toTijiao joins the ticked
 * names for upload.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.BiaoqianAdapter;
import com.selnelix.liushao.entity.GeRenBiaoqian;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.XingQuModel;
import com.selnelix.liushao.ui.dialog.Dialog_addbiaoqian;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.ui.xlistview_main.XListView;
import com.selnelix.liushao.util.To;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddBiaoqianActivity extends BaseActivity {


    /**
     * 从外面获得值，里面不用声明
     */
    //已选择的标签;
    private List<String> selectedTags = new ArrayList<>();

    @ViewInject(R.id.activity_add_biaoqian_listview)
    private XListView xListView;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;

    private LoadingDialog loadingDialog;
    private XingQuModel model;
    private List<GeRenBiaoqian.DataBean> list = new ArrayList<>();
    private Dialog_addbiaoqian dialog_addbiaoqian;
    private BiaoqianAdapter adapter;
     /**
      * init overwrites this with the "type" extra; the same value goes to the list request, the
      * submit request and the add dialog.
      */
     private String type = "个人标签";
    @ViewInject(R.id.top_top)
    private LinearLayout lltop;


    @Override
    protected void onDestroy() {
        // Fields are dropped here while a request may still be running, which is why the reply
        // handlers check loadingDialog for null before dismissing it.
        dialog_addbiaoqian = null;
        model = null;
        list.clear();
        adapter = null;
        loadingDialog = null;
        selectedTags.clear();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_biaoqian);
        x.view().inject(this);
        setActionbar(lltop,null);
        init();
        setlistener();
        loadingDialog.show();
        xListView.startRefresh();
    }

    private void setadapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // Pre-ticking happens only while the adapter is first built, so it uses the first list
            // that arrives; later refreshes replace the entries without re-applying the chosen
            // names.
            if(selectedTags!=null&&selectedTags.size()!=0){
                for (int i = 0; i < list.size(); i++) {
                    if (selectedTags.contains(list.get(i).getType_name())){
                        list.get(i).setSed(true);
                    }
                }
            }
            adapter = new BiaoqianAdapter(AddBiaoqianActivity.this, list);
            xListView.setAdapter(adapter);
        }
        // loadingDialog is null once the screen closed (onDestroy) before the list arrived
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void setlistener() {
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getdata(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more is switched off in the line above, so this only resets the footer
                // state if it is ever fired.
                xListView.stopLoadMore();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position is shifted down by one to index the list (position 3 flips
                // entry 2), then the adapter redraws.
                list.get(position - 1).setSed(!list.get(position - 1).isSed());
                setadapter();
            }
        });
        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTijiao();
            }
        });
    }

    private void toTijiao() {
        // Only ticked entries are joined, each followed by a comma: ticks on A and C give "A,C,".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSed()) {
                buffer.append(list.get(i).getType_name());
                buffer.append(",");
            }
        }
        // An empty buffer means nothing is ticked, so a toast is shown and no request is sent.
        if (buffer.length() < 1) {
            To.oo("请选择或者新建标签哦");
        } else {
            // Dropping the last comma turns "A,C," into "A,C" before it is sent.
            buffer.deleteCharAt(buffer.length() - 1);
            loadingDialog.show();
            model.tiJiaoBiaoqian(type, MyAppLication.getUser_2().getData().getUserId(), buffer.toString(), new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object o) {
                    loadingDialog.dismiss();
                    // The joined names return to the caller as the "biaoqian" extra, on the intent
                    // that started this screen, with RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("biaoqian", buffer.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    To.dd(o);
                }

                @Override
                public void onError(Object o) {
                    loadingDialog.dismiss();
                    To.oo(o);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void getdata(final boolean isRefresh) {
        model.getXingqulist(type, MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Only onRefresh calls getdata, and always with true, so the else branch only
                // resets the load-more footer.
                if (isRefresh) {
                    list.clear();
                    list.addAll((List<GeRenBiaoqian.DataBean>) o);
                    xListView.stopRefresh(true);
                } else {
                    xListView.stopLoadMore();
                }
                setadapter();
            }

            @Override
            public void onError(Object o) {
                To.oo(o);
                if (isRefresh) {
                    xListView.stopRefresh(false);
                } else {
                    xListView.stopLoadMore();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @SuppressWarnings("unchecked")
    private void init() {
        selectedTags = (List<String>) getIntent().getSerializableExtra("list");
        type = getIntent().getStringExtra("type");
        loadingDialog = new LoadingDialog(AddBiaoqianActivity.this);
        tvtitle.setText(R.string.xuanzebiaoqian);
        tvtitle_ri.setText(R.string.tijiao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        model = new XingQuModel();
        dialog_addbiaoqian = new Dialog_addbiaoqian(AddBiaoqianActivity.this, new Dialog_addbiaoqian.CallBack() {
            @Override
            public void callBack(String s) {
                // A tag created in the dialog is inserted as the first entry with its flag set to
                // true, and the list scrolls to the top so the user can see it.
                list.add(0, new GeRenBiaoqian.DataBean("0", s, true));
                setadapter();
                xListView.smoothScrollToPosition(0);
            }
        }, model,type);

    }

    /**
     * 添加标签
     *
     * @param view
     */
    public void addBiaoQian(View view) {
        // init must have run first, because it builds the dialog shown here.
        dialog_addbiaoqian.show();
    }

}
