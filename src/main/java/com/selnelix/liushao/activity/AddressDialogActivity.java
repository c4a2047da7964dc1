/*
 * Shows a bottom-anchored address picker with three tabs (province, city and town) and hands the
 * chosen names back to the starting activity as a result. Provinces load once when the screen
 * opens. Tapping an item on tab 0 or 1 fetches the next level through AddressModel and caches it
 * in the matching list, while switching tabs only reshows the cached list. Tapping an item on tab
 * 2 ends the pick. One loading dialog covers every fetch and is hidden on both success and error.
 */
package com.selnelix.liushao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Province;
import com.selnelix.liushao.model.AddressModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.GetWinDowHeight;
import com.selnelix.liushao.widget.city.AddressSelector;
import com.selnelix.liushao.widget.city.CityInterface;
import com.selnelix.liushao.widget.city.OnItemClickListener;

import java.util.ArrayList;

public class AddressDialogActivity extends BaseActivity {
    private ImageView cancle;
    private AddressSelector addressSelect;
    private LoadingDialog loadingDialog;
    /**
     * Cached lists, one per tab; the tab listener feeds these back to the selector, so each must
     * hold the last data fetched for its level.
     */
    private ArrayList<Province> provinces=new ArrayList<>();
    private ArrayList<Province> cities=new ArrayList<>();
    private ArrayList<Province> towns=new ArrayList<>();
    private AddressModel addressModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_dialog);
        // Tapping outside the window closes the picker without setting a result, so the caller
        // receives RESULT_CANCELED.
        setFinishOnTouchOutside(true);
        // initView must run before initData, because the province callback pushes data into
        // addressSelect; initData also creates loadingDialog, which every later fetch relies on.
        initDialog();
        initView();
        initData();
    }

    private void initView(){
        cancle=(ImageView)findViewById(R.id.address_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressDialogActivity.this.finish();
            }
        });
        addressSelect=(AddressSelector)findViewById(R.id.activity_dialog_address);
        // Three tabs match the three indexes, 0 to 2, that both listeners below handle.
        addressSelect.setTabAmount(3);
        addressSelect.setListTextSize(15);
        addressSelect.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface city, int tabPosition) {
                // The tab index tells which level was tapped: a province loads its cities, a city
                // loads its towns, and a town completes the pick.
                switch (tabPosition){
                    case 0:
                        getCityData(city.getCityId());
                        break;
                    case 1:
                        getTownData(city.getCityId());
                        break;
                    case 2:
                        Intent intent=new Intent();
                        // The province and city names come from the selector's own record of
                        // earlier picks, while the town is the item just tapped.
                        intent.putExtra("province",addressSelect.getProvince());
                        intent.putExtra("city",addressSelect.getCity());
                        intent.putExtra("town",city.getCityName());
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
        addressSelect.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Returning to a tab redisplays its cached list without a new request; if that
                // level was never fetched, the list is empty.
                switch (tab.getIndex()){
                    case 0:
                        selector.setCities(provinces);
                        break;
                    case 1:
                        selector.setCities(cities);
                        break;
                    case 2:
                        selector.setCities(towns);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }

    private void initData(){
        loadingDialog=new LoadingDialog(this);
        addressModel=new AddressModel();
        showDialog();
        addressModel.getProvinceData(new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The callback must deliver an ArrayList of Province for this cast; provinces is
                // filled only here, once per screen.
                provinces.addAll((ArrayList<Province>)object);
                addressSelect.setCities(provinces);
                dismissDialog();
            }

            @Override
            public void onError(Object object) {
                dismissDialog();
                Toast.makeText(AddressDialogActivity.this,object.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void showDialog(){
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    private void dismissDialog(){
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void getCityData(String id){
        showDialog();
        addressModel.getCityData(id, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Clearing first makes a new province pick replace the previous cities instead of
                // appending to them.
                cities.clear();
                cities.addAll((ArrayList<Province>)object);
                addressSelect.setCities(cities);
                dismissDialog();
            }

            @Override
            public void onError(Object object) {
                dismissDialog();
                Toast.makeText(AddressDialogActivity.this,object.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getTownData(String id){
        showDialog();
        // Towns are fetched with the same model call as cities, keyed by the id of the tapped
        // city.
        addressModel.getCityData(id, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                towns.clear();
                // A fixed entry is inserted ahead of the fetched towns, so it always sits at
                // position 0 of tab 2, and picking it returns that label as the town.
                towns.add(new Province("不限"));
                towns.addAll((ArrayList<Province>)object);
                addressSelect.setCities(towns);
                dismissDialog();
            }

            @Override
            public void onError(Object object) {
                dismissDialog();
                Toast.makeText(AddressDialogActivity.this,object.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initDialog(){
        int height= GetWinDowHeight.getScreenHeight(this);
        Window win=getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing in int math: a 1920-pixel screen gives 1920*3/4 = 1440, and
        // 1919 gives 5757/4 = 1439.
        lp.height= height*3/4;
        // Full width and bottom gravity make the activity appear as a sheet over the lower three
        // quarters of the screen.
        lp.gravity= Gravity.BOTTOM;
        win.setAttributes(lp);
    }
    /**
     * The caller reads the three extras in onActivityResult when the result code is RESULT_OK.
     */
    public static void startAction(Activity context,int requestCode){
        context.startActivityForResult(new Intent(context,AddressDialogActivity.class),requestCode);
    }
}
