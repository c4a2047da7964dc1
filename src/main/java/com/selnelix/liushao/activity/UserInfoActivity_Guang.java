/*
 * Shows one member's profile, identified by the "userid" intent extra, in a pull-to-zoom scroll
 * page. onCreate reads the id, builds the header, zoom and content views, looks up the child
 * widgets, wires the listeners and then loads the profile through AppreciateModel. The loaded
 * User_Info is spread by setView into the name line, photo grid, verification list, text sections
 * and several tag flow layouts. The lists behind the adapters are cleared and refilled on every
 * load, because pulling the header far enough and releasing it calls getdata again.
 */
package com.selnelix.liushao.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.ExpListViewAdapter;
import com.selnelix.liushao.adapter.FlowAdapter_tadebiaoqian;
import com.selnelix.liushao.adapter.FlowAdapter_userinfo;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu0;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu1;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu2;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu3;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu4;
import com.selnelix.liushao.adapter.PhotoAdapterGuang;
import com.selnelix.liushao.entity.Renzheng_info_list;
import com.selnelix.liushao.entity.User_Info;
import com.selnelix.liushao.model.AppreciateModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.MyListview_E;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomBase;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomScrollViewEx;
import com.selnelix.liushao.util.Text_Size;
import com.selnelix.liushao.util.To;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Read-only profile screen. The chat, flower and avatar buttons only show a not-logged-in prompt,
 * and the share icon opens FenXiangActivity.
 */
public class UserInfoActivity_Guang extends BaseActivity {

    /**
     * Both views are inflated in setScrollview and are not attached through injection. initView
     * searches them for its child widgets, so it has to run after setScrollview.
     */
    private View zoomview, contentView;
    @ViewInject(R.id.activity_user_info_tvsonghua)
    private Button btnSonghua;
    @ViewInject(R.id.activity_user_info_tvmsg)
    private Button btnMsg;
    @ViewInject(R.id.activity_userinfo_scrollview)
    private PullToZoomScrollViewEx scrollViewEx;
    @ViewInject(R.id.activity_userinfo_top_ll)
    private LinearLayout lltop;
    @ViewInject(R.id.activity_userinfo_top_ivfenxiang)
    private ImageView ivfenxiang;
    @ViewInject(R.id.activity_userinfo_top_ivback)
    private ImageView ivback;
    /**
     * Photo paths handed to PhotoAdapterGuang when it is first created. Later loads clear and
     * refill this same list object before notifying the adapter.
     */
    private List<String> photos = new ArrayList<>();
    private Button btnquanwen;
    /**
     * Background of the top bar, captured in init. The scroll listener changes its alpha, so the
     * bar fades in as the content scrolls.
     */
    private Drawable drawable;
    private LoadingDialog loadingDialog;
    //用户id
    private String userid;
    private MyGridView myGridView;
    private MyListview_E listview;
    private PhotoAdapterGuang photoAdapter;
    private ExpListViewAdapter expListViewAdapter;
    private AppreciateModel model;
    private User_Info user_info;
    /**
     * Text sections filled by setView. The last four also get a TextWater listener that picks
     * their gravity from their line count.
     */
    private TextView tvname, tvWorkadr, tvziwojieshao, tvHome_info, tvzhiye, tvqinggan;
    //集合
    private List<String> strings = new ArrayList<>();
    private List<String> stringsVideo = new ArrayList<>();
    private List<String> stringsMusic = new ArrayList<>();
    private List<String> stringsBooks = new ArrayList<>();
    private List<String> stringsCooks = new ArrayList<>();
    private List<String> stringsRuns = new ArrayList<>();
    /**
     * Verification records whose status equals "2", each carrying a detail Data entry. getlist
     * rebuilds it on every load.
     */
    private List<Renzheng_info_list> list = new ArrayList<>();
    /**
     * Verification records whose status is anything other than "2". Each holds only a title and
     * the name 未通过.
     */
    private List<Renzheng_info_list> list2 = new ArrayList<>();
    private final String TAG = this.getClass().getSimpleName() + "----";
    private TagFlowLayout flowlayout_biaoqian;
    private TagFlowLayout flowLayout_userinfo;
    private TagFlowLayout flowLayout_zeoubiaozhun;
    private TagFlowLayout flowlayout_xingqu0;
    private TagFlowLayout flowlayout_xingqu1;
    private TagFlowLayout flowlayout_xingqu2;
    private TagFlowLayout flowlayout_xingqu3;
    private TagFlowLayout flowlayout_xingqu4;
    private ImageView ivzoom;
    private ProgressBar bar;
    /**
     * Armed during a pull once the pull passes the threshold, then consumed on release to trigger
     * one reload.
     */
    private boolean isrefesh = false;

