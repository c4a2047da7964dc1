/*
 * Lets the user build a set of filter criteria held in one XuanZe object, which is loaded from the
 * "xuanze" intent extra or created empty, then drawn onto the screen's labels by setView. Each
 * criterion has a click handler that opens a picker dialog or the address picker activity, then
 * writes both the chosen text and its id back into xuanZe and updates one label. Several handlers
 * first require getVip_status() to equal 1 and otherwise show a recharge prompt. btnOk returns the
 * object to the caller with result code 2, and chongZhi replaces it with a fresh one and redraws.
 */
package com.selnelix.liushao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.XuanZe;
import com.selnelix.liushao.ui.dialog.Dialog_shuaixuan;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 筛选
 */
public class ShaixuanActivity extends BaseActivity {
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_shaixuan_tvheight)
    private TextView tvHeight;
    @ViewInject(R.id.activity_shaixuan_tvage)
    private TextView tvAge;
    @ViewInject(R.id.activity_shaixuan_education)
    private TextView tvEducation;
    @ViewInject(R.id.activity_shaixuan_tvadr)
    private TextView tvadr;
    @ViewInject(R.id.activity_shaixuan_tvyear)
    private TextView tvYear;
    @ViewInject(R.id.activity_shaixuan_tvhuji)
    private TextView tvhuji;
    @ViewInject(R.id.activity_shaixuan_tvhunshi)
    private TextView tvhunshi;
    @ViewInject(R.id.activity_shaixuan_tvxingzuo)
    private TextView tvxinguzo;
    @ViewInject(R.id.activity_shaixuan_tvxueli)
    private TextView tvjiehun;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;

    /**
     * The single filter state shared by every handler. It is never null after init, because a
     * missing extra is replaced by a new XuanZe, and chongZhi swaps in a new instance rather than
     * clearing fields.
     */
    private XuanZe xuanZe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaixuan);
        // Injection must run after setContentView and before init or setListener, because those
        // read the annotated view fields, which stay null until then.
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setListener();
    }

    /**
     * 获取焦点时清除“不限”并将光标移到末尾
     */
    private void initAutoComplete(final AutoCompleteTextView auto) {
        auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String autoString = auto.getText().toString();
                    if (TextUtils.equals("不限", autoString)) {
                        auto.setText("");
                    }
                    // Runs on every focus gain, not only after clearing, so the caret always lands
                    // after the last character; for "不限" the text becomes empty and the caret goes
                    // to 0.
                    auto.setSelection(auto.getText().toString().length());
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        tvtitle.setText(R.string.shaixuan);
        // The extra is cast straight to XuanZe, so a caller must put a XuanZe or nothing under
        // "xuanze"; any other Serializable stored there throws ClassCastException.
        xuanZe = (XuanZe) getIntent().getSerializableExtra("xuanze");
        if (xuanZe == null) {
            xuanZe = new XuanZe();
        }
        // setView must follow the null check because it dereferences xuanZe and its city arrays.
        setView();
    }

    private void setListener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The same exit animation is used for the back arrow, the system back key and
                // btnOk, so all three exits look alike; it takes effect only when called right
                // after finish.
                overridePendingTransition(R.anim.alpha, R.anim.scale_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha, R.anim.scale_out);
    }

    /**
     * Height and age are open to every user. The callback stores both the text and the id, and the
     * next dialog is built with that stored id. Here the label gets a " cm" suffix, but setView
     * shows the stored text alone, so content "170" reads "170 cm" now and "170" when the screen
     * is reopened with this XuanZe.
     */
    public void height(View view) {
        Dialog_shuaixuan dialog = new Dialog_shuaixuan(this, xuanZe.getHeight_id(), "身高", new Dialog_shuaixuan.CallBack() {
            @Override
            public void callBack(String content, int id) {
                xuanZe.setHeight(content);
                xuanZe.setHeight_id(id);
                tvHeight.setText(content + " cm");
            }
        });
        dialog.show();
    }

    public void age(View view) {
        Dialog_shuaixuan dialog = new Dialog_shuaixuan(this, xuanZe.getAge_id(), "年龄", new Dialog_shuaixuan.CallBack() {
            @Override
            public void callBack(String content, int id) {
                xuanZe.setAge(content);
                xuanZe.setAge_id(id);
                tvAge.setText(content + " 岁");
            }
        });
        dialog.show();
    }

    /**
     * Yearly income uses the other dialog type and, like height and age, is not VIP-gated.
     */
    public void year(View view) {
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xuanZe.getYear_id(), "年收入2", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String content, int id) {
                xuanZe.setYear_income(content);
                xuanZe.setYear_id(id);
                tvYear.setText(content);
            }
        });
        dialog.show();
    }

    /**
     * 工作城市选择
     */
    public void worKAdr(View view) {
        // Request code 1 marks the work city; onActivityResult routes the picked address by this
        // code.
        AddressDialogActivity.startAction(this, 1);
    }

    /**
     * Hometown selection is VIP-only and uses request code 0.
     */
    public void huji(View view) {
        if (MyAppLication.getUser_2().getData().getVip_status() == 1) {
            AddressDialogActivity.startAction(this, 0);
        } else {
            toVip();
        }
    }

    /**
     * Shown by every VIP-gated handler when the status is not 1. Choosing recharge opens
     * VipActivity and finishes this screen without setting a result, so the caller receives no
     * criteria and the edits made here are dropped.
     */
    private void toVip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你还不是会员Vip，或者Vip已过期，不能与人聊天，快去充值吧！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(ShaixuanActivity.this, VipActivity.class));
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only when the address picker confirms a choice.
        if (resultCode == RESULT_OK) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String area = data.getStringExtra("town");
            // The label drops the area when it is "不限": city "A" with area "不限" shows "A", while
            // area "B" shows "A-B". All three parts are stored unchanged either way.
            String content = "";
            if ("不限".equals(area)) {
                content = city;
            } else {
                content = city + "-" + area;
            }
            // Code 0 comes from huji and 1 from worKAdr; any other request code is ignored even
            // with RESULT_OK.
            if (requestCode == 0) {
                xuanZe.getHujiCitys()[0] = province;
                xuanZe.getHujiCitys()[1] = city;
                xuanZe.getHujiCitys()[2] = area;
                tvhuji.setText(content);
            } else if (requestCode == 1) {
                xuanZe.getWorkCitys()[0] = province;
                xuanZe.getWorkCitys()[1] = city;
                xuanZe.getWorkCitys()[2] = area;
                tvadr.setText(content);
            }
        }
    }

    /**
     * This and the next three pickers are VIP-gated the same way; each passes the id saved from
     * the last pick into the dialog and saves the new id together with the text.
     */
    public void jiehun(View view) {
        if (MyAppLication.getUser_2().getData().getVip_status() == 1) {
            Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(
                    this, xuanZe.getHope_marry_id(), "期望几年结婚2", new Dialog_weekview_hunyimzhuang.CallBack() {
                @Override
                public void callBack(String content, int id) {
                    xuanZe.setHope_marry(content);
                    xuanZe.setHope_marry_id(id);
                    tvjiehun.setText(content);
                }
            });
            dialog.show();
        } else {
            toVip();
        }
    }

    public void education(View view) {
        if (MyAppLication.getUser_2().getData().getVip_status() == 1) {
            Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(
                    this, xuanZe.getEducationId(), "学历", new Dialog_weekview_hunyimzhuang.CallBack() {
                @Override
                public void callBack(String content, int id) {
                    xuanZe.setEducationId(id);
                    xuanZe.setEducation(content);
                    tvEducation.setText(content);
                }
            });
            dialog.show();
        } else {
            toVip();
        }
    }

    public void xingzuo(View view) {
        if (MyAppLication.getUser_2().getData().getVip_status() == 1) {
            Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xuanZe.getConste_id(), "星座", new Dialog_weekview_hunyimzhuang.CallBack() {
                @Override
                public void callBack(String content, int id) {
                    xuanZe.setConstellation(content);
                    xuanZe.setConste_id(id);
                    tvxinguzo.setText(content);
                }
            });
            dialog.show();
        } else {
            toVip();
        }
    }

    public void hunshi(View view) {
        if (MyAppLication.getUser_2().getData().getVip_status() == 1) {
            Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xuanZe.getMarital_id(), "婚姻2", new Dialog_weekview_hunyimzhuang.CallBack() {
                @Override
                public void callBack(String content, int id) {
                    xuanZe.setMarital_status(content);
                    xuanZe.setMarital_id(id);
                    tvhunshi.setText(content);
                }
            });
            dialog.show();
        } else {
            toVip();
        }
    }

    /**
     * Reuses the launching intent, so its other extras go back as well, and overwrites "xuanze"
     * with the edited object. The result code is 2, not RESULT_OK, so the caller's
     * onActivityResult has to test for 2.
     */
    public void btnOk(View view) {
        Intent intent = getIntent();
        intent.putExtra("xuanze", xuanZe);
        setResult(2, intent);
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.scale_out);
    }

    /**
     * Only the confirm button resets anything; cancelling leaves xuanZe and the labels untouched.
     */
    public void chongZhi(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要重置所有选项吗？重置后恢复默认选项！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A new instance replaces the old one instead of clearing fields, and setView then
                // redraws every label from the new object's defaults.
                xuanZe = new XuanZe();
                setView();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each empty text field is shown as "不限". For the two city arrays, slot 2 (the area) picks the
     * format: an area other than "不限" shows "city-area", and an area of "不限" shows only the city,
     * matching what onActivityResult writes to the labels.
     */
    private void setView() {
        tvHeight.setText(TextUtils.isEmpty(xuanZe.getHeight()) ? "不限" : xuanZe.getHeight());
        tvAge.setText(TextUtils.isEmpty(xuanZe.getAge()) ? "不限" : xuanZe.getAge());
        tvEducation.setText(TextUtils.isEmpty(xuanZe.getEducation()) ? "不限" : xuanZe.getEducation());
        tvYear.setText(TextUtils.isEmpty(xuanZe.getYear_income()) ? "不限" : xuanZe.getYear_income());
        // The work city treats a null or empty area as unset, so with no area the label reads "不限"
        // even if a city is stored.
        if (!"不限".equals(xuanZe.getWorkCitys()[2])) {
            tvadr.setText(TextUtils.isEmpty(xuanZe.getWorkCitys()[2]) ? "不限" : xuanZe.getWorkCitys()[1] + "-" + xuanZe.getWorkCitys()[2]);
        } else {
            tvadr.setText(TextUtils.isEmpty(xuanZe.getWorkCitys()[1]) ? "不限" : xuanZe.getWorkCitys()[1]);
        }
        // The hometown tests only for null, not emptiness, and in the "不限" branch checks slot 0,
        // the province, to decide whether to show the city.
        if (!"不限".equals(xuanZe.getHujiCitys()[2])) {
            tvhuji.setText(xuanZe.getHujiCitys()[2] == null ? "不限" : xuanZe.getHujiCitys()[1] + "-" + xuanZe.getHujiCitys()[2]);
        } else {
            tvhuji.setText(xuanZe.getHujiCitys()[0] == null ? "不限" : xuanZe.getHujiCitys()[1]);
        }
        tvjiehun.setText(TextUtils.isEmpty(xuanZe.getHope_marry()) ? "不限" : xuanZe.getHope_marry());
        tvxinguzo.setText(TextUtils.isEmpty(xuanZe.getConstellation()) ? "不限" : xuanZe.getConstellation());
        tvhunshi.setText(TextUtils.isEmpty(xuanZe.getMarital_status()) ? "不限" : xuanZe.getMarital_status());
    }
}
