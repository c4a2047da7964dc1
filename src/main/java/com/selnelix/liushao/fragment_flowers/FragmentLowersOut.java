/*
 * Shows the signed-in user's sent-flower records in a paged pull-to-refresh XListView, and opens
 * the recipient's profile when a row is tapped. It reuses the received-records layout and list id.
 * Refresh and load-more both go through getdata, which asks MsgModell.getFlowersRead for page p
 * and merges the result into list.
 */
package com.selnelix.liushao.fragment_flowers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.adapter.FlowersRecordAdapter_out;
import com.selnelix.liushao.entity.Flowers_out;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MsgModell;
import com.selnelix.liushao.ui.xlistview_main.XListView;
import com.selnelix.liushao.util.To;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人送花记录
 */

public class FragmentLowersOut extends Fragment {

    @ViewInject(R.id.fragment_flowers_in_listview)
    private  XListView listView;

    private View view;
    /**
     * Next page to request. A refresh resets it to 1, and it only advances after a page arrives,
     * so a failed load-more asks for the same page again.
     */
    private int p=1;
    private FlowersRecordAdapter_out adapter;
    private MsgModell model;
    /**
     * Changed in place with clear and addAll and never reassigned, so each change only needs a
     * notify once the adapter exists.
     */
    private List<Flowers_out.DataBean> list=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a later call returns the same view without
        // reinjecting it or starting another refresh.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_flowers_in, null);
            x.view().inject(this, view);
            init();
            setListener();
            listView.startRefresh();
        }
        return view;
    }

    private void setListener(){
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getdata(true);
            }

            @Override
            public void onLoadMore() {
                getdata(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the received list, this opens the profile of the record's accept id.
                // Position minus one indexes list, so row 1 maps to index 0.
                UserInfoActivity_Main.startUserrinfoActivity(getActivity(), list.get(position - 1).getAccept_id(), list.get(position - 1).getVip_status());
            }
        });
    }

    private void getdata(final boolean isRefresh){
        if (isRefresh){
            p=1;
        }
        // Example: after the first refresh succeeds p is 2, so the next load-more fetches page 2
        // and, on success, leaves p at 3.
        model.getFlowersRead(MyAppLication.getUser_2().getData().getUserId(), p, new IModel.AsyCallBack(){

            @Override
            public void onSuccess(Object object) {
                // A refresh replaces the list with the new page, while a load-more appends to it.
                if (isRefresh){
                    listView.stopRefresh(isRefresh);
                    list.clear();
                }else {
                    listView.stopLoadMore();
                }

                list.addAll((List<Flowers_out.DataBean>) object);
                setadapter();
                p++;
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                // A failed refresh empties the list and redraws it, but a failed load-more keeps
                // the records already shown.
                if (isRefresh){
                    listView.stopRefresh(false);
                    list.clear();
                    setadapter();
                }else {
                    listView.stopLoadMore();
                }
            }
        });
    }

    private void setadapter() {
        // The adapter is built on the first result and only notified after that.
        if (adapter==null){
            adapter=new FlowersRecordAdapter_out(getActivity(),list);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        model=new MsgModell();
    }

}
