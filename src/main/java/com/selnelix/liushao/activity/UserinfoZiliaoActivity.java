/*
 * Edits the signed-in user's basic profile. It loads the profile through MyModel into the shared
 * data bean, shows each field or a prompt, and lets each row open a picker or text dialog that
 * writes both the bean and that row's TextView. Submit sends the whole bean in one call. The isun
 * flag is set by every editing handler and cleared after a successful save, and it decides whether
 * submit sends anything and whether leaving asks for confirmation. Address rows go through
 * AddressDialogActivity and come back in onActivityResult, keyed by request code 0 or 1. When
 * started with from=VERIFY, either a loaded profile with any checked field filled or a successful
 * save moves on to AddPhotoActivity and closes this screen.
 */
package com.selnelix.liushao.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Myinfo;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.ui.dialog.Dialog_nick_name;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_info;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.ConstellationHepler;
import com.selnelix.liushao.util.To;

import java.util.Calendar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户基本资料
 */

public class UserinfoZiliaoActivity extends BaseActivity {
    @ViewInject(R.id.activity_userinfo_ziliao_layout)
    private PullRefreshLayout layout;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtijiao;//提交按钮
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_userinfo_ziliao_tvname)
    private TextView tvname;
    @ViewInject(R.id.activity_userinfo_ziliao_tvbir_day)
    private TextView tvbir_day;
    @ViewInject(R.id.activity_userinfo_ziliao_tvage)
    private TextView tvage;
    @ViewInject(R.id.activity_userinfo_ziliao_tvminzu)
    private TextView tvminzu;
    @ViewInject(R.id.activity_userinfo_ziliao_tvhuji)
    private TextView tvhuji;
    @ViewInject(R.id.activity_userinfo_ziliao_tvhunyanzhuang)
    private TextView tvhunyin;
    @ViewInject(R.id.activity_userinfo_ziliao_tvqiwang)
    private TextView tvqiwang;//期望几年结婚
    @ViewInject(R.id.activity_userinfo_ziliao_tvshengao)
    private TextView tvshengao;//身高
    @ViewInject(R.id.activity_userinfo_ziliao_tvtizhong)
    private TextView tvtizhong;//体重
    @ViewInject(R.id.activity_userinfo_ziliao_tvxingzuo)
    private TextView tvxingzuo;
    @ViewInject(R.id.activity_userinfo_ziliao_tvzhiye)
    private TextView tvzhiye;
    @ViewInject(R.id.activity_userinfo_ziliao_tvnianshouru)
    private TextView tvshouru;//年收入
    @ViewInject(R.id.activity_userinfo_ziliao_tvshenghuozai)
    private TextView tvcity;//生活在哪个城市
    @ViewInject(R.id.activity_userinfo_ziliao_tvjiazhongpaihang)
    private TextView tvhome_paihang;//家中排行
    @ViewInject(R.id.activity_userinfo_ziliao_tvyouwuzinv)
    private TextView tvyouwuzinv;//有无子女
    @ViewInject(R.id.activity_userinfo_ziliao_tvyinjiu)
    private TextView tvyinjiu;//饮酒
    @ViewInject(R.id.activity_userinfo_ziliao_tvxiyan)
    private TextView tvxiyan;//吸烟
    @ViewInject(R.id.activity_userinfo_ziliao_tvxinyang)
    private TextView tvxinyang;//信仰

    /**
     * Holds the launcher's "from" extra. It stays empty when none was passed, so both FROM_VERIFY
     * comparisons come out false.
     */
    private String mFrom = "";
    private static final String FROM_VERIFY = "VERIFY";

    private final String TAG = getClass().getSimpleName() + "----";

    /**
     * Each editing handler sets this before its dialog appears, so opening a picker and then
     * cancelling still counts as an edit for submit and back.
     */
    private boolean isun = false;//是否改变


    private MyModel model;
    // Empty until the first load replaces it, so the pickers, submit and back work before that
    // (or after a failed load); fields never picked or loaded stay null and are left out of a save.
    private Myinfo.DataBean data = new Myinfo.DataBean();
    private LoadingDialog loadingDialog;


    /**
     * Last position chosen in the nation picker, passed back in so that reopening the picker
     * starts there. It starts at 0 and is never taken from the loaded profile.
     */
    private int minZuIndex = 0;//民族

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_ziliao);

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("from") != null) {
            mFrom = intent.getStringExtra("from");
        }

        // Fills the @ViewInject fields. Every view access below, including setActionbar, needs
        // this to run first or it would hit null fields.
        x.view().inject(this);
        setActionbar(llTop, null);
        // init() must come before getdata() because it creates the model and the loading dialog
        // that the load and submit paths use.
        init();
        setListener();
        // Shows the pull-to-refresh spinner for the first load; both callbacks in getdata clear
        // it.
        layout.setRefreshing(true);
        getdata();
    }

    private void getdata() {
        // The user id comes from the app-wide stored user, so that user must already be set when
        // this screen opens.
        model.getMyinfo(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                layout.setRefreshing(false);
                // Replaces the whole bean. A pull-to-refresh therefore drops any unsaved picks
                // from both bean and screen, while isun keeps its current value.
                data = (Myinfo.DataBean) object;
                // Coming from the verify flow with a profile that already has data skips straight
                // to the photo step. finish() does not stop this callback, so setView() below
                // still fills the closing screen.
                // A reload after a save in the verify flow finds the screen already finishing, as
                // the save has started the photo step itself.
                if(isUserFull(data) && FROM_VERIFY.equals(mFrom) && !isFinishing()){
                    Intent i = new Intent(UserinfoZiliaoActivity.this,AddPhotoActivity.class);
                    i.putExtra("from",FROM_VERIFY);
                    startActivity(i);
                    finish();
                }
                setView();
            }

            @Override
            public void onError(Object object) {
                layout.setRefreshing(false);
                // On failure the bean and the screen keep whatever they showed before.
                To.oo(object);
            }
        });
    }

    /**
     * Returns true when at least one of the fifteen checked strings is non-empty, since it negates
     * "all are empty". Age, height and weight are not checked. For example, a profile with only a
     * nick name counts as full, while one with only a height does not.
     */
    private boolean isUserFull(Myinfo.DataBean data){
        return !(TextUtils.isEmpty(data.getNick_name()) && TextUtils.isEmpty(data.getBir_day())
                && TextUtils.isEmpty(data.getNation()) && TextUtils.isEmpty(data.getCen_register())
                && TextUtils.isEmpty(data.getMarital_status()) && TextUtils.isEmpty(data.getConstellation())
                && TextUtils.isEmpty(data.getJob()) && TextUtils.isEmpty(data.getYear_income())
                && TextUtils.isEmpty(data.getWork_addr()) && TextUtils.isEmpty(data.getHome_rank())
                && TextUtils.isEmpty(data.getChildren()) && TextUtils.isEmpty(data.getDrink())
                && TextUtils.isEmpty(data.getSmoke()) && TextUtils.isEmpty(data.getBelief())
                && TextUtils.isEmpty(data.getHope_marry()));
    }

    private void setView() {
        // Each row shows the stored value, or a prompt when the value is null or empty. This runs
        // after every load.
        tvname.setText(TextUtils.isEmpty(data.getNick_name()) ? "昵称" : data.getNick_name());
        tvbir_day.setText(TextUtils.isEmpty(data.getBir_day()) ? "请选择生日" : data.getBir_day());
        tvage.setText(TextUtils.isEmpty(data.getAge()) ? "请选择年龄" : data.getAge());
        tvminzu.setText(TextUtils.isEmpty(data.getNation()) ? "请选择民族" : data.getNation());
        tvhuji.setText(TextUtils.isEmpty(data.getCen_register()) ? "请选择户籍" : data.getCen_register());
        tvhunyin.setText(TextUtils.isEmpty(data.getMarital_status()) ? "请选择婚姻状况" : data.getMarital_status());
        tvqiwang.setText(TextUtils.isEmpty(data.getHope_marry()) ? "请选择期望几年结婚" : data.getHope_marry());
        // The cm and kg units are added only here on display. The picker callbacks show the raw
        // picked text until the next load.
        tvshengao.setText(TextUtils.isEmpty(data.getHeight()) ? "请选择身高" : data.getHeight() + "cm");
        tvtizhong.setText(TextUtils.isEmpty(data.getWeight()) ? "请选择体重" : data.getWeight() + "kg");
        // The constellation prompt asks for a birthday because birDay derives the constellation.
        tvxingzuo.setText(TextUtils.isEmpty(data.getConstellation()) ? "请选择生日" : data.getConstellation());
        tvzhiye.setText(TextUtils.isEmpty(data.getJob()) ? "请填写职业" : data.getJob());
        tvshouru.setText(TextUtils.isEmpty(data.getYear_income()) ? "请选择年收入" : data.getYear_income());
        tvcity.setText(TextUtils.isEmpty(data.getWork_addr()) ? "请选择生活工作所在地" : data.getWork_addr());
        tvhome_paihang.setText(TextUtils.isEmpty(data.getHome_rank()) ? "请选择家中排行" : data.getHome_rank());
        tvyouwuzinv.setText(TextUtils.isEmpty(data.getChildren()) ? "请选择有无子女" : data.getChildren());
        tvyinjiu.setText(TextUtils.isEmpty(data.getDrink()) ? "请选择是否饮酒" : data.getDrink());
        tvxiyan.setText(TextUtils.isEmpty(data.getSmoke()) ? "请选择是否吸烟" : data.getSmoke());
        tvxinyang.setText(TextUtils.isEmpty(data.getBelief()) ? "请选择信仰" : data.getBelief());
    }

    private void setListener() {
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
        // Age and constellation have no picker of their own. Tapping them only shows a hint, since
        // both are derived from the birthday.
        tvage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                To.ss(tvage, "请您修改生日后，自动识别年龄（周岁）");
            }
        });
        tvxingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                To.ss(tvxingzuo, "请您修改生日后，自动识别星座");
            }
        });
    }

    private void toTiaoJiao() {
        // With no edits flagged, only a toast is shown and no request is made.
        if (!isun) {
            To.oo("您没做任何修改嫩");
        } else {
            loadingDialog.show();
            // Sends every field of the bean, including ones that are still null, as one update in
            // the argument order the model method takes.
            model.unMyinfoziliao(MyAppLication.getUser_2().getData().getUserId(), data.getNick_name(), data.getAge(),
                    data.getBir_day(), data.getNation(), data.getCen_register(), data.getMarital_status(),
                    data.getHeight(), data.getWeight(), data.getConstellation(), data.getJob(), data.getYear_income(),
                    data.getWork_addr(), data.getHome_rank(), data.getChildren(), data.getDrink(), data.getSmoke(),
                    data.getBelief(), data.getHope_marry(), new IModel.AsyCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            loadingDialog.dismiss();
                            // Reloads after saving so the screen shows what the server now holds.
                            layout.setRefreshing(true);
                            getdata();
                            To.dd(object);
                            // With the flag cleared, a later back press returns a result without
                            // asking for confirmation.
                            isun = false;
                            // In the verify flow a successful save always moves on to the photo
                            // step, whether or not the profile would pass isUserFull.
                            if(FROM_VERIFY.equals(mFrom)){
                                Intent i = new Intent(UserinfoZiliaoActivity.this,AddPhotoActivity.class);
                                i.putExtra("from",FROM_VERIFY);
                                startActivity(i);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Object object) {
                            // isun stays true on failure, so the edits remain on screen and submit
                            // can be retried.
                            loadingDialog.dismiss();
                            To.oo(object);
                        }
                    });
        }
    }

    private void init() {
        tvtitle.setText(R.string.jibenziliao);
        tvtijiao.setText(R.string.tijiao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();
            }
        });
        // The model and loading dialog are created once per screen and reused by every load and
        // save.
        model = new MyModel();
        loadingDialog = new LoadingDialog(this);
    }

    //返回
    private void toBack() {
        // Unsaved edits trigger a confirmation dialog. Without edits the screen closes at once and
        // hands back a result.
        if (isun) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("放弃您做的修改吗？退出不会保存您的修改");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Leaving this way calls no setResult, so the caller receives RESULT_CANCELED
                    // with no data.
                    finish();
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
            // Reuses the launching Intent to carry three profile values back. The result code is
            // 99, not RESULT_OK.
            Intent mIntent = getIntent();
            mIntent.putExtra("Nick_name", data.getNick_name());
            mIntent.putExtra("Hope_marry", data.getHope_marry());
            mIntent.putExtra("Work_addr", data.getWork_addr());
            setResult(99, mIntent);
            finish();
        }
    }

    /**
     * 征友标准
     */
    public void zeoubiaozhuan(View v) {
        // Opens the mate-criteria screen without touching isun or the bean.
        startActivity(new Intent(this, UserZeouBiaozhunActivity.class));
    }

    /**
     * 昵称
     */
    public void name(View v) {
        // Takes a View so it can act as a layout onClick handler, like the other public row
        // handlers below.
        isun = true;
        // The text dialog is prefilled with the current nick name, which is null before the first
        // load.
        Dialog_nick_name dialog = new Dialog_nick_name(this, new Dialog_nick_name.CallBack() {
            @Override
            public void callBack(String text) {
                data.setNick_name(text);
                tvname.setText(text);
            }
        }, data.getNick_name(), "请输入您的昵称");
        dialog.show();
    }

    /**
     * 生日
     */
    public void birDay(View v) {
        isun = true;
        // The picker opens at today's date rather than the stored birthday. Calendar.MONTH is
        // zero-based, which matches what DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Builds the date without zero padding and with a trailing space. For example,
                // picking 5 March 1990 arrives as month 2 and is stored as "1990-3-5 ".
                String day = year + "-" + (month + 1) + "-" + dayOfMonth + " ";
                data.setBir_day(day);
                tvbir_day.setText(day);
                data.setConstellation(ConstellationHepler.getInstance().date2Constellation(month + 1, dayOfMonth));//月份从零开始
                tvxingzuo.setText(ConstellationHepler.getInstance().date2Constellation(month + 1, dayOfMonth));//月份从零开始
                // Age is in full years. Constellation and age are overwritten every time a date
                // is set.
                data.setAge(ConstellationHepler.getInstance().date2Age(year, month + 1, dayOfMonth) + "");
                tvage.setText(ConstellationHepler.getInstance().date2Age(year, month + 1, dayOfMonth) + "");
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 民族
     *
     * @param v
     */
    public void minZu(View v) {
        isun = true;
        // The dialog opens at the last chosen nation index and reports both the text and its new
        // index.
        Dialog_weekview_info dialog = new Dialog_weekview_info(this, minZuIndex, new Dialog_weekview_info.CallBack() {
            @Override
            public void callBack(String text, int index) {
                data.setNation(text);
                tvminzu.setText(text);
                minZuIndex = index;
            }
        });
        dialog.show();
    }

    /**
     * 户籍
     *
     * @param v
     */
    public void huJi(View v) {
        isun = true;
        // Request code 0 marks the household-register row in onActivityResult.
        AddressDialogActivity.startAction(this, 0);
    }

    /**
     * Last province, city and town picked for the household register, held in slots 0 to 2. Slot 3
     * is never written here.
     */
    private String[] citys = {"北京市", "北京市", "通州区", "邮编：123456"};
    /**
     * The same layout as citys, filled from request code 1 for the work location.
     */
    private String[] workCitys = {"北京市", "北京市", "通州区", "邮编：123456"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled address picker leaves the bean and text as they
        // were, although isun is already true.
        if (resultCode == RESULT_OK) {
            // The parameter named data hides the bean field, which is why the bean is reached as
            // this.data below.
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String town = data.getStringExtra("town");

            String address = "";
            // When the town is "不限" only the city is kept. Otherwise city and town are joined with
            // a dash, so 北京市 and 通州区 become "北京市-通州区".
            if ("不限".equals(town)) {
                address = city;
            } else {
                address = city + "-" + town;
            }

            // Code 0 fills Cen_register and code 1 fills Work_addr. Any other request code is
            // ignored.
            if (requestCode == 0) {//户籍
                this.citys[0] = province;
                this.citys[1] = city;
                this.citys[2] = town;
                this.data.setCen_register(address);
                tvhuji.setText(address);
            } else if (requestCode == 1) {//工作所在地
                workCitys[0] = province;
                workCitys[1] = city;
                workCitys[2] = town;

                this.data.setWork_addr(address);
                tvcity.setText(address);
            }
        }
    }

    /**
     * 工作城市
     *
     * @param v
     */
    public void workAddr(View v) {
        isun = true;
        // Request code 1 marks the work-location row in onActivityResult.
        AddressDialogActivity.startAction(this, 1);
    }

    /**
     * Remembers the last marital-status position so the picker reopens there. Like the other index
     * fields below, it starts at 0 regardless of the loaded value.
     */
    private int hunyinIndex = 0;

    /**
     * 婚姻
     *
     * @param v
     */
    public void hunYinZhuang(View v) {
        isun = true;
        // The same dialog class serves every list picker below. Each call passes its own title and
        // its own remembered index.
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, hunyinIndex, "婚姻", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                data.setMarital_status(text);
                hunyinIndex = id;
                tvhunyin.setText(text);
            }
        });
        dialog.show();
    }

    private int shenGaoIndex = 0;

    /**
     * 身高
     *
     * @param v
     */
    public void shenGao(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, shenGaoIndex, "身高", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // Stores the raw picked text. The cm unit only appears once setView runs after the
                // next load.
                data.setHeight(text);
                shenGaoIndex = id;
                tvshengao.setText(text);
            }
        });
        dialog.show();
    }

    private int tiZhongIndex = 0;

    /**
     * 体重
     *
     * @param v
     */
    public void tiZhong(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, tiZhongIndex, "体重", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // As with height, the kg unit is added only by setView.
                data.setWeight(text);
                tiZhongIndex = id;
                tvtizhong.setText(text);
            }
        });
        dialog.show();
    }

    /**
     * 职业
     *
     * @param v
     */
    public void zhiYe(View v) {
        isun = true;
        // Free text works as for the nick name: the dialog is prefilled with the current job and
        // writes back whatever text it returns.
        Dialog_nick_name dialog = new Dialog_nick_name(this, new Dialog_nick_name.CallBack() {
            @Override
            public void callBack(String text) {
                data.setJob(text);
                tvzhiye.setText(text);
            }
        }, data.getJob(), "请输入您的职业");
        dialog.show();
    }

    private int nianIndex = 0;

    /**
     * 年收入
     *
     * @param v
     */
    public void nianShouru(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, nianIndex, "年收入", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // The income text goes straight into the bean and is sent unchanged on submit.
                data.setYear_income(text);
                nianIndex = id;
                tvshouru.setText(text);
            }
        });
        dialog.show();
    }

    private int paihangIndex = 0;

    /**
     * 家中排行
     *
     * @param v
     */
    public void paiHang(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, paihangIndex, "家中排行", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // Family rank is one of the fields isUserFull checks, so picking it alone makes a
                // loaded profile count as full.
                data.setHome_rank(text);
                paihangIndex = id;
                tvhome_paihang.setText(text);
            }
        });
        dialog.show();
    }

    private int youWuZinvIndex = 0;

    /**
     * 有无子女
     *
     * @param v
     */
    public void youWuZinv(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, youWuZinvIndex, "有无子女", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // Stores the children answer exactly as the picker returns it, with no mapping to
                // codes.
                data.setChildren(text);
                youWuZinvIndex = id;
                tvyouwuzinv.setText(text);
            }
        });
        dialog.show();
    }

    private int yinJiuIndex = 0;

    /**
     * 饮酒
     *
     * @param v
     */
    public void yinJiu(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, yinJiuIndex, "饮酒", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // The drinking answer is stored as picker text, like every list picker here.
                data.setDrink(text);
                yinJiuIndex = id;
                tvyinjiu.setText(text);
            }
        });
        dialog.show();
    }

    private int xiyanIndex = 0;

    /**
     * 吸烟
     *
     * @param v
     */
    public void xiyan(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xiyanIndex, "吸烟", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // The smoking answer is written to the bean and the row together, so the two stay
                // in sync until the next load replaces both.
                data.setSmoke(text);
                xiyanIndex = id;
                tvxiyan.setText(text);
            }
        });
        dialog.show();
    }

    private int xinYangIndex = 0;

    /**
     * 信仰
     *
     * @param v
     */
    public void xinYang(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xinYangIndex, "信仰", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // Stores the belief text and remembers its position for the next opening.
                data.setBelief(text);
                xinYangIndex = id;
                tvxinyang.setText(text);
            }
        });
        dialog.show();
    }

    private int qiWangIndex = 0;

    /**
     * 期望几年结婚
     *
     * @param v
     */
    public void qiWang(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, qiWangIndex, "期望几年结婚", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                // Hope_marry is one of the three values toBack returns to the caller when there
                // are no unsaved edits.
                data.setHope_marry(text);
                qiWangIndex = id;
                tvqiwang.setText(text);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through toBack and is consumed, so the default finish does not bypass
        // the unsaved-edit check. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