    @Override
    protected void onDestroy() {
        photoAdapter = null;
        photos.clear();
        expListViewAdapter = null;
        drawable = null;
        strings.clear();
        stringsVideo.clear();
        stringsMusic.clear();
        stringsBooks.clear();
        stringsCooks.clear();
        stringsRuns.clear();
        list.clear();
        list2.clear();
        // a load still in flight would leave its dialog's window behind
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        x.view().inject(this);
        loadingDialog = new LoadingDialog(this);
        init();
        //用户id无效时页面已关闭
        if (isFinishing()) {
            return;
        }
        setScrollview();
        initView();
        setlistener();
        getdata();
    }

    /**
     * Shows the loading dialog and asks the model for the profile of userid. Both callbacks
     * dismiss the dialog. On success, the result is cast to User_Info and rendered by setView. On
     * error, the error object goes to To.oo. Runs once from onCreate and again after each armed
     * pull-to-zoom release.
     */
    private void getdata() {
        loadingDialog.show();
        model.getAppreciateInfo(userid, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                user_info = (User_Info) object;
                setView();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Renders the whole profile from user_info. It reads nested getters directly, so getData(),
     * getUser_info() and the other section objects must be non-null. The label list is the only
     * part checked for null.
     */
    private void setView() {
        //设置头像 用户基本信息
        String name = user_info.getData().getUser_info().getNick_name();
        String space = "     ";
        String age = user_info.getData().getUser_info().getAge() + "岁     ";
        String id = "ID:" + userid;
        String msg = name + space + age + id;
        // Passes segment boundaries computed from the part lengths, plus an icon resource. For
        // example, a 3-character name with the 5-space gap and age "25岁     " gives: name 0 to 3,
        // a slot at 3 to 4, gap ending at 8, age 8 to 16, and id 16 to msg.length().
        Text_Size.setTextBitmap(
                UserInfoActivity_Guang.this,
                tvname,
                msg,
                name.length(),
                name.length() + 1,
                0,
                name.length() + space.length(),
                name.length() + space.length(),
                name.length() + space.length() + age.length(),
                name.length() + space.length() + age.length(),
                msg.length(),
                R.mipmap.vipvip);
        tvWorkadr.setText("工作生活在：" + user_info.getData().getUser_info().getWork_addr() + "   期望"
                + user_info.getData().getUser_info().getHope_marry() + "结婚");
        // Cleared first so that a refresh replaces the photos instead of appending to the previous
        // load's photos.
        photos.clear();
        List<String> list = user_info.getData().getUser_info().getPictures();
        String uri = "http://www.app-server.example:81/"+user_info.getData().getHead_pic();
        photos.addAll(list);
        setPhotoAtapter();
        ImageOptions options = new ImageOptions.Builder()
                .setFadeIn(true)
                .setFailureDrawableId(R.mipmap.a1)
                .setLoadingDrawableId(R.mipmap.a1)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(0,0)
                .build();

        // xUtils loads the head picture into the zoom image. The a1 drawable stays visible while
        // loading and replaces the image if the load fails.
        x.image().bind(ivzoom,
                uri,
                options);
        getlist();
        setEadapter();
        //自我介绍
        tvziwojieshao.setText(user_info.getData().getUser_info().getSelf_introduction());
        //条件判断
        tvHome_info.setText(TextUtils.isEmpty(user_info.getData().getHome_case().getHome_case()) ? "未填写" : user_info.getData().getHome_case().getHome_case());
        tvzhiye.setText(TextUtils.isEmpty(user_info.getData().getCareer_plan().getCareer_plan()) ? "未填写" : user_info.getData().getCareer_plan().getCareer_plan());
        tvqinggan.setText(TextUtils.isEmpty(user_info.getData().getEmotional_experience().getEmotional_experience()) ? "未填写" : user_info.getData().getEmotional_experience().getEmotional_experience());

        setuserinfo();
        setuser_zeoubiaozhun();

        // Cleared before parsing labels. Without this, every pull refresh would add each tag again
        // to the lists kept from the last load.
        strings.clear();
        stringsVideo.clear();
        stringsBooks.clear();
        stringsCooks.clear();
        stringsMusic.clear();
        stringsRuns.clear();
        //标签
        List<User_Info.DataBean.LabelBean> label = user_info.getData().getLabel();
        if (label != null) {
            for (int i = 0; i < label.size(); i++) {
                addStrings(label, i);
            }
            setuser_Biaoqian();
            setxingqu_biaoqian();
        }

    }

    /**
     * Creates the adapter on the first load with the list and list2 fields. Later loads only
     * notify, because getlist refills those same list objects in place.
     */
    private void setEadapter() {
        if (expListViewAdapter == null) {
            expListViewAdapter = new ExpListViewAdapter(this, list, list2);
            listview.setAdapter(expListViewAdapter);
        } else {
            expListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits four verification kinds (identity, car, house, education) between list and list2,
     * always in that order. A status string equal to "2" sends the record to list with a Data
     * entry holding name, content and pass time. Any other status, including null, sends a
     * title-only record to list2.
     */
    private void getlist() {
        list.clear();
        list2.clear();
        if (TextUtils.equals("2", user_info.getData().getIdentity_approve_status())) {
            Renzheng_info_list list = new Renzheng_info_list();
            // Shows only the first character of the real name followed by "**". The real name must
            // be non-empty, or charAt(0) throws.
            list.setName((user_info.getData().getIdentity_approve_info().getReal_name().charAt(0)) + "**");
            Renzheng_info_list.Data msg = new Renzheng_info_list.Data();
            msg.setName((user_info.getData().getIdentity_approve_info().getReal_name().charAt(0)) + "**");
            String cardNum = user_info.getData().getIdentity_approve_info().getCard_num();
            // Longer card numbers keep everything except the last four characters. For example, an
            // 18-character number shows its first 14 characters plus "****". A number of 5
            // characters or fewer keeps only its first character, so an empty card number would
            // throw.
            if (cardNum.length() > 5) {
                msg.setContent(cardNum.substring(0, cardNum.length() - 4) + "****");
            } else {
                msg.setContent(cardNum.charAt(0) + "****");
            }
            msg.setTime(user_info.getData().getIdentity_approve_info().getPass_time());

            list.setList(msg);
            list.setTitle("身份认证");
            this.list.add(list);
        } else {
            Renzheng_info_list msg = new Renzheng_info_list();
            msg.setTitle("身份认证");
            msg.setName("未通过");
            list2.add(msg);
        }

        // Car, house and education follow the identity pattern without masking. The record name
        // and the Data name are both set to the status or education value.
        if (TextUtils.equals("2", user_info.getData().getCar_approve_status())) {
            Renzheng_info_list.Data msg = new Renzheng_info_list.Data();
            msg.setName(user_info.getData().getCar_approve_info().getCar_status());
            msg.setContent(user_info.getData().getCar_approve_info().getDescribe());
            msg.setTime(user_info.getData().getCar_approve_info().getPass_time());
            Renzheng_info_list list = new Renzheng_info_list();
            list.setTitle("车辆认证");
            list.setName(user_info.getData().getCar_approve_info().getCar_status());
            list.setList(msg);
            this.list.add(list);
        } else {
            Renzheng_info_list msg = new Renzheng_info_list();
            msg.setTitle("车辆认证");
            msg.setName("未通过");
            list2.add(msg);
        }


        if (TextUtils.equals("2", user_info.getData().getHouse_approve_status())) {
            Renzheng_info_list.Data msg = new Renzheng_info_list.Data();
            msg.setName(user_info.getData().getHouse_approve_info().getHouse_status());
            msg.setContent(user_info.getData().getHouse_approve_info().getDescribe());
            msg.setTime(user_info.getData().getHouse_approve_info().getPass_time());
            Renzheng_info_list list = new Renzheng_info_list();
            list.setTitle("房产认证");
            list.setName(user_info.getData().getHouse_approve_info().getHouse_status());
            list.setList(msg);
            this.list.add(list);
        } else {
            Renzheng_info_list msg = new Renzheng_info_list();
            msg.setTitle("房产认证");
            msg.setName("未通过");
            list2.add(msg);
        }

        if (TextUtils.equals("2", user_info.getData().getEducation_approve_status())) {
            Renzheng_info_list.Data msg = new Renzheng_info_list.Data();
            msg.setName(user_info.getData().getEducation_approve_info().getHighest_education());
            msg.setContent(user_info.getData().getEducation_approve_info().getGraduate_school());
            msg.setTime(user_info.getData().getEducation_approve_info().getPass_time());
            Renzheng_info_list list = new Renzheng_info_list();
            list.setTitle("学历认证");
            list.setName(user_info.getData().getEducation_approve_info().getHighest_education());
            list.setList(msg);
            this.list.add(list);
        } else {
            Renzheng_info_list msg = new Renzheng_info_list();
            msg.setTitle("学历认证");
            msg.setName("未通过");
            list2.add(msg);
        }
    }


    /**
     * Routes the comma-separated selections of label i into the list for its type. "个人标签" goes to
     * strings, and the five "喜欢的…" types go to the video, music, books, cooks and runs lists. A
     * type that matches none of these is ignored, and getType() must be non-null.
     */
    private void addStrings(List<User_Info.DataBean.LabelBean> label, int i) {
        if (label.get(i).getType().equals("个人标签")) {
            String s = label.get(i).getSelected();
            // String.split drops trailing empty pieces. For example, "a,b,c," yields three tags,
            // while an empty selection yields one empty tag.
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                strings.add(split[j]);
            }
        } else if (label.get(i).getType().equals("喜欢的电影")) {
            String s = label.get(i).getSelected();
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                stringsVideo.add(split[j]);
            }
        } else if (label.get(i).getType().equals("喜欢的音乐")) {
            String s = label.get(i).getSelected();
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                stringsMusic.add(split[j]);
            }
        } else if (label.get(i).getType().equals("喜欢的书籍")) {
            String s = label.get(i).getSelected();
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                stringsBooks.add(split[j]);
            }
        } else if (label.get(i).getType().equals("喜欢的美食")) {
            String s = label.get(i).getSelected();
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                stringsCooks.add(split[j]);
            }
        } else if (label.get(i).getType().equals("喜欢的运动")) {
            String s = label.get(i).getSelected();
            String[] split = s.split(",");
            for (int j = 0; j < split.length; j++) {
                stringsRuns.add(split[j]);
            }
        }
    }

    /**
     * Reads the target user id from the intent. An empty or missing id finishes the activity, and
     * onCreate sees isFinishing() and stops before building any views.
     */
    private void init() {
        userid = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userid)) {
            // finish() only schedules the close, so the toast after it still shows.
            finish();
            To.oo("选择的用户id 有错误 请重试");
        } else {
            // Capturing the top bar background here, after injection, gives the scroll listener
            // the drawable whose alpha it changes.
            drawable = lltop.getBackground();
            setActionbar(lltop, drawable);
            model = new AppreciateModel();
            loadingDialog.dismiss();
        }

    }

    private void setlistener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Maps scroll offset to bar opacity as t/2, capped at 255. For example, t = 300 gives
        // alpha 150, t = 509 gives 254, and any t of 510 or more gives full opacity.
        scrollViewEx.setaddScrollViewChangedListener(new PullToZoomScrollViewEx.addScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {
                if (255 > t / 2) {
                    drawable.setAlpha(t / 2);//0~255
                } else {
                    drawable.setAlpha(255);
                }
            }
        });
        ivfenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoActivity_Guang.this, FenXiangActivity.class));
            }
        });

        btnquanwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unTvMaxLines();
            }
        });
        //多行左对齐，单行右对齐
        tvziwojieshao.addTextChangedListener(new TextWater(tvziwojieshao));
        tvHome_info.addTextChangedListener(new TextWater(tvHome_info));
        tvzhiye.addTextChangedListener(new TextWater(tvzhiye));
        tvqinggan.addTextChangedListener(new TextWater(tvqinggan));
        //头像
        ivzoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                To.dd("亲，你还没登陆，登陆后尽情玩耍吧");
            }
        });
        //密聊
        btnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                To.dd("亲，你还没登陆，登陆后尽情玩耍吧");

            }
        });
        //送花
        btnSonghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                To.dd("亲，你还没登陆，登陆后尽情玩耍吧");

            }
        });
        // Pull-to-zoom acts as pull-to-refresh. The progress bar shows while the header is
        // stretched and hides on release. A release reloads the data only if the pull went past
        // the threshold.
        scrollViewEx.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                // With integer division, -301/2 is -150, which does not arm the refresh, while
                // -302/2 is -151, which does. A pull of at least 302 pixels is therefore needed.
                // The ternary always sets true here, because the guard already requires !isrefesh.
                if (!isrefesh && newScrollValue / 2 < -150) {
                    isrefesh = !isrefesh ? true : false;

                }
            }

            @Override
            public void onPullZoomEnd() {

                if (bar.getVisibility() == View.VISIBLE) {
                    bar.setVisibility(View.GONE);
                }
                // Disarming before getdata means each deep pull triggers exactly one reload.
                if (isrefesh) {
                    isrefesh = !isrefesh;
                    getdata();


                }
            }
        });


    }

    //动画
    private void unTvMaxLines() {
        // Toggles the self-introduction between collapsed and expanded, using the button label as
        // the state. Labelled "全文", it animates maxLines from 3 up to 50 over 300 ms and relabels
        // the button "收起". Otherwise it animates back down to 3 and restores "全文". Each update
        // writes the animated int into setMaxLines, so the text grows or shrinks one line at a
        // time.
        if (btnquanwen.getText().equals("全文")) {
            ObjectAnimator animator = ObjectAnimator.ofInt(tvziwojieshao, "translation", 3, 50);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    tvziwojieshao.setMaxLines(animatedValue);
                }
            });
            animator.start();
            btnquanwen.setText("收起");
        } else {
            ObjectAnimator animator = ObjectAnimator.ofInt(tvziwojieshao, "translation", 50, 3);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    tvziwojieshao.setMaxLines(animatedValue);
                }
            });
            animator.start();
            btnquanwen.setText("全文");
        }

    }

    /**
     * Gives each of the five interest flow layouts a new adapter on every load, even when its list
     * is empty, so a refresh clears tags that were removed.
     */
    private void setxingqu_biaoqian() {
        FlowAdapter_xingqu0 flowAdapter_xingqu0 = new FlowAdapter_xingqu0(stringsVideo, this);
        flowlayout_xingqu0.setAdapter(flowAdapter_xingqu0);

        FlowAdapter_xingqu1 flowAdapter_xingqu1 = new FlowAdapter_xingqu1(stringsMusic, this);
        flowlayout_xingqu1.setAdapter(flowAdapter_xingqu1);

        FlowAdapter_xingqu2 flowAdapter_xingqu2 = new FlowAdapter_xingqu2(stringsBooks, this);
        flowlayout_xingqu2.setAdapter(flowAdapter_xingqu2);

        FlowAdapter_xingqu3 flowAdapter_xingqu3 = new FlowAdapter_xingqu3(stringsCooks, this);
        flowlayout_xingqu3.setAdapter(flowAdapter_xingqu3);

        FlowAdapter_xingqu4 flowAdapter_xingqu4 = new FlowAdapter_xingqu4(stringsRuns, this);
        flowlayout_xingqu4.setAdapter(flowAdapter_xingqu4);
    }


    /**
     * With no personal tags the method returns before creating an adapter. A layout filled by an
     * earlier load keeps its old tags.
     */
    private void setuser_Biaoqian() {
        if (strings.size() == 0) {
            return;
        }
        FlowAdapter_tadebiaoqian flowAdapter_list_biaoqian = new FlowAdapter_tadebiaoqian(strings, this);
        flowlayout_biaoqian.setAdapter(flowAdapter_list_biaoqian);
    }

    /**
     * Builds a new local list in this order: age, height, work address, income, registered
     * residence, marital status, education and job. Values that are null or empty are skipped.
     * This list shadows the strings field.
     */
    private void setuserinfo() {
        User_Info.DataBean.BaseInfoBean base_info = user_info.getData().getBase_info();
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(base_info.getAge())) {
            strings.add(base_info.getAge());
        }
        if (!TextUtils.isEmpty(base_info.getHeight())) {
            strings.add(base_info.getHeight());
        }
        if (!TextUtils.isEmpty(base_info.getWork_addr())) {
            strings.add(base_info.getWork_addr());
        }
        if (!TextUtils.isEmpty(base_info.getYear_income())) {
            strings.add(base_info.getYear_income());
        }
        if (!TextUtils.isEmpty(base_info.getCen_register())) {
            strings.add(base_info.getCen_register());
        }
        if (!TextUtils.isEmpty(base_info.getMarital_status())) {
            strings.add(base_info.getMarital_status());
        }
        if (!TextUtils.isEmpty(base_info.getEducation())) {
            strings.add(base_info.getEducation());
        }
        if (!TextUtils.isEmpty(base_info.getJob())) {
            strings.add(base_info.getJob());
        }
        FlowAdapter_userinfo flowAdapter_userinfo = new FlowAdapter_userinfo(strings, this);
        flowLayout_userinfo.setAdapter(flowAdapter_userinfo);
    }

    private void setuser_zeoubiaozhun() {
        //择偶标准  marital_status婚姻状况     work_addr工作所在地     height身高     age年纪
        User_Info.DataBean.MateChoiceInfoBean mate_choice_info = user_info.getData().getMate_choice_info();
        // Always exactly four entries in this order, with no emptiness check. Missing values are
        // passed to the adapter as they are. Arrays.asList gives a fixed-size list.
        List<String> strings = Arrays.asList(
                mate_choice_info.getMarital_status(),
                mate_choice_info.getWork_addr(),
                mate_choice_info.getHeight(),
                mate_choice_info.getAge());
        FlowAdapter_userinfo flowAdapter_userinfo = new FlowAdapter_userinfo(strings, this);
        flowLayout_zeoubiaozhun.setAdapter(flowAdapter_userinfo);

    }

    /**
     * TextWatcher that realigns its TextView after each text change. Only afterTextChanged does
     * any work.
     */
    private class TextWater implements TextWatcher {
        private TextView textView;

        private TextWater(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that wraps to more than one line is aligned left. A single line is aligned
            // right.
            if (textView.getLineCount() > 1) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.RIGHT);
            }

        }
    }

    /**
     * Creates the grid adapter once with the photos field. Later calls only notify, relying on
     * setView having refilled that same list.
     */
    private void setPhotoAtapter() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        } else {
            photoAdapter = new PhotoAdapterGuang(this, photos);
            myGridView.setAdapter(photoAdapter);
        }

    }

    /**
     * Casts and stores the widgets from the zoom and content views inflated by setScrollview.
     * Every field assigned here is used later by setlistener or setView.
     */
    private void initView() {
        ivzoom = ((ImageView) zoomview.findViewById(R.id.iv_zoom));
        //图片集合
        myGridView = ((MyGridView) contentView.findViewById(R.id.activity_userinfo_content_mygroud));
        //认证信息
        listview = ((MyListview_E) contentView.findViewById(R.id.activity_userinfo_content_exlistview));
        flowLayout_userinfo = (TagFlowLayout) contentView.findViewById(R.id.userinfo_flowlayout);       //基本信息
        flowLayout_zeoubiaozhun = (TagFlowLayout) contentView.findViewById(R.id.userinfo_flowlayout_zeoubiaozhun);//择偶标准
        flowlayout_biaoqian = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_flow_biaoqian);           //大标签
        flowlayout_xingqu0 = ((TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom0));       //喜欢的电影
        flowlayout_xingqu1 = ((TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom1));       //喜欢的音乐
        flowlayout_xingqu2 = ((TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom2));       //喜欢的书籍
        flowlayout_xingqu3 = ((TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom3));       //喜欢的美食
        flowlayout_xingqu4 = ((TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom4));       //喜欢的运动
        tvname = ((TextView) contentView.findViewById(R.id.activity_userinfo_content_tvname));                                  //昵称
        tvWorkadr = ((TextView) contentView.findViewById(R.id.activity_userinfo_content_tvworkadress));                         //工作地点
        tvziwojieshao = ((TextView) contentView.findViewById(R.id.activity_userinfo_content_tvziwojie));                        //自我介绍
        tvHome_info = ((TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvjome_info));                             //家庭背景
        tvzhiye = ((TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvzhiye));                                     //职业规划
        tvqinggan = ((TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvqinggan));                                  //情感经历
        btnquanwen = ((Button) contentView.findViewById(R.id.activity_userinfo_content_tvquanwen));                             //全文按钮

    }

    /**
     * Sets headView as the zoom view and the inflated zoom layout as the header, then installs the
     * content view. It must run before initView. The progress bar is taken from headView, which is
     * why it can only be found after this inflation.
     */
    private void setScrollview() {
        zoomview = getLayoutInflater().inflate(R.layout.profile_zoom_view, null, false);
        contentView = getLayoutInflater().inflate(R.layout.activity_userinfo_content, null, false);
        View headView = getLayoutInflater().inflate(R.layout.profile_head_view, null, false);
        scrollViewEx.setZoomView(headView);
        scrollViewEx.setHeaderView(zoomview);
        scrollViewEx.setScrollContentView(contentView);
        //获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenHeight = displayMetrics.heightPixels;
        int mScreenWidth = displayMetrics.widthPixels;
        // Header height is nine eighths of the screen width. For example, a 1080-pixel-wide screen
        // gives 9 × 135 = 1215 pixels.
        scrollViewEx.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 8.0F))));
        bar = ((ProgressBar) headView.findViewById(R.id.main_progress));

    }
}
