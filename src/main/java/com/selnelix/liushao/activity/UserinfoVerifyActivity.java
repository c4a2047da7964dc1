/*
 * Collects a user's profile details (nickname, birthday, age, education, job, height, city,
 * marital status and introduction) through dialogs and pickers, shows them in xUtils-injected
 * TextViews, and submits them with VerifyModel. The m-prefixed strings are shared state: dialog
 * callbacks set them, and the submit handler then re-reads most of them from the TextViews. Each
 * time the screen resumes, it asks the server for the verification status. A status of 1, from
 * either that check or a successful submit, opens AddPhotoActivity with "from" = "VERIFY" and
 * closes this screen. The address picker returns through onActivityResult under request code 0.
 */
package com.selnelix.liushao.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Myinfo;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.model.VerifyModel;
import com.selnelix.liushao.ui.dialog.Dialog_nick_name;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.ConstellationHepler;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("ALL")
public class UserinfoVerifyActivity extends BaseActivity {

    /**
     * Log tag made from the runtime class name, with a suffix; birthday() logs with it.
     */
    private final String TAG = this.getClass().getSimpleName() + "----";
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView mTextViewSubmit;

    private MyModel model;
    @ViewInject(R.id.activity_userinfo_verify_tvbir_day)
    private TextView tvbir_day;

    @ViewInject(R.id.activity_userinfo_verify_tvshenghuozai)
    private TextView tvcity;
    @ViewInject(R.id.activity_userinfo_verify_tvname)
    private TextView tvname;

    @ViewInject(R.id.activity_userinfo_verify_tvage)
    private TextView tvage;
    @ViewInject(R.id.activity_userinfo_verify_tvzhiye)
    private TextView tvzhiye;
    @ViewInject(R.id.activity_userinfo_verify_tvshengao)
    private TextView tvshengao;
    @ViewInject(R.id.activity_userinfo_verify_tvhunyanzhuang)
    private TextView tvhunyin;
    ///自我介绍
    @ViewInject(R.id.activity_userinfo_verify_introduction)
    private TextView mEditTextIntroduction;
    @ViewInject(R.id.activity_userinfo_verify_education)
    private TextView mTextViewEducation;

    String mNickname = "";
    String mBirthday = "";
    String mAge = "";
    String mEducation = "";
    String mJob = "";
    String mHeight = "";
    String mCity = "";
    String mMarry = "";
    String mIntroduction = "";//自我介绍

    /**
     * Verification status from the server. Only the value 1 is acted on, and it moves the user to
     * the photo step.
     */
    int mInfoState = 0;

