/*
 * Lets the signed-in user view and edit their partner requirements. The activity loads them into a
 * shared DataBean, shows each field or a prompt, and sends the whole bean back on submit. Each
 * clickable row opens a wheel dialog, text dialog or city picker, and that dialog's callback
 * writes one field into data and its TextView; every such handler sets isun first. isun gates
 * submitting and makes back, from the toolbar arrow or the hardware key, ask before discarding. A
 * successful submit reloads from the server and clears isun. init creates model and loadingDialog,
 * so it must run before any load or submit.
 */
package com.selnelix.liushao.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.MyZeOuBiaoZhun;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.ui.dialog.Dialog_Zeoubaiozhun;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_zeoubiaozhun;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserZeouBiaozhunActivity extends BaseActivity {

    /**
     * Shown only while a submit is in flight and dismissed in both of its callbacks.
     */
    private LoadingDialog loadingDialog;

    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtijiao;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;

    @ViewInject(R.id.top_top)
    private LinearLayout llTop;

    @ViewInject(R.id.activity_userinfo_ziliao_layout1)
    private PullRefreshLayout layout;

    private MyModel model;

    @ViewInject(R.id.activity_zeoubiaozhun_content_tvbiaozhun)
    private TextView tvzeou;
    @ViewInject(R.id.activity_zeoubiaozhun_content_tvbiaoneirong)
    private TextView tvzeoucontent;
    @ViewInject(R.id.activity_userinfo_ziliao_tvage1)
    private TextView tvage;
    @ViewInject(R.id.activity_userinfo_ziliao_tvhuji1)
    private TextView tvhuji;
    @ViewInject(R.id.activity_userinfo_ziliao_tvhunyanzhuang1)
    private TextView tvhunyin;
    @ViewInject(R.id.activity_userinfo_ziliao_tvshengao1)
    private TextView tvshengao;
    @ViewInject(R.id.activity_userinfo_ziliao_tvtizhong1)
    private TextView tvtizhong;
    @ViewInject(R.id.activity_userinfo_ziliao_tvxingzuo1)
    private TextView tvxingzuo;
    @ViewInject(R.id.activity_userinfo_ziliao_tvnianshouru1)
    private TextView tvshouru;
    @ViewInject(R.id.activity_userinfo_ziliao_tvshenghuozai1)
    private TextView tvcity;
    @ViewInject(R.id.activity_userinfo_ziliao_tvyouwuzinv1)
    private TextView tvyouwuzinv;
    @ViewInject(R.id.activity_userinfo_ziliao_tvyinjiu1)
    private TextView tvyinjiu;
    @ViewInject(R.id.activity_userinfo_ziliao_tvxiyan1)
    private TextView tvxiyan;
    @ViewInject(R.id.activity_userinfo_ziliao_tvxinyang1)
    private TextView tvxinyang;

    /**
     * Set true by every edit handler as soon as its picker opens, and reset only after a
     * successful submit; while true, submit proceeds and back asks for confirmation.
     */
    private boolean isun = false;

    /**
     * Empty until the first load replaces it, so picks made before that (or after a failed load)
     * are kept and sent; fields never picked or loaded stay null and are left out of the request.
     */
    private MyZeOuBiaoZhun.DataBean data = new MyZeOuBiaoZhun.DataBean();

    /**
     * Province, city and district that the household picker opens on; each confirmed pick
     * overwrites all four entries so the picker reopens at the last choice, while only the first
     * three are passed to the builder.
     */
    private String[] citys = new String[]{"北京市", "北京市", "通州区", "邮编：123456"};
    /**
     * Same role as citys but for the work-location picker, kept separate so each picker remembers
     * its own last choice.
     */
    private String[] workCitys = new String[]{"北京市", "北京市", "通州区", "邮编：123456"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_zeoubiaozhun);
        // Must come before setActionbar and init, which read the @ViewInject fields; those stay
        // null until this call.
        x.view().inject(this);
        setActionbar(llTop, null);
        // init creates model and loadingDialog, so it has to run before getdata below or any
        // submit.
        init();
        setListener();
        // Shows the pull-refresh spinner for the first load; both getdata callbacks turn it off
        // again.
        layout.setRefreshing(true);
        getdata();
    }

    /**
     * 获取网络数据
     */
    private void getdata() {
        // Fetches by the current user's id, which is dereferenced without checks, so
        // MyAppLication.getUser_2() and its data must be non-null here.
        model.getZeouBiaozhun(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {

            @Override
            public void onSuccess(Object object) {
                // Replaces the whole bean, so a pull refresh drops picks not yet submitted while
                // isun keeps its value.
                data = (MyZeOuBiaoZhun.DataBean) object;
                layout.setRefreshing(false);
                setView();

            }

            @Override
            public void onError(Object object) {
                layout.setRefreshing(false);
                // On failure data keeps its previous values and the views are not redrawn.
                To.oo(object);
            }
        });
    }

    /**
     * Fills every row from data, falling back to a prompt when a field is null or empty, since
     * TextUtils.isEmpty covers both. Height and weight get a unit here, e.g. height "170" shows as
     * "170cm", while the picker callbacks add it with a space instead.
     */
    private void setView() {
        tvzeoucontent.setText(TextUtils.isEmpty(data.getContent()) ? "宁缺毋滥，寻找真正能牵手一辈子，能彼此照顾双方父母的人，甜甜蜜蜜的过着幸福的生活。" : data.getContent());
        tvage.setText(TextUtils.isEmpty(data.getAge()) ? "请选择年龄" : data.getAge());
        tvhuji.setText(TextUtils.isEmpty(data.getCen_register()) ? "请选择户籍" : data.getCen_register());
        tvhunyin.setText(TextUtils.isEmpty(data.getMarital_status()) ? "请选择婚姻状况" : data.getMarital_status());
        tvshengao.setText(TextUtils.isEmpty(data.getHeight()) ? "请选择身高" : data.getHeight() + "cm");
        tvtizhong.setText(TextUtils.isEmpty(data.getWeight()) ? "请选择体重" : data.getWeight() + "kg");
        tvxingzuo.setText(TextUtils.isEmpty(data.getConstellation()) ? "请选择生日" : data.getConstellation());
        tvshouru.setText(TextUtils.isEmpty(data.getYear_income()) ? "请选择年收入" : data.getYear_income());
        tvcity.setText(TextUtils.isEmpty(data.getWork_addr()) ? "请选择生活工作所在地" : data.getWork_addr());
        tvyouwuzinv.setText(TextUtils.isEmpty(data.getChildren()) ? "请选择有无子女" : data.getChildren());
        tvyinjiu.setText(TextUtils.isEmpty(data.getDrink()) ? "请选择是否饮酒" : data.getDrink());
        tvxiyan.setText(TextUtils.isEmpty(data.getSmoke()) ? "请选择是否吸烟" : data.getSmoke());
        tvxinyang.setText(TextUtils.isEmpty(data.getBelief()) ? "请选择信仰" : data.getBelief());
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // A pull down reruns the same load; getdata's callbacks clear the spinner.
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });
        tvtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTiaoJiao();
            }
        });
    }

    /**
     * 提交数据
     */
    private void toTiaoJiao() {
        // Nothing is sent unless some edit handler has run since the last successful submit; the
        // loading dialog is not opened in that case.
        if (!isun) {
            To.oo("您没做任何修改呢");
            return;
        }

        loadingDialog.show();

        // Sends every field of data in one call, so values loaded from the server but not edited
        // go back unchanged alongside the new picks.
        model.unZeouBiaozhun(MyAppLication.getUser_2().getData().getUserId(), data.getContent(), data.getAge(), data.getHeight(), data.getYear_income(),
                data.getWork_addr(), data.getCen_register(), data.getMarital_status(), data.getBelief(), data.getDrink(), data.getSmoke(), data.getChildren(),
                data.getWeight(), data.getConstellation(), new IModel.AsyCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        loadingDialog.dismiss();
                        To.dd(object);
                        // Reloads so the views show what the server stored.
                        layout.setRefreshing(true);
                        getdata();
                        isun = false;
                    }

                    @Override
                    public void onError(Object object) {
                        // isun stays true after a failed submit, so submitting can be retried and
                        // back still warns.
                        loadingDialog.dismiss();
                        To.oo(object);
                    }
                });
    }

    /**
     * 初始化
     */
    private void init() {
        tvtitle.setText(R.string.zeoubiaozhun);
        tvtijiao.setText(R.string.tijiao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();
            }
        });
        // getdata and toTiaoJiao use these without null checks, so they must exist before either
        // runs.
        model = new MyModel();
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 点击退出是如果有更改就弹出该对话框
     */
    private void toBack() {
        // With pending edits, asks first: confirming finishes without submitting, cancelling only
        // closes the dialog and keeps the edits.
        if (isun) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("放弃您做的修改吗？退出不会保存您的修改");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UserZeouBiaozhunActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * 点击要求标准
     */

    public void zeOuBiaoZhun(View view) {
        // The text dialog is seeded with the text now on screen, which may be the default sentence
        // from setView rather than anything stored in data.
        isun = true;
        Dialog_Zeoubaiozhun dialog = new Dialog_Zeoubaiozhun(this, new Dialog_Zeoubaiozhun.CallBack() {

            @Override
            public void callBack(String string) {
                data.setContent(string);
                tvzeoucontent.setText(string);
            }
        }, tvzeoucontent.getText().toString(), "想对你说");
        dialog.show();
    }

    /**
     * Last wheel position chosen for age, passed back so the dialog reopens there; starts at 0 and
     * is never set from loaded data.
     */
    private int ageindex;

    /**
     * 点击年龄
     */
    public void nianLing(View view) {
        isun = true;
        Dialog_weekview_zeoubiaozhun dialog = new Dialog_weekview_zeoubiaozhun(this, ageindex, "年龄", new Dialog_weekview_zeoubiaozhun.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setAge(str);
                ageindex = i;
                tvage.setText(str);
            }
        });
        dialog.show();

    }

    /**
     * 点击户籍
     */

    public void huJi(View view) {
        // Set when the picker opens, before any choice, so opening and then cancelling still
        // counts as a change.
        isun = true;
        //此方法支持设置多种属性
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(13)
                .title("户籍选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#f28407")
                .backgroundPop(0xa0000000)
                .confirTextColor("#ffffff")
                .cancelTextColor("#ffffff")
                .province(citys[0])
                .city(citys[1])
                .district(citys[2])
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {

            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                citys[0] = province;
                //城市
                String city = citySelected[1];
                citys[1] = city;
                //区县
                String district = citySelected[2];
                citys[2] = district;
                //邮编
                String code = citySelected[3];
                citys[3] = code;
                // Stored as province, city and district joined by hyphens, e.g. the seed values
                // give "北京市-北京市-通州区".
                String cent = province + "-" + city + "-" + district;

                data.setCen_register(cent);
                tvhuji.setText(cent);

            }
        });

    }

    /**
     * Same picker setup as huJi but backed by workCitys; only the city name goes into work_addr,
     * e.g. "北京市", though all four picked values are kept for reopening.
     */
    public void workAddr(View view) {
        isun = true;
        //此方法支持设置多种属性
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(13)
                .title("工作地")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#f28407")
                .backgroundPop(0xa0000000)
                .confirTextColor("#ffffff")
                .cancelTextColor("#ffffff")
                .province(workCitys[0])
                .city(workCitys[1])
                .district(workCitys[2])
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {

            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                workCitys[0] = province;
                //城市
                String city = citySelected[1];
                workCitys[1] = city;
                //区县
                String district = citySelected[2];
                workCitys[2] = district;
                //邮编
                String code = citySelected[3];
                workCitys[3] = code;
                String cent = city;

                data.setWork_addr(cent);
                tvcity.setText(cent);

            }
        });
    }

    /**
     * Wheel positions for the remaining pickers, each owned by one handler and updated only from
     * its own callback.
     */
    private int hunyinIndex;

    /**
     * 点击婚姻状况
     */
    public void hunYinZhuang(View view) {
        isun = true;
        // Marital status, income, constellation, children, drinking, smoking and belief all use
        // this dialog class; only the title string, index field, setter and TextView differ
        // between them.
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, hunyinIndex, "婚姻2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setMarital_status(str);
                hunyinIndex = i;
                tvhunyin.setText(str);
            }
        });
        dialog.show();
    }

    private int shenGaoIndex;

    /**
     * 点击身高
     */
    public void shenGao(View view) {
        isun = true;
        // Shares the dialog class with nianLing, told apart only by the title string; the stored
        // height has no unit, " cm" is added just for display.
        Dialog_weekview_zeoubiaozhun dialog = new Dialog_weekview_zeoubiaozhun(this, shenGaoIndex, "身高", new Dialog_weekview_zeoubiaozhun.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setHeight(str);
                shenGaoIndex = i;
                tvshengao.setText(str + " cm");
            }
        });
        dialog.show();
    }

    private int tiZhongIndex;

    /**
     * 点击体重
     */

    public void tiZhong(View view) {
        isun = true;
        Dialog_weekview_zeoubiaozhun dialog = new Dialog_weekview_zeoubiaozhun(this, tiZhongIndex, "体重", new Dialog_weekview_zeoubiaozhun.CallBack() {
            @Override
            public void callBack(String str, int i) {
                // Only the raw picked string goes into data; " kg" is for display only.
                data.setWeight(str);
                tiZhongIndex = i;
                tvtizhong.setText(str + " kg");
            }
        });
        dialog.show();
    }

    private int nianIndex;

    /**
     * 点击年收入
     */
    public void nianShouru(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, nianIndex, "年收入2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setYear_income(str);
                nianIndex = i;
                tvshouru.setText(str);
            }
        });
        dialog.show();
    }

    private int xingZuoIndex;

    /**
     * 点击选择星座
     */
    public void xingZuo(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xingZuoIndex, "星座", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                // The pick lands in the constellation field, which setView shows in the row whose
                // prompt asks for a birthday.
                data.setConstellation(str);
                xingZuoIndex = i;
                tvxingzuo.setText(str);
            }
        });
        dialog.show();
    }

    private int youWuZinvIndex;

    /**
     * 点击有无子女
     */
    public void youWuZinv(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, youWuZinvIndex, "有无子女2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setChildren(str);
                youWuZinvIndex = i;
                tvyouwuzinv.setText(str);
            }
        });
        dialog.show();
    }

    private int yinJiuIndex;

    /**
     * 点击饮酒状态
     */
    public void yinJiu(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, yinJiuIndex, "饮酒2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setDrink(str);
                yinJiuIndex = i;
                tvyinjiu.setText(str);
            }
        });
        dialog.show();
    }

    private int xiyanIndex;

    /**
     * 点击吸烟情况
     */
    public void xiyan(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xiyanIndex, "吸烟2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setSmoke(str);
                xiyanIndex = i;
                tvxiyan.setText(str);
            }
        });
        dialog.show();
    }

    private int xinYangIndex;

    /**
     * 点击信仰
     */
    public void xinYang(View view) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xinYangIndex, "信仰2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String str, int i) {
                data.setBelief(str);
                xinYangIndex = i;
                tvxinyang.setText(str);
            }
        });
        dialog.show();
    }

    /**
     * 物理按键的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toBack();
                // consumed so the confirmation dialog is not bypassed by the default back handling
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
