/*
 * Lists materials of one category in a paged pull-to-refresh XListView. On a tap, it first asks
 * the server whether the current user may open the item, and only then shows the item's URL in a
 * WebViewActivity. onRefresh resets p to 1 and onLoadMore keeps it. Both call getData, which
 * requests page p of type from SuCaiModel and merges the result into list, and setadapter then
 * shows it. onDestroy clears list and drops the adapter.
 */
package com.selnelix.liushao.fragment_menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.WebViewActivity;
import com.selnelix.liushao.adapter.SuCaiAdapter;
import com.selnelix.liushao.entity.MenuData;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.SuCaiModel;
import com.selnelix.liushao.ui.xlistview_main.XListView;
import com.selnelix.liushao.util.To;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 免费区素材列表
 */

public class Fragment_MianFei extends Fragment {

    @ViewInject(R.id.fragment_menu_mianfei_listview)
    private XListView listView;

    private View view;
    private SuCaiModel model;
    /**
     * Next page to fetch. It only grows after a page arrives, so a failed load-more retries the
     * same page.
     */
    private int p=1;
    /**
     * Category label sent with every page request to SuCaiModel.getData.
     */
    private String type="免费区";
    private SuCaiAdapter adapter;
    /**
     * Shared by the callbacks and the adapter, and only changed in place.
     */
    private List<MenuData.DataBean> list=new ArrayList<>();
    private final String TAG = this.getClass().getSimpleName()+"----";

    @Override
    public void onDestroy() {
        // After this, any setadapter call that follows builds a fresh adapter over the emptied
        // list.
        if (!list.isEmpty()){
            list.clear();
        };
        adapter=null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns the same view without
        // reinjecting it or starting another refresh.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_menu_mianfei,null);
            x.view().inject(this,view);
            init();
            setListener();
            listView.startRefresh();
        }
        return view;
    }

    private void setListener() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                p=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap posts the user id to the server before anything opens. position is
                // final because it is read inside the asynchronous callback.
                String user_id = MyAppLication.getUser_2().getData().getUserId();
                RequestParams params = new RequestParams("http://www.sample-server.example:81/index.php/Api/Vip/down_doc");
                params.addBodyParameter("userId",user_id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("ceshi","result:"+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("retcode");
                            // retcode 2000 opens the tapped item's URL: position minus one indexes
                            // list, so row 1 is index 0. Code 2005 sends the user to
                            // LoginActivity, and any other code shows the reply's msg.
                            if (code == 2000) {
                                String url = list.get(position - 1).getUrl();
                                if (!TextUtils.isEmpty(url)){
                                    WebViewActivity.startWebViewActivity(getActivity(), url, "素材圈");
                                }else {
                                    To.oo("地址为空，不能正常浏览");
                                }
                            } else if (code == 2005) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                Log.e(TAG, "onSuccess: "+object.toString() );
                                To.oo(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            To.oo("打开素材失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only a toast is shown; the list is left as it was.
                        To.oo("打开素材失败，请检查网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }

    private void init() {
        model=new SuCaiModel();
    }

    private void getData(){
        model.getData(type, p, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // p is 1 only for a refresh or the first load, so page 1 replaces the list and
                // later pages append. Example: a refresh sets p to 1; on success list is cleared,
                // page 1 is added, and p becomes 2.
                if (p==1){
                    list.clear();
                }
                // Both indicators are stopped because this callback cannot tell whether a refresh
                // or a load-more started the request.
                listView.stopRefresh(true);
                listView.stopLoadMore();

                list.addAll((List<MenuData.DataBean>) object);
                setadapter();
                p++;
            }

            @Override
            public void onError(Object object) {
                // A failed first page empties the list, and setadapter redraws it so the old rows
                // disappear. A failed later page keeps what is shown.
                if (p==1){
                    list.clear();
                }
                listView.stopRefresh(false);
                listView.stopLoadMore();
                setadapter();
            }
        });
    }

    private void setadapter(){
        // Once the adapter is built, changes to list only need a notify.
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }else if (getActivity()!=null){
            // a list that arrives after the fragment is gone shows nowhere
            adapter=new SuCaiAdapter(getActivity(),list);
            listView.setAdapter(adapter);
        }
    }

}
