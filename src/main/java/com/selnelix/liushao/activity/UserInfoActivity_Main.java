/*
 * Shows another user's profile inside a pull-to-zoom scroll view. The user id and VIP flag come
 * from the launching intent, and the page closes at once if the id is empty. onCreate must run in
 * a fixed order: inject views, read extras, inflate the zoom, header and content layouts, look up
 * views, attach listeners, then load. The profile is fetched through HomeModel, and setView fans
 * the result out to the photo grid, the verification list and the tag layouts. Pulling the header
 * down far enough reloads the profile without the loading dialog.
 */
package com.selnelix.liushao.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.ExpListViewAdapter;
import com.selnelix.liushao.adapter.FlowAdapter_gongtong;
import com.selnelix.liushao.adapter.FlowAdapter_tadebiaoqian;
import com.selnelix.liushao.adapter.FlowAdapter_userinfo;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu0;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu1;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu2;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu3;
import com.selnelix.liushao.adapter.FlowAdapter_xingqu4;
import com.selnelix.liushao.adapter.PhotoAdapterGuang;
import com.selnelix.liushao.entity.Renzheng_info_list;
import com.selnelix.liushao.entity.UserInfo_Main;
import com.selnelix.liushao.model.HomeModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.MyListview_E;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomBase;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomScrollViewEx;
import com.selnelix.liushao.util.Logu;
import com.selnelix.liushao.util.Text_Size;
import com.selnelix.liushao.util.To;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息界面
 */

public class UserInfoActivity_Main extends BaseActivity {

    /**
     * Background of the injected top bar; the scroll listener changes its alpha, so the bar fades
     * in as the page scrolls.
     */
    private Drawable drawable;
    private View zoomview;
    private ImageView ivzoom;
    private View contentView;
    private MyGridView myGridView;
    private PhotoAdapterGuang photoAdapter;
    /**
     * The same list instance is handed to PhotoAdapterGuang. setView clears and refills it in
     * place and then notifies, so it must never be reassigned.
     */
    private List<String> photos = new ArrayList<>();
    private MyListview_E listview;
    private ExpListViewAdapter expListViewAdapter;
    private TagFlowLayout flowLayout_userinfo;
    private LoadingDialog loadingDialog;
    private TextView tvname, tvWorkadr;
    private TextView tvziwojieshao, tvHome_info, tvzhiye, tvqinggan;

    private TagFlowLayout flowLayout_zeoubiaozhun;
    private TagFlowLayout flowlayout_biaoqian, flowlayout_xingqu0, flowlayout_xingqu1, flowlayout_xingqu2, flowlayout_xingqu3, flowlayout_xingqu4;
    //共同爱好
    private TextView tvgongtong;
    private TagFlowLayout flowlayout_gongtong;

    private String userid = "";//传过来的userid
    private HomeModel model;
    /**
     * Per-category tag buckets that addStrings fills from the profile's label entries. setView
     * clears them before each fill so a reload does not duplicate tags.
     */
    private List<String> strings = new ArrayList<>();
    private List<String> stringsVideo = new ArrayList<>();
    private List<String> stringsMusic = new ArrayList<>();
    private List<String> stringsBooks = new ArrayList<>();
    private List<String> stringsCooks = new ArrayList<>();
    private List<String> stringsRuns = new ArrayList<>();
    /**
     * list holds verifications that passed, with details, and list2 holds those that did not. Both
     * are given once to ExpListViewAdapter and are later refilled in place.
     */
    private List<Renzheng_info_list> list = new ArrayList<>();
    private List<Renzheng_info_list> list2 = new ArrayList<>();

    private LinearLayout boottomStatus;//底部状态
    private int viop_status = 2;//接收的他人信息 VIP状态
    @ViewInject(R.id.activity_userinfo_scrollview)
    private PullToZoomScrollViewEx scrollViewEx;
    @ViewInject(R.id.activity_userinfo_top_ll)
    private LinearLayout lltop;
    @ViewInject(R.id.activity_userinfo_top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.activity_userinfo_top_ivfenxiang)
    private ImageView ivfenxiang;
    private Button btnquanwen;
    private UserInfo_Main user_info;
    private ProgressBar bar;
    /**
     * Filled by setgongTongBaioqian and read by the personal and interest tag methods to pick
     * which tags to mark, so it must be refreshed before those run.
     */
    private List<String> common_interest = new ArrayList<>();

