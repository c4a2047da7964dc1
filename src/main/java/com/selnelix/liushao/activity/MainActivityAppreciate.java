package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.MainACtivityAdapter2;
import com.selnelix.liushao.entity.Guang;
import com.selnelix.liushao.model.AppreciateModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.dialog.Dialog_Gender;
import com.selnelix.liushao.ui.xlistview.XListView_0;
import com.selnelix.liushao.util.SpService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivityAppreciate extends BaseActivity {
    @ViewInject(R.id.activity_main2_ivback)
    private ImageView ivback;
    @ViewInject(R.id.activity_main2_listview)
    private XListView_0 xListView;
    @ViewInject(R.id.activity_main2_tvregister)
    private TextView tvregister;
    private MainACtivityAdapter2 adapter;
    private List<Guang.DataBean> list = new ArrayList<>();
    private Dialog_Gender dialog_gender;
    private AppreciateModel model;
    private String status;
    private int page = 1;
    @Override
    protected void onDestroy() {
        list.clear();
        adapter = null;
        SpService.getSP().saveStatus(status);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_appreciate);
        x.view().inject(this);
        init();
        initAnimation();
        setListener();
        xListView.startRefresh();
    }

    private void getdata() {
        if (!TextUtils.isEmpty(status))
            model.getAppreciate(status, page, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    list.add(0,((List<Guang.DataBean>)object).get(0));
                    setadapter();
                    page++;
                    xListView.stopRefresh(true);
                    xListView.setHeaderindex(list.size());
                }

                @Override
                public void onError(Object object) {
                 xListView.stopRefresh(false);
                }
            });
    }

    private void setadapter() {
        if (adapter == null){
            adapter = new MainACtivityAdapter2(this,list,xListView);
            xListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xListView.setXListViewListener(new XListView_0.IXListViewListener() {
            @Override
            public void onRefresh() {
               getdata();
            }

            @Override
            public void onLoadMore() {
                xListView.stopLoadMore();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(MainActivityAppreciate.this, UserInfoActivity_Guang.class)
                        .putExtra("userid", list.get(position - 1).getUserId()),100);
            }
        });
    }

    private void init() {
        xListView.setPullLoadEnable(true);
        dialog_gender = new Dialog_Gender(this, new Dialog_Gender.CallBack() {
            @Override
            public void back(int gender) {
                if (gender == 0) {
                    finish();
                } else {
                    if (gender == 1) {
                        if (TextUtils.equals("女", status))
                            return;
                        status = "女";
                    } else if (gender ==2){
                        if (TextUtils.equals("男", status))
                            return;
                        status = "男";
                    }
                    page = 1;
                    list.clear();
                    xListView.startRefresh();
                }

            }
        });
        dialog_gender.show();
        model = new AppreciateModel();
        status = SpService.getSP().getStatus();
    }


    private void initAnimation() {
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(this, R.anim.listview));
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.5f);
        xListView.setLayoutAnimation(controller);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