    private LoadingDialog loadingDialog;
    private boolean isun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_userinfo_verify);
        // Injection must run before setListener, because the listeners are attached to the
        // injected fields.
        x.view().inject(this);
        init();
        setListener();
    }

    /*
     * **********************************************************************
     * 点击事件区
     * *********************************************************************
     * */
    private void setListener() {
        mTextViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is rebuilt from what the views show, so text set by the dialogs is what
                // gets sent. mMarry has no matching read here and keeps whatever the
                // marital-status dialog last set, or "" if it was never used.
                mNickname = tvname.getText().toString();
                mJob = tvzhiye.getText().toString();
                mIntroduction = mEditTextIntroduction.getText().toString();
                mBirthday = tvbir_day.getText().toString();
                mAge = tvage.getText().toString();
                mHeight = tvshengao.getText().toString();
                mEducation = mTextViewEducation.getText().toString();
                mCity = tvcity.getText().toString();
                // The city is the only required field. Its view still shows the placeholder "请选择"
                // until the address picker returns a value, so submitting is blocked with a toast
                // until then.
                if (mCity.equals("请选择")) {
                    Toast.makeText(UserinfoVerifyActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id comes from shared preferences and is sent with every field in a
                    // single save call.
                    String userId = SpService.getSP().getUserid();
                    VerifyModel model = new VerifyModel();
                    model.toSaveUserInfo(userId, mNickname, mBirthday, mAge, mEducation, mJob, mHeight, mCity, mMarry, mIntroduction, new IModel.AsyCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            JSONObject jsonObject = JSON.parseObject(object.toString());
                            // The server's message is toasted whatever the status. The user leaves
                            // this screen only when the returned status is 1.
                            To.oo(jsonObject.getString("msg"));
                            JSONObject data = jsonObject.getJSONObject("data");
                            mInfoState = data.getInteger("status");
                            if (mInfoState == 1) {
                                //此时应该跳转到照片认证
                                Intent intent = new Intent(UserinfoVerifyActivity.this, AddPhotoActivity.class);
                                intent.putExtra("from", "VERIFY");
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Object object) {
                            To.oo(object.toString());

                        }
                    });

                }

            }
        });

        //年龄
        tvage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Age cannot be typed. Tapping it only shows a hint, because the birthday pickers
                // compute and fill it in.
                To.ss(tvage, "请您修改生日后，自动识别年龄（周岁）");
            }
        });
    }

    private void toBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the address picker, so a status
        // that changed on the server redirects the user right away.
        String userId = SpService.getSP().getUserid();
        VerifyModel model = new VerifyModel();
        model.toCheckUserInfo(userId, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                int retcode = jsonObject.getInteger("retcode");
                JSONObject data = jsonObject.getJSONObject("data");
                mInfoState = data.getInteger("status");
                toNextPage();
                // The message string is handed to onError so it shows as a toast. The cast there
                // fails for a String and the catch swallows it, so mInfoState keeps the value read
                // just above.
                onError(jsonObject.getString("msg"));

            }

            @Override
            public void onError(Object object) {

                To.oo(object.toString());
                try {
                    // Succeeds only if the error payload is itself a JSONObject with a "status"
                    // key. Any other object is ignored after the toast.
                    JSONObject data = (JSONObject) object;
                    mInfoState = data.getInteger("status");
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Calling finish after startActivity removes this screen from the back stack, so Back from the
     * photo step does not return here.
     */
    private void toNextPage() {
        if (mInfoState == 1) {
            //此时应该跳转到照片认证
            Intent intent = new Intent(UserinfoVerifyActivity.this, AddPhotoActivity.class);
            intent.putExtra("from", "VERIFY");
            startActivity(intent);
            finish();
        }
    }

    private void init() {
        model = new MyModel();
        loadingDialog = new LoadingDialog(this);
    }

    private Myinfo.DataBean data;

    public void name(View v) {
        isun = true;
        Dialog_nick_name dialog = new Dialog_nick_name(this, new Dialog_nick_name.CallBack() {
            @Override
            public void callBack(String str) {
                mNickname = str;
                tvname.setText(str);
            }
        }, mNickname, "请输入您的昵称");
        dialog.show();
    }

    private CustomDatePicker customDatePicker1;

    public void birDay(View v) {
        isun = true;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int moth = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on today's date and has no minimum or maximum date set.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. Picking 5 March 2000 yields
                // "2000-3-5 ", with no zero padding and a trailing space, unlike the date that
                // birthday() produces.
                String s = "" + year + "-" + (month + 1) + "-" + dayOfMonth + " ";
                mBirthday = s;
                mAge = String.valueOf(ConstellationHepler.getInstance().date2Age(year, month + 1, dayOfMonth));
                tvbir_day.setText(s);
                tvage.setText(ConstellationHepler.getInstance().date2Age(year, month + 1, dayOfMonth) + "");
            }
        }, year, moth, day);
        datePickerDialog.show();
    }

    public void birthday(View v) {

        Log.e(TAG, "birthday: asdf" );
        // The end limit of the picker is the current time in this pattern, so a future birthday
        // cannot be chosen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Only the date part before the space is kept. For example, "1990-07-15 00:00"
                // becomes "1990-07-15", which splits into 1990, 7 and 15, since parseInt reads
                // "07" as 7.
                String date = time.split(" ")[0];
                tvbir_day.setText(date);
                String[] ymd = date.split("-");
                // The age is in full years: 30 years back gives 29 while this year's birthday is
                // still to come.
                mAge = String.valueOf(ConstellationHepler.getInstance().date2Age(Integer.parseInt(ymd[0]),
                        Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
                tvage.setText(mAge);
                mBirthday = date;
            }
        }, "1950-01-01 00:00", now);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        // The picker opens at the current time; the shown birthday changes only when one is picked.
        customDatePicker1.show(now);
    }

    public void workAddr(View v) {
        isun = true;
        // Request code 0 is the only case handled in onActivityResult.
        AddressDialogActivity.startAction(this, 0);
    }

    private String[] citys = {"北京市", "北京市", "通州区", "邮编：123456"};
    private String[] workCitys = {"北京市", "北京市", "通州区", "邮编：123456"};


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        // A cancelled picker leaves the city unchanged, and data1 is only read here.
        if (resultCode == RESULT_OK) {
            String province = data1.getStringExtra("province");
            String city = data1.getStringExtra("city");
            String town = data1.getStringExtra("town");
            Log.d("ceshi", "province" + province);
            switch (requestCode) {
                case 0:
                    // The raw province, city and town are kept in workCitys, separate from the
                    // displayed string.
                    workCitys[0] = province;
                    workCitys[1] = city;
                    workCitys[2] = town;
                    // "不限" as the town means no district was picked, so only the city is shown.
                    // For example, 北京市 with 通州区 gives "北京市-通州区", while 北京市 with 不限 gives "北京市".
                    String s = "不限".equals(town) ? city : city + "-" + town;
                    mCity = s;
                    tvcity.setText(s);
                    break;
            }
        }
    }

    /**
     * 婚姻状况
     */
    private int hunyinIndex;

    public void hunYinZhuang(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, hunyinIndex, "婚姻", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String string, int position) {
                // This callback is the only place that sets mMarry, and submit sends it as is.
                mMarry = string;
                hunyinIndex = position;
                tvhunyin.setText(string);
            }
        });
        dialog.show();
    }

    /**
     * 身高
     */
    private int shenGaoIndex;

    public void shenGao(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, shenGaoIndex, "身高", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String string, int position) {
                mHeight = string;
                shenGaoIndex = position;
                tvshengao.setText(string);
            }
        });
        dialog.show();
    }

    /**
     * 职业
     */
    public void zhiYe(View v) {
        isun = true;
        // The current mJob is passed in as the dialog's starting text, so an edit begins from the
        // previous value.
        Dialog_nick_name dialog = new Dialog_nick_name(this, new Dialog_nick_name.CallBack() {
            @Override
            public void callBack(String str) {
                mJob = str;
                tvzhiye.setText(str);
            }
        }, mJob, "请输入您的职业");
        dialog.show();
    }

    /**
     * 自我介绍
     */
    public void introduction(View v) {
        isun = true;
        // The current introduction is passed in as the starting text, and the result replaces both
        // the field and the view.
        Dialog_nick_name dialog = new Dialog_nick_name(this, new Dialog_nick_name.CallBack() {
            @Override
            public void callBack(String str) {
                mIntroduction = str;
                mEditTextIntroduction.setText(str);
            }
        }, mIntroduction, "请输入您的自我介绍");
        dialog.show();
    }

    /**
     * 学历
     */
    private int EducationIndex;

    public void education(View v) {
        isun = true;
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, EducationIndex, "学历", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String string, int position) {
                mEducation = string;
                EducationIndex = position;
                mTextViewEducation.setText(string);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and still passes the key on to the default handling.
        if (keyCode == event.KEYCODE_BACK)
            toBack();
        return super.onKeyDown(keyCode, event);
    }
}