    private final String TAG = getClass().getSimpleName() + "----";

    @Override
    protected void onDestroy() {
        photoAdapter = null;
        photos.clear();
        expListViewAdapter = null;
        stringsVideo.clear();
        stringsBooks.clear();
        stringsMusic.clear();
        stringsCooks.clear();
        strings.clear();
        stringsRuns.clear();
        list.clear();
        list2.clear();
        // a load still in flight would leave its dialog's window behind
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_main);
        //使用xutil3获取控件
        x.view().inject(UserInfoActivity_Main.this);
        // init reads lltop, which is only bound by the injection on the line above, and it is
        // where model and loadingDialog are created.
        init();
        //用户id无效时页面已关闭
        if (isFinishing()) {
            return;
        }
        // setScrollview inflates contentView and zoomview, which initView searches for views.
        // setlistener needs those views, and getdata needs them for its callbacks.
        setScrollview();
        initView();
        setlistener();
        getdata(false);
    }

    /**
     * issc is true only for a pull-to-refresh reload. It skips showing the dialog, but both
     * callbacks still dismiss it.
     */
    private void getdata(boolean issc) {
        if (!issc)
            loadingDialog.show();
        Logu.e("获取信息userinfo_main", userid);
        // The second argument is the logged-in user's own id, and a successful result is cast to
        // UserInfo_Main.
        model.getDataInfo(userid, MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                user_info = (UserInfo_Main) object;
                // The fields are filled before the dialog is dismissed, so the page is populated
                // when it becomes visible.
                setView();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Object error) {
                To.oo(error);
                loadingDialog.dismiss();
            }
        });
    }

    //给控件加上适配器
    private void setView() {
        // Every section below sits in one try, so an exception in any step skips all the sections
        // after it.
        try {
            //基本信息
            String name = user_info.getData().getUser_info().getNick_name();
            String space = "     ";
            String age = user_info.getData().getUser_info().getAge() + "岁     ";
            String msg = name + space + age + "ID:" + userid;
            // The offsets split msg into name, gap, age and ID ranges. For example, name "Li" and
            // age 25 give "Li" + 5 spaces + "25岁" + 5 spaces + "ID:…", so the boundaries fall at
            // 2, 7 and 15, then msg.length(). The icon id is passed only when viop_status is 1;
            // otherwise 0 is sent.
            Text_Size.setTextBitmap(UserInfoActivity_Main.this, tvname, msg,
                    name.length(), name.length() + 1, 0,
                    name.length() + space.length(), name.length() + space.length(), name.length() + space.length() + age.length(),
                    name.length() + space.length() + age.length(), msg.length(), viop_status == 1 ? R.mipmap.vipvip : 0);
            tvWorkadr.setText("工作生活在：" + user_info.getData().getUser_info().getWork_addr() + "   期望" + user_info.getData().getUser_info().getHope_marry() + "结婚");
            //相册
            photos.clear();
            // Replaces the album contents in the list the grid adapter already holds.
            photos.addAll(user_info.getData().getUser_info().getPictures());
            setPhotoAtapter();
            //set头像  --如果用户的有相册 ，封面 设置相册的第一张图 如果没有相册在设置用户的头像

            String photo_cover = user_info.getData().getHead_pic();
            Log.e(TAG, "setView: 头像"+photo_cover);
            // A non-empty album wins over the stored head picture. For example, pictures [a.jpg,
            // b.jpg] make a.jpg the cover.
            if (photos != null && photos.size() > 0) {
                photo_cover = photos.get(0);
                // Writing the cover back means the zoom-image click and toSonghua pass the album's
                // first photo too.
                user_info.getData().setHead_pic(photo_cover);
            }
            // The server prefix is added only to this local copy used for loading; the head_pic
            // stored in user_info keeps the value without it.
            photo_cover = "http://www.api-host.example:81/"+photo_cover;
            Log.e(TAG, "setView: 头像"+photo_cover);
            Log.e(TAG, "setView: 相册"+photos.toString());

            // The same drawable is shown while loading and on failure.
            x.image().bind(ivzoom, photo_cover, new ImageOptions.Builder().setFadeIn(true)
                    .setFailureDrawableId(R.mipmap.a1)
                    .setLoadingDrawableId(R.mipmap.a1)
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setSize(0, 0)
                    .build());

            //认证信息
            getlist();
            setEadapter();
            //自我介绍
            tvziwojieshao.setText(user_info.getData().getUser_info().getSelf_introduction());
            // An empty or null text shows "未填写" instead of a blank.
            tvHome_info.setText(TextUtils.isEmpty(user_info.getData().getHome_case().getHome_case())?"未填写":user_info.getData().getHome_case().getHome_case());
            tvzhiye.setText(TextUtils.isEmpty(user_info.getData().getCareer_plan().getCareer_plan())?"未填写":user_info.getData().getCareer_plan().getCareer_plan());
            tvqinggan.setText(TextUtils.isEmpty(user_info.getData().getEmotional_experience().getEmotional_experience())?"未填写":user_info.getData().getEmotional_experience().getEmotional_experience());
            //设置userinfo
            setuserinfo();
            //设置择偶标准
            setuser_zeoubiaozhun();
            //设置共同爱好
            setgongTongBaioqian();

            //个人标签
            strings.clear();
            stringsVideo.clear();
            stringsBooks.clear();
            stringsCooks.clear();
            stringsMusic.clear();
            stringsRuns.clear();

            //获取兴趣标签
            List<UserInfo_Main.DataBean.LabelBean> label = user_info.getData().getLabel();
            // With an empty label list, none of the tag layouts is touched.
            if (!label.isEmpty()) {

                for (int i = 0; i < label.size(); i++) {
                    addStrings(label, i);
                }
                //个人标签
                setuser_Biaoqian();
                //兴趣标签
                setxingqu_biaoqian();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置共同爱好
    private void setgongTongBaioqian() {
        // Fills common_interest and either hides the shared-tag layout with a "none" message or
        // shows a count plus the shared tags.
        try {
            common_interest.clear();
            common_interest.addAll(user_info.getData().getCommon_interest());
            if (common_interest.isEmpty()) {
                tvgongtong.setText("没有共同爱好");
                flowlayout_gongtong.setVisibility(View.GONE);
            } else {
                String te = common_interest.size() + "个共同爱好";
                // The count's digits and the fixed five-character suffix get different colours.
                // For example, 3 shared tags give "3个共同爱好" (length 6): range 0..1 is orange and
                // range 1..6 is grey.
                Text_Size.setSize(UserInfoActivity_Main.this, tvgongtong, te, 0, String.valueOf(common_interest.size()).length(), "#f26907", 14, te.length() - 5, te.length(), "#646464", 14);
                flowlayout_gongtong.setVisibility(View.VISIBLE);
                FlowAdapter_gongtong adapter_gongtong = new FlowAdapter_gongtong(common_interest, UserInfoActivity_Main.this);
                flowlayout_gongtong.setAdapter(adapter_gongtong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //expandlistview 设置适配器
    private void setEadapter() {
        // The adapter is created on the first load only. Later loads reuse it because list and
        // list2 are refilled in place.
        if (expListViewAdapter == null) {
            expListViewAdapter = new ExpListViewAdapter(UserInfoActivity_Main.this, list, list2);
            listview.setAdapter(expListViewAdapter);
        } else {
            expListViewAdapter.notifyDataSetChanged();
        }
    }

    //设置认证信息样式，解析数据
    private void getlist() {
        // Builds one entry for each of four verifications (identity, car, house, education) in
        // that fixed order. An exception stops the remaining entries, and the lists keep whatever
        // was added before it.
        try {
            list.clear();
            list2.clear();
            //用户身分证
            if (TextUtils.equals("2", user_info.getData().getIdentity_approve_status())) {
                Renzheng_info_list item = new Renzheng_info_list();
                String name = user_info.getData().getIdentity_approve_info().getReal_name();
                // Only the first character of the real name is shown. An empty name throws here,
                // and the catch below ends the method.
                item.setName(name.charAt(0) + "**");
                Renzheng_info_list.Data data = new Renzheng_info_list.Data();
                data.setName(name.charAt(0) + "**");
                String cardNum = user_info.getData().getIdentity_approve_info().getCard_num();
                // Longer numbers keep all but the last four characters. For example, an
                // 18-character number shows its first 14 plus "****". Numbers of five characters
                // or fewer show only the first character plus "****".
                if (cardNum.length() > 5) {
                    data.setContent(cardNum.substring(0, cardNum.length() - 4) + "****");
                } else {
                    data.setContent(cardNum.charAt(0) + "****");
                }

                data.setTime(user_info.getData().getIdentity_approve_info().getPass_time());
                item.setList(data);
                item.setTitle("身份认证");
                list.add(item);
            } else {
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("身份认证");
                item.setName("未通过");
                list2.add(item);
            }
            //用户车辆认证信息
            if (TextUtils.equals("2", user_info.getData().getCar_approve_status())) {
                Renzheng_info_list.Data data = new Renzheng_info_list.Data();
                data.setName(user_info.getData().getCar_approve_info().getCar_status());
                data.setContent(user_info.getData().getCar_approve_info().getDescribe());
                data.setTime(user_info.getData().getCar_approve_info().getPass_time());
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("车辆认证");
                item.setName(user_info.getData().getCar_approve_info().getCar_status());
                item.setList(data);
                list.add(item);
            } else {
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("车辆认证");
                item.setName("未通过");
                list2.add(item);
            }
            //用户房产认证信息
            if (TextUtils.equals("2", user_info.getData().getHouse_approve_status())) {
                Renzheng_info_list.Data data = new Renzheng_info_list.Data();
                data.setName(user_info.getData().getHouse_approve_info().getHouse_status());
                data.setContent(user_info.getData().getHouse_approve_info().getDescribe());
                data.setTime(user_info.getData().getHouse_approve_info().getPass_time());
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("房产认证");
                item.setName(user_info.getData().getHouse_approve_info().getHouse_status());
                item.setList(data);
                list.add(item);
            } else {
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("房产认证");
                item.setName("未通过");
                list2.add(item);
            }
            //用户学历认证信息
            if (TextUtils.equals("2", user_info.getData().getEducation_approve_status())) {
                Renzheng_info_list.Data data = new Renzheng_info_list.Data();
                data.setName(user_info.getData().getEducation_approve_info().getHighest_education());
                data.setContent(user_info.getData().getEducation_approve_info().getGraduate_school());
                data.setTime(user_info.getData().getEducation_approve_info().getPass_time());
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("学历认证");
                item.setName(user_info.getData().getEducation_approve_info().getHighest_education());
                item.setList(data);
                list.add(item);
            } else {
                Renzheng_info_list item = new Renzheng_info_list();
                item.setTitle("学历认证");
                item.setName("未通过");
                list2.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts one label entry into a bucket by its type text and splits its comma-joined selection.
     * For example, "a,b" adds two tags, while an empty selection adds one empty tag. Types that
     * match no branch are ignored.
     */
    private void addStrings(List<UserInfo_Main.DataBean.LabelBean> label, int i) {
        try {
            //个人标签
            if (label.get(i).getType().equals("个人标签")) {
                String[] tags = label.get(i).getSelected().split(",");
                strings.addAll(Arrays.asList(tags));
            }
            //喜好的电影
            else if (label.get(i).getType().equals("喜欢的电影")) {
                String[] tags = label.get(i).getSelected().split(",");
                stringsVideo.addAll(Arrays.asList(tags));
            }
            //喜欢的音乐
            else if (label.get(i).getType().equals("喜欢的音乐")) {
                String[] tags = label.get(i).getSelected().split(",");
                stringsMusic.addAll(Arrays.asList(tags));
            }
            //喜欢的书籍
            else if (label.get(i).getType().equals("喜欢的书籍")) {
                String[] tags = label.get(i).getSelected().split(",");
                stringsBooks.addAll(Arrays.asList(tags));
            }
            //喜欢的美食
            else if (label.get(i).getType().equals("喜欢的美食")) {
                String[] tags = label.get(i).getSelected().split(",");
                stringsCooks.addAll(Arrays.asList(tags));
            }
            //喜欢的运动
            else if (label.get(i).getType().equals("喜欢的运动")) {
                String[] tags = label.get(i).getSelected().split(",");
                stringsRuns.addAll(Arrays.asList(tags));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the extras the static starter puts in. On an empty id it finishes at once, leaving
     * model and loadingDialog null, and onCreate stops right after.
     */
    private void init() {
        try {
            userid = getIntent().getStringExtra("userid");
            viop_status = getIntent().getIntExtra("viop_status", 2);
            Log.d("ceshi", "userId" + userid);
            Log.d("ceshi", "vip:" + viop_status);
            if (TextUtils.isEmpty(userid)) {
                finish();
                To.oo("选择的用户id 有错误 请重试");
            } else {
                // setActionbar receives the bar and its background. The same drawable object is
                // later faded by the scroll listener.
                drawable = lltop.getBackground();
                setActionbar(lltop, drawable);

                model = new HomeModel();
                loadingDialog = new LoadingDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The extra keys must match the ones init reads. viop_status falls back to 2 in init when
     * absent, and only 1 shows the VIP icon.
     */
    public static void startUserrinfoActivity(Context mcontext, String userid, int viop_status) {
        Intent intent = new Intent(mcontext, UserInfoActivity_Main.class);
        intent.putExtra("userid", userid);
        intent.putExtra("viop_status", viop_status);
        mcontext.startActivity(intent);

    }

    private boolean isrefesh = false;

    /**
     * Wires the back and share buttons, the expand button, text alignment, the cover click and the
     * scroll and pull-zoom listeners. The views must already be found by initView.
     */
    private void setlistener() {

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 滚动时改变顶部栏背景透明度
        scrollViewEx.setaddScrollViewChangedListener(new PullToZoomScrollViewEx.addScrollViewChangedListener() {

            @Override
            public void onInternalScrollChanged(int l, int t,
                                                int oldl, int oldt) {
                // Alpha is half the scroll offset, capped at 255. For example, t = 300 gives 150,
                // and t = 600 would give 300, so 255 is used.
                if (255 > t / 2) {
                    drawable.setAlpha(t / 2);
                } else {
                    drawable.setAlpha(255);
                }
            }
        });
        ivfenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity_Main.this, FenXiangActivity.class);
                startActivity(intent);
            }
        });
        btnquanwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unTvMaxLines();
            }
        });
        tvziwojieshao.addTextChangedListener(new TextWater(tvziwojieshao));
        tvHome_info.addTextChangedListener(new TextWater(tvHome_info));
        tvzhiye.addTextChangedListener(new TextWater(tvzhiye));
        tvqinggan.addTextChangedListener(new TextWater(tvqinggan));
        //相册查看大图的地址
        ivzoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a profile has loaded there is no photo to show.
                if (user_info == null) {
                    return;
                }
                Intent intent = new Intent(UserInfoActivity_Main.this, PhotoTopActivity.class);
                intent.putExtra("paths", user_info.getData().getHead_pic());
                intent.putExtra("isGuang", true);
                startActivity(intent);
            }
        });
        //监听滚动
        scrollViewEx.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                // The header progress bar shows while the user is pulling.
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                if (!isrefesh) {
                    // Integer division means the pull must reach -302 or further. For example,
                    // -310 / 2 = -155 arms a reload, while -301 / 2 = -150 does not.
                    if (newScrollValue / 2 < -150) {
                        isrefesh = !isrefesh ? true : false;
                    }
                }

            }

            @Override
            public void onPullZoomEnd() {
                if (bar.getVisibility() == View.VISIBLE) {
                    bar.setVisibility(View.GONE);

                }
                // The flag is reset before reloading, so one pull causes at most one reload, and
                // the reload skips the dialog.
                if (isrefesh) {
                    isrefesh = !isrefesh;

                    getdata(true);
                }
            }
        });
    }


    /**
     * Keeps a profile text right-aligned while it fits on one line and switches it to left
     * alignment once it wraps.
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
            // getLineCount is 0 before the view is laid out, which also takes the right-aligned
            // branch.
            if(textView.getLineCount() > 1) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.RIGHT);
            }
        }
    }

    //设置展开收缩
    private void unTvMaxLines() {
        try {
            // The button label holds the state: "全文" means collapsed, and after the change it
            // reads "收起".
            if (btnquanwen.getText().equals("全文")) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(tvziwojieshao, "adc", 3, 50);
                objectAnimator.setDuration(300);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        // The update listener is what changes the text. Max lines step between 3
                        // and 50 over 300 ms, which makes the text appear to unroll.
                        tvziwojieshao.setMaxLines(animatedValue);
                    }
                });
                objectAnimator.start();
                btnquanwen.setText("收起");
            } else {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(tvziwojieshao, "adc", 50, 3);
                objectAnimator.setDuration(300);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        //设置最大行数看起来就想很多行一样退回去
                        tvziwojieshao.setMaxLines(animatedValue);
                    }
                });
                objectAnimator.start();

                btnquanwen.setText("全文");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //兴趣标签
    private void setxingqu_biaoqian() {
        // Runs the same steps for each of five interest categories: find the indices of tags that
        // also appear in common_interest, bind a new adapter, then mark those indices as selected.
        try {
            List<Integer> integers_video = new ArrayList<>();
            // With no shared interests the index scan is skipped, so no tag is marked.
            if (!common_interest.isEmpty()) {
                for (int j = 0; j < stringsVideo.size(); j++) {
                    if (common_interest.contains(stringsVideo.get(j))) {
                        integers_video.add(j);
                    }
                }
            }
            FlowAdapter_xingqu0 adapter_xingqu0 = new FlowAdapter_xingqu0(stringsVideo, this);
            flowlayout_xingqu0.setAdapter(adapter_xingqu0);
            adapter_xingqu0.setSelectedList();
            if (integers_video.size() > 0) {
                // setSelectedList takes a plain int array, so the boxed indices are copied over.
                int positions[] = new int[integers_video.size()];
                for (int j = 0; j < integers_video.size(); j++) {
                    positions[j] = integers_video.get(j);
                }
                adapter_xingqu0.setSelectedList(positions);
                integers_video.clear();
            }

            List<Integer> integers_music = new ArrayList<>();
            if (!common_interest.isEmpty()) {
                for (int j = 0; j < stringsMusic.size(); j++) {
                    if (common_interest.contains(stringsMusic.get(j))) {
                        integers_music.add(j);
                    }
                }
            }
            FlowAdapter_xingqu1 adapter_xingqu1 = new FlowAdapter_xingqu1(stringsMusic, this);
            flowlayout_xingqu1.setAdapter(adapter_xingqu1);
            if (integers_music.size() > 0) {
                int positions[] = new int[integers_music.size()];
                for (int j = 0; j < integers_music.size(); j++) {
                    positions[j] = integers_music.get(j);
                }
                adapter_xingqu1.setSelectedList(positions);
                integers_music.clear();
            }

            List<Integer> integers_book = new ArrayList<>();
            if (!common_interest.isEmpty()) {
                for (int j = 0; j < stringsBooks.size(); j++) {
                    if (common_interest.contains(stringsBooks.get(j))) {
                        integers_book.add(j);
                    }
                }
            }
            FlowAdapter_xingqu2 adapter_xingqu2 = new FlowAdapter_xingqu2(stringsBooks, this);
            flowlayout_xingqu2.setAdapter(adapter_xingqu2);
            if (integers_book.size() > 0) {
                int positions[] = new int[integers_book.size()];
                for (int j = 0; j < integers_book.size(); j++) {
                    positions[j] = integers_book.get(j);
                }
                adapter_xingqu2.setSelectedList(positions);
                integers_book.clear();
            }

            List<Integer> integers_cook = new ArrayList<>();
            if (!common_interest.isEmpty()) {
                for (int j = 0; j < stringsCooks.size(); j++) {
                    if (common_interest.contains(stringsCooks.get(j))) {
                        integers_cook.add(j);
                    }
                }
            }
            FlowAdapter_xingqu3 adapter_xingqu3 = new FlowAdapter_xingqu3(stringsCooks, this);
            flowlayout_xingqu3.setAdapter(adapter_xingqu3);
            if (integers_cook.size() > 0) {
                int positions[] = new int[integers_cook.size()];
                for (int j = 0; j < integers_cook.size(); j++) {
                    positions[j] = integers_cook.get(j);
                }
                adapter_xingqu3.setSelectedList(positions);
                integers_cook.clear();
            }

            List<Integer> integers_run = new ArrayList<>();
            if (!common_interest.isEmpty()) {
                for (int j = 0; j < stringsRuns.size(); j++) {
                    if (common_interest.contains(stringsRuns.get(j))) {
                        integers_run.add(j);
                    }
                }
            }
            FlowAdapter_xingqu4 adapter_xingqu4 = new FlowAdapter_xingqu4(stringsRuns, this);
            flowlayout_xingqu4.setAdapter(adapter_xingqu4);
            if (integers_run.size() > 0) {
                int positions[] = new int[integers_run.size()];
                for (int j = 0; j < integers_run.size(); j++) {
                    positions[j] = integers_run.get(j);
                }
                adapter_xingqu4.setSelectedList(positions);
                integers_run.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //个人标签
    private void setuser_Biaoqian() {
        // Binds personal tags only when there are any, marking those shared with the viewer. An
        // empty bucket leaves the layout untouched.
        try {
            if (!strings.isEmpty()) {
                List<Integer> selected = new ArrayList<>();
                if (!common_interest.isEmpty()) {
                    for (int i = 0; i < strings.size(); i++) {
                        if (common_interest.contains(strings.get(i))) {
                            selected.add(i);
                        }
                    }
                }
                // The array may have length 0, and it is only applied when it is non-empty.
                int[] positions = new int[selected.size()];
                for (int a = 0; a < selected.size(); a++) {
                    positions[a] = selected.get(a);
                }
                FlowAdapter_tadebiaoqian adapter_biaoqian = new FlowAdapter_tadebiaoqian(strings, UserInfoActivity_Main.this);
                if (positions.length > 0)
                    adapter_biaoqian.setSelectedList(positions);
                flowlayout_biaoqian.setAdapter(adapter_biaoqian);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //userinfo
    private void setuserinfo() {
        // Adds only the non-empty base fields, in a fixed order from age through job, so missing
        // fields leave no blank chips.
        try {
            UserInfo_Main.DataBean.BaseInfoBean base_info = user_info.getData().getBase_info();
            List<String> tags = new ArrayList<>();
            if (!TextUtils.isEmpty(base_info.getAge())) {
                tags.add(base_info.getAge());
            }
            if (!TextUtils.isEmpty(base_info.getHeight())) {
                tags.add(base_info.getHeight());
            }
            if (!TextUtils.isEmpty(base_info.getWork_addr())) {
                tags.add(base_info.getWork_addr());
            }
            if (!TextUtils.isEmpty(base_info.getCen_register())) {
                tags.add(base_info.getCen_register());
            }
            if (!TextUtils.isEmpty(base_info.getYear_income())) {
                tags.add(base_info.getYear_income());
            }
            if (!TextUtils.isEmpty(base_info.getMarital_status())) {
                tags.add(base_info.getMarital_status());
            }
            if (!TextUtils.isEmpty(base_info.getEducation())) {
                tags.add(base_info.getEducation());
            }
            if (!TextUtils.isEmpty(base_info.getJob())) {
                tags.add(base_info.getJob());
            }
            FlowAdapter_userinfo adapter_userinfo = new FlowAdapter_userinfo(tags, UserInfoActivity_Main.this);
            flowLayout_userinfo.setAdapter(adapter_userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置择偶用户界面标签
    private void setuser_zeoubiaozhun() {
        try {

            UserInfo_Main.DataBean.MateChoiceInfoBean data = user_info.getData().getMate_choice_info();
            // All four mate-choice fields are listed in this fixed order even if empty, and
            // Arrays.asList gives a fixed-size list.
            List<String> tags = Arrays.asList(new String[]{data.getMarital_status(), data.getWork_addr(), data.getHeight(), data.getAge()});
            FlowAdapter_userinfo adapter_userinfo = new FlowAdapter_userinfo(tags, UserInfoActivity_Main.this);
            flowLayout_zeoubiaozhun.setAdapter(adapter_userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call binds a new adapter to the shared photos list; later calls only notify it.
     */
    private void setPhotoAtapter() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        } else {
            photoAdapter = new PhotoAdapterGuang(UserInfoActivity_Main.this, photos);
            myGridView.setAdapter(photoAdapter);
        }
    }


    /**
     * Depends on setScrollview having inflated zoomview and contentView, which are searched here
     * instead of the activity layout.
     */
    private void initView() {
        ivzoom = (ImageView) zoomview.findViewById(R.id.iv_zoom);
        myGridView = (MyGridView) contentView.findViewById(R.id.activity_userinfo_content_mygroud);
        listview = (MyListview_E) contentView.findViewById(R.id.activity_userinfo_content_exlistview);
        flowLayout_userinfo = (TagFlowLayout) contentView.findViewById(R.id.userinfo_flowlayout);
        flowLayout_zeoubiaozhun = (TagFlowLayout) contentView.findViewById(R.id.userinfo_flowlayout_zeoubiaozhun);
        flowlayout_biaoqian = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_flow_biaoqian);
        flowlayout_xingqu0 = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom0);
        flowlayout_xingqu1 = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom1);
        flowlayout_xingqu2 = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom2);
        flowlayout_xingqu3 = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom3);
        flowlayout_xingqu4 = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_tablaout_buttom4);
        tvname = (TextView) contentView.findViewById(R.id.activity_userinfo_content_tvname);
        tvWorkadr = (TextView) contentView.findViewById(R.id.activity_userinfo_content_tvworkadress);
        tvziwojieshao = (TextView) contentView.findViewById(R.id.activity_userinfo_content_tvziwojie);
        tvHome_info = (TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvjome_info);
        tvzhiye = (TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvzhiye);
        tvqinggan = (TextView) contentView.findViewById(R.id.userinfo_flowlayout_tvqinggan);
        btnquanwen = (Button) contentView.findViewById(R.id.activity_userinfo_content_tvquanwen);
        //共同爱好
        tvgongtong = (TextView) contentView.findViewById(R.id.activity_userinfo_content_tvgongtongdian);
        flowlayout_gongtong = (TagFlowLayout) contentView.findViewById(R.id.activity_userinfo_content_flow_gongtongdian);
        // The bottom bar belongs to the activity's own layout, so it is looked up on the activity,
        // not in contentView.
        boottomStatus = (LinearLayout) findViewById(R.id.activity_usenfo);

        // When the viewed id equals the logged-in user's id, the bottom action bar is hidden.
        if (boottomStatus != null && userid != null && userid.equals(MyAppLication.getUser_2().getData().getUserId())) {
            boottomStatus.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the zoom image, header and content layouts without a parent and hands them to the
     * scroll view, which places them. It also sets the header size and finds the pull progress
     * bar.
     */
    private void setScrollview() {
        View head = null;
        try {
            LayoutInflater inflater = getLayoutInflater();

            zoomview = inflater.inflate(R.layout.profile_zoom_view, null);

            contentView = inflater.inflate(R.layout.activity_userinfo_content_main, null);
            head = inflater.inflate(R.layout.profile_head_view, null);
            scrollViewEx.setZoomView(zoomview);
            scrollViewEx.setHeaderView(head);
            scrollViewEx.setScrollContentView(contentView);


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int mScreenHeight = displayMetrics.heightPixels;
            int mScreenWidth = displayMetrics.widthPixels;

            // The header is 9/8 of the screen width tall. For example, a width of 1080 gives 9 ×
            // 135 = 1215 pixels.
            int mHeaderHeight = (int) (9 * (mScreenWidth / 8.0f));

            scrollViewEx.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mHeaderHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar lives in the inflated header, and the pull-zoom listener toggles it.
        bar = (ProgressBar) head.findViewById(R.id.main_progress);
    }

    //发起私信
    public void toMsg(View view) {
        // Needs a loaded profile. The chat target is the profile's mobile field, and its nickname
        // is the chat title.
        if (user_info != null) {
            RongIM.getInstance().startPrivateChat(this, user_info.getData().getMobile(), user_info.getData().getUser_info().getNick_name());
        }

    }

    //投诉
    public void tousu(View view) {
        // Only the id from the intent is needed here, so this works before the profile has loaded.
        // The View argument is unused.
        if (userid != null)
            TouSuActivity.startTouActivifty(UserInfoActivity_Main.this, userid);
    }

    //送花
    public void toSonghua(View view) {
        // Like the chat, this needs the loaded profile.
        if (user_info != null)
            FlowersActivity.startFlowersActivity(this, userid, user_info.getData().getHead_pic(), user_info.getData().getUser_info().getNick_name(),
                    user_info.getData().getUser_info().getAge());
    }
}
