/*
 * Shows the signed-in user's own profile page: a pull-to-zoom scroll view with a header avatar, a
 * top bar that fades in as the page scrolls, a photo grid, profile text, verification statuses and
 * entries to the edit screens. getdata fetches the profile through MyModel, and setView writes it
 * into the views, so every reload repaints the whole page from the latest data. Clicks open other
 * activities with request codes, and onActivityResult patches single views from their results
 * without refetching. TextWater listeners restyle fields whenever their text changes, so both
 * setView and onActivityResult only set text and let the listeners apply color, gravity and line
 * limits.
 */
package com.selnelix.liushao.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddPhotoActivity;
import com.selnelix.liushao.activity.CartYanZhengActivity;
import com.selnelix.liushao.activity.HomeYanZhengActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.PhotoTopActivity;
import com.selnelix.liushao.activity.SheZhiActivity;
import com.selnelix.liushao.activity.ShenFeninfoActivity;
import com.selnelix.liushao.activity.TapViewpagerActivity;
import com.selnelix.liushao.activity.UserinfoZiliaoActivity;
import com.selnelix.liushao.activity.VipActivity;
import com.selnelix.liushao.activity.XingquAihaoActivity;
import com.selnelix.liushao.activity.XueliYanZhengActivity;
import com.selnelix.liushao.activity.ZiwoJieShaoActivity;
import com.selnelix.liushao.adapter.PhotoAdapter;
import com.selnelix.liushao.entity.MyData;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.dialog.Dialog_home_info;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomBase;
import com.selnelix.liushao.ui.zoomscrollview.PullToZoomScrollViewEx;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.Text_Renzehng;
import com.selnelix.liushao.util.Text_Size;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Each view field except the three annotated ones is looked up by init from the layouts that
 * initScrollview inflates, so they stay null until onCreateView has run once.
 */
public class FragmentMy extends Fragment implements View.OnClickListener {
    private TextView tvziliao;
    private TextView tvshenfenzheng;
    private TextView tvcartinfo;

    private TextView tvVip;
    private TextView tvxueli;
    private TextView tvhomeinfo;
    private TextView tvqinggan;
    private TextView tvzhiye;

    private TextView tvjiating;
    private MyGridView gvphoto;
    private TextView tvziwojieshao;
    private TextView tvxingqu;
    private TextView tvyijianfankui;
    private TextView tvquanbu;


    private LinearLayout llshenfenzheng;
    private LinearLayout llcart;
    private LinearLayout llzhiye;


    private LinearLayout llhome;
    private LinearLayout llxueli;
    private LinearLayout lljiating;
    private LinearLayout llqinggan;
    @ViewInject(R.id.fragment_my_ivshezhi)
    private ImageView ivshezhi;
    @ViewInject(R.id.fragment_my_scrollxiew)
    private PullToZoomScrollViewEx scrollViewEx;
    @ViewInject(R.id.fragment_my_lltop)
    private LinearLayout lltop;
    /**
     * Created once by setadapter over the list field; later calls only notify it of changes to
     * that list.
     */
    private PhotoAdapter adapter;


    private MyModel model;

    /**
     * Holds the picture paths shown in the grid and is handed to PhotoAdapter, AddPhotoActivity
     * and TapViewpagerActivity; it is cleared and refilled in place, never replaced, while the
     * fragment lives.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Latest profile from getdata, or null until the first load succeeds, which is why the dialog
     * and avatar click cases check it first.
     */
    private MyData.DataBean data;

    /**
     * Background of the top bar, whose alpha the scroll listener drives from 0 (transparent at the
     * top) up to 255.
     */
    private Drawable drawable;
    private ProgressBar progressBar;
    private final String TAG = getClass().getSimpleName() + "----";
    /**
     * Set during a pull that goes far enough and read and cleared when the pull ends, so one long
     * pull triggers at most one reload.
     */
    private boolean isresehe = false;
    private LoadingDialog loadingDialog;
    private View contentView;
    /**
     * Root view kept across onCreateView calls, so the layout is built and wired only the first
     * time.
     */
    private View view;
    private View zoomView;
    private View heandView;
    private ImageView ivzoom;
    private TextView tvId;
    private Dialog_home_info dialog_home_info;

    @Override
    public void onDestroy() {
        drawable = null;
        list.clear();
        list = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is recreated, the same inflated tree and its listeners are
        // returned without inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, null);
            // The annotated fields ivshezhi, scrollViewEx and lltop are used right after this
            // call, so it must come first.
            x.view().inject(this, view);
            // Order matters: initScrollview inflates contentView, zoomView and heandView, init
            // looks up views inside them, setadapter needs gvphoto, setListener needs every view
            // and progressBar, and getdata needs the loadingDialog built in init.
            initScrollview();
            init();
            setadapter();
            setListener();
            // When getBUILD() returns 0 the top bar gets a fixed height from the top_height
            // dimension in place of its layout height.
            if (MainActivity.instance.getBUILD() == 0) {
                lltop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.top_height)));
            }
            drawable = lltop.getBackground();
            // Starts the top bar fully transparent so it only appears once the user scrolls.
            drawable.setAlpha(0);
            getdata();
        }
        return view;
    }

    private void setListener() {
        tvziliao.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        llhome.setOnClickListener(this);
        llzhiye.setOnClickListener(this);
        llqinggan.setOnClickListener(this);
        tvxingqu.setOnClickListener(this);
        tvyijianfankui.setOnClickListener(this);
        lljiating.setOnClickListener(this);
        llxueli.setOnClickListener(this);
        ivshezhi.setOnClickListener(this);
        tvziwojieshao.setOnClickListener(this);
        llshenfenzheng.setOnClickListener(this);
        llcart.setOnClickListener(this);
        ivzoom.setOnClickListener(this);
        // Maps scroll offset to top bar alpha at half speed: t = 100 gives alpha 50, and from t =
        // 510 on the alpha stays at 255.
        scrollViewEx.setaddScrollViewChangedListener(new PullToZoomScrollViewEx.addScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {
                if (255 > t / 2) {
                    lltop.getBackground().setAlpha(t / 2);
                } else {
                    lltop.getBackground().setAlpha(255);
                }
            }
        });
        gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three photos, positions 0 to 2 open the viewer at that index and position 3
                // opens AddPhotoActivity; position 8 always opens it as well.
                if (position == 8 || position == list.size()) {
                    Intent in = new Intent(getActivity(), AddPhotoActivity.class);
                    in.putExtra("list", (Serializable) list);
                    // Request code 10 is matched in onActivityResult, which replaces the grid's
                    // list with the one returned.
                    startActivityForResult(in, 10);
                } else {
                    Intent intent = new Intent(getActivity(), TapViewpagerActivity.class);
                    intent.putExtra("data", (Serializable) list);
                    intent.putExtra("index", position);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_scale_in0, R.anim.alpha_scale_out0);

                }
            }
        });
        // Arguments are the view, the self-introduction flag, then the verification flag; these
        // three plain fields only get their gravity adjusted.
        tvjiating.addTextChangedListener(new TextWater(tvjiating,false, false));
        tvqinggan.addTextChangedListener(new TextWater(tvqinggan, false,false));
        tvzhiye.addTextChangedListener(new TextWater(tvzhiye, false, false));
        // Only the self-introduction gets both flags, and afterTextChanged checks the
        // self-introduction flag first, so it is treated as the self-introduction and never
        // recolored.
        tvziwojieshao.addTextChangedListener(new TextWater(tvziwojieshao, true, true));

        tvquanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the state: while it reads 全部 a click expands the text, and
                // while it reads 收起 a click collapses it.
                boolean isShouQi = TextUtils.equals("全部", tvquanbu.getText().toString());
                anImonTvLings(isShouQi);
            }
        });

        // The four verification status fields are recolored on every text change, whether the text
        // comes from setView or from onActivityResult.
        tvshenfenzheng.addTextChangedListener(new TextWater(tvshenfenzheng, false,true));
        tvcartinfo.addTextChangedListener(new TextWater(tvcartinfo, false,true));
        tvhomeinfo.addTextChangedListener(new TextWater(tvhomeinfo, false,true));
        tvxueli.addTextChangedListener(new TextWater(tvxueli, false, true));
        scrollViewEx.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                // The header spinner is shown for the whole pull and hidden again in
                // onPullZoomEnd.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // A pull far enough down marks the data for reloading when the pull ends
                if (isresehe == false) {
                    // Integer division means the pull value must be -302 or lower: -301 / 2 is
                    // -150, which does not pass, while -302 / 2 is -151.
                    if (newScrollValue / 2 < -150) {
                        // Only reached while the flag is false, so this always sets it to true.
                        isresehe = isresehe ? false : true;
                    }
                }

            }


            @Override
            public void onPullZoomEnd() {
                // Clears the flag before reloading so the next pull has to cross the threshold
                // again.
                if (isresehe) {
                    isresehe = isresehe ? false : true;
                    getdata();
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, including straight after the first creation, so
        // returning from any launched screen reloads the profile and overwrites any values patched
        // in onActivityResult.
        getdata();
    }

    private void anImonTvLings(boolean isShouQi) {

        // Animates the self-introduction's max line count between 3 and 20 over 300 ms; each
        // update listener call applies the current animated value as the max line count.
        if (isShouQi) {
            final ObjectAnimator animator = ObjectAnimator.ofInt(tvquanbu, "adg", 3, 20);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int max = (int) animation.getAnimatedValue();
                    tvziwojieshao.setMaxLines(max);
                }
            });
            animator.start();
            // The label is switched right away, before the animation finishes, so a quick second
            // click starts the reverse animation.
            tvquanbu.setText("收起");
        } else {
            // Collapsing runs the same animation from 20 back to 3 lines and restores the label
            // that means expand.
            final ObjectAnimator animator = ObjectAnimator.ofInt(tvquanbu, "adg", 20, 3);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int max = (int) animation.getAnimatedValue();
                    tvziwojieshao.setMaxLines(max);
                }
            });
            animator.start();
            tvquanbu.setText("全部");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each branch needs both the request code it was launched with and the matching result
        // code; the child screens for 10, 5, 30, 99 and 101 reply with their own request code as
        // the result, while 102 to 105 use RESULT_OK.
        if (requestCode == 10 && resultCode == 10 && intent != null) {
            list.clear();
            // The returned list replaces the contents in place so the adapter, which holds this
            // same list, sees the change on notify.
            list.addAll((List<String>) intent.getSerializableExtra("list"));
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 5 && resultCode == 5 && intent != null) {
            tvziwojieshao.setText(intent.getStringExtra("jieshao"));
        }
        // Updates the avatar path held in data and rebinds the zoom image to the image host prefix
        // plus that path.
        if (requestCode == 30 && resultCode == 30 && data != null) {
            data.setHead_pic(intent.getStringExtra("paths"));
            x.image().bind(ivzoom, "http://www.images-host.example:81/" + data.getHead_pic(), new ImageOptions.Builder().setFadeIn(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).setSize(0, 0).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build());
        }
        // Setting the text to 审核中 also fires the verification TextWatcher, which turns it red
        // because it differs from 已通过; the same holds for the next three branches.
        if (requestCode == 101 && resultCode == 101) {
            tvshenfenzheng.setText("审核中");

        }
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            tvcartinfo.setText("审核中");

        }
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            tvhomeinfo.setText("审核中");
        }
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            tvxueli.setText("审核中");
        }
        // The type extra from VipActivity replaces the VIP label text.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && intent != null) {
            String te = intent.getStringExtra("type");
            tvVip.setText(te);
        }
        // Rebuilds the profile summary from the edit screen's extras with the same fallbacks and
        // styling as setView, so the summary updates without a reload.
        if (requestCode == 99 && resultCode == 99 && intent != null) {
            String nickName, hopeMarry, workAddr;
            nickName = TextUtils.isEmpty(intent.getStringExtra("Nick_name")) ? "您的昵称未填写" : intent.getStringExtra("Nick_name");
            hopeMarry = TextUtils.isEmpty(intent.getStringExtra("Hope_marry")) ? "期望几年内结婚呢？" : intent.getStringExtra("Hope_marry");
            workAddr = TextUtils.isEmpty(intent.getStringExtra("Work_addr")) ? "未填写" : intent.getStringExtra("Work_addr");
            String text = nickName + "\n" + "期望几年内结婚？：" + hopeMarry + "\n" + "生活地址:" + workAddr;
            // The first nickName.length() characters get #646464 at size 14, and the rest gets
            // #99646464 at size 12. For a nickname "Ann", characters 0 to 3 are the larger style.
            Text_Size.setSize(getActivity(), tvziliao, text, 0, nickName.length(), "#646464", 14, nickName.length(),
                    text.length(), "#99646464", 12);
        }
    }

    private void init() {
        tvziliao = (TextView) contentView.findViewById(R.id.fragment_my_tvziliao);
        tvshenfenzheng = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvshenfenzheng);
        tvcartinfo = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvcart);
        tvVip = (TextView) contentView.findViewById(R.id.fragment_my_content_tvview);
        tvxueli = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvxueli);
        tvhomeinfo = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvhome);
        tvqinggan = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvqinggan);
        tvzhiye = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvzhiye);
        tvjiating = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvjiating);
        gvphoto = (MyGridView) contentView.findViewById(R.id.fragment_my_content_view_gvphoto);
        tvziwojieshao = (TextView) contentView.findViewById(R.id.fragment_my_content_view_tvziwo);
        llshenfenzheng = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_llshenfenzheng);
        llcart = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_cart);
        llhome = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_renhome);
        llxueli = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_renzhengxueli);
        tvxingqu = (TextView) contentView.findViewById(R.id.fragment_my_xingquaihao);
        lljiating = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_jiatingzhuangkaung);
        llzhiye = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_zhiye);
        tvyijianfankui = (TextView) contentView.findViewById(R.id.fragment_my_content_view_yijianfankui);
        tvquanbu = (TextView) contentView.findViewById(R.id.activity_vip_tvquanbu);
        llqinggan = (LinearLayout) contentView.findViewById(R.id.fragment_my_content_view_qinggan55);
        ivzoom = (ImageView) zoomView.findViewById(R.id.iv_zoom);

        tvId = (TextView) heandView.findViewById(R.id.fragment_muy_head_view_tvid);
        model = new MyModel();
        loadingDialog = new LoadingDialog(getActivity());
        // A vip_status of 1 shows the link to member details; any other value shows the invitation
        // to join.
        tvVip.setText(MyAppLication.getUser_2().getData().getVip_status() == 1 ? "查看会员详情" : "您还不是会员,快猛戳加入会员吧");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView, when tvVip is still null, so the
        // label is only refreshed once views exist.
        if (getUserVisibleHint()) {
            if (tvVip != null)
                tvVip.setText(MyAppLication.getUser_2().getData().getVip_status() == 1 ? "查看会员详情" : "您还不是会员,快猛戳加入会员吧");
        }
    }

    /**
     * Lets other code refresh the VIP label after the stored user changes; it does nothing before
     * the views are built.
     */
    public void updateUserInfo() {
        if (tvVip != null)
            tvVip.setText(MyAppLication.getUser_2().getData().getVip_status() == 1 ? "查看会员详情" : "您还不是会员,快猛戳加入会员吧");
    }

    private void getdata() {
        // The loading dialog is dismissed in both callbacks, so it stays up until the request
        // finishes either way.
        loadingDialog.show();
        // Guards the case where getdata runs before init has created the model.
        if (model == null) {
            model = new MyModel();
        }
        model.getdata(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Stores the result before setView, which reads every value from data.
                data = (MyData.DataBean) object;
                setView();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setView() {
        // The header ID comes from the stored user, not from the fetched profile.
        tvId.setText("ID：" + MyAppLication.getUser_2().getData().getUserId());
        String nickName, hopeMarry, workAddr;
        nickName = TextUtils.isEmpty(data.getNick_name()) ? "您的昵称未填写" : data.getNick_name();
        hopeMarry = TextUtils.isEmpty(data.getHope_marry()) ? "期望几年内结婚呢？" : data.getHope_marry();
        workAddr = TextUtils.isEmpty(data.getWork_addr()) ? "未填写" : data.getWork_addr();
        String text = nickName + "\n" + "期望几年内结婚？：" + hopeMarry + "\n" + "生活地址:" + workAddr;
        Text_Size.setSize(getActivity(), tvziliao, text, 0, nickName.length(), "#646464", 14, nickName.length(),
                text.length(), "#99646464", 12);

        String headImg = data.getHead_pic();
        // The path from the server is saved before the default avatar check below, so the saved
        // value can differ from the one displayed.
        SpService.getSP().saveHeadImg(headImg);
        Log.e(TAG, "setView: 头像地址" + headImg);
        // The default avatar is replaced by the first uploaded picture, if there is one
        if (Utils.isDefHeadImg(headImg) && data.getPictures() != null && data.getPictures().size() > 0) {
            headImg = data.getPictures().get(0);
            data.setHead_pic(headImg);
        }
        // The grid list is replaced with the fetched pictures on each load, dropping any earlier
        // local changes.
        list.clear();
        list.addAll(data.getPictures());

        // Since the adapter already exists after onCreateView, this only notifies it of the
        // refilled list.
        setadapter();
        // The avatar path is relative, so the image host prefix is added here and again in
        // onActivityResult.
        headImg = "http://www.images-host.example:81/" + headImg;
        Log.e(TAG, "setView: 头像地址" + headImg);
        x.image().bind(ivzoom, headImg, new ImageOptions.Builder().setFadeIn(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).setSize(0, 0).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build());
        // Setting this text fires the self-introduction watcher, which shows the expand label and
        // caps the text at three lines when it is longer.
        tvziwojieshao.setText(data.getSelf_introduction());
        // The four approve status values are turned into text by Text_Renzehng, and the watchers
        // then color each one.
        Text_Renzehng.setText(tvshenfenzheng, data.getIdentity_approve_status());
        Text_Renzehng.setText(tvcartinfo, data.getCar_approve_status());
        Text_Renzehng.setText(tvhomeinfo, data.getHouse_approve_status());
        Text_Renzehng.setText(tvxueli, data.getEducation_approve_status());
        // An empty value shows 编辑 so the row still offers editing; otherwise the saved text is
        // shown and the gravity watcher aligns it.
        tvjiating.setText(TextUtils.isEmpty(data.getHome_case()) ? "编辑" : data.getHome_case());
        tvzhiye.setText(TextUtils.isEmpty(data.getCareer_plan()) ? "编辑" : data.getCareer_plan());
        tvqinggan.setText(TextUtils.isEmpty(data.getEmotional_experience()) ? "编辑" : data.getEmotional_experience());
    }

    private void setadapter() {
        // First call builds the adapter over the list field and attaches it to the grid; later
        // calls only notify it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PhotoAdapter(getActivity(), list, true);
            gvphoto.setAdapter(adapter);
        }
    }


    private void initScrollview() {
        // Inflates the zoomable avatar area, the scrolling content and the header, then hands each
        // to the scroll view; init later looks up views inside these three.
        zoomView = getActivity().getLayoutInflater().inflate(R.layout.profile_zoom_view, null, false);
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_my_content_view, null, false);
        heandView = getActivity().getLayoutInflater().inflate(R.layout.fragment_my_heand_view, null, false);
        scrollViewEx.setZoomView(zoomView);
        scrollViewEx.setScrollContentView(contentView);
        scrollViewEx.setHeaderView(heandView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenHeight = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;
        // Header height is 9/8 of the screen width, so a 1080 px wide screen gives a 1080 by 1215
        // px header.
        scrollViewEx.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) ((mScreenWidth / 8f) * 9)));
        // The spinner lives in the header and is toggled by the pull listener set up in
        // setListener.
        progressBar = (ProgressBar) heandView.findViewById(R.id.hendview_pro);
    }

    @Override
    public void onClick(View v) {
        // Launches each edit screen with the request code that onActivityResult checks; screens
        // without a result to apply use startActivity.
        switch (v.getId()) {
            case R.id.fragment_my_tvziliao: {
                startActivityForResult(new Intent(getActivity(), UserinfoZiliaoActivity.class), 99);
            }
            break;
            case R.id.fragment_my_content_tvview: {
                startActivityForResult(new Intent(getActivity(), VipActivity.class), 105);
            }
            break;


            case R.id.fragment_my_xingquaihao:
                startActivity(new Intent(getActivity(), XingquAihaoActivity.class));
                break;
            case R.id.fragment_my_content_view_renhome:
                startActivityForResult(new Intent(getActivity(), HomeYanZhengActivity.class), 103);
                break;

            case R.id.fragment_my_content_view_zhiye:
                // The three text dialogs need the current value from data, so these clicks are
                // ignored until the first load completes.
                if (data != null) {
                    // The third argument picks the field type passed to the dialog (1 here, 2 for
                    // emotional experience, 0 for family, 3 for feedback); the callback writes the
                    // new text to both data and the row.
                    dialog_home_info = new Dialog_home_info(getActivity(), R.string.zhiyeguihua, 1, new Dialog_home_info.CallBack() {
                        @Override
                        public void callBack(String string) {
                            data.setCareer_plan(string);
                            tvzhiye.setText(string);
                        }
                    }, model, data.getCareer_plan());
                    dialog_home_info.show();
                }
                break;
            case R.id.fragment_my_content_view_qinggan55:
                if (data != null) {
                    dialog_home_info = new Dialog_home_info(getActivity(), R.string.qingganjingli, 2, new Dialog_home_info.CallBack() {
                        @Override
                        public void callBack(String string) {
                            data.setEmotional_experience(string);
                            tvqinggan.setText(string);
                        }
                    }, model, data.getEmotional_experience());
                    dialog_home_info.show();
                }
                break;
            case R.id.fragment_my_content_view_jiatingzhuangkaung:
                if (data != null) {
                    dialog_home_info = new Dialog_home_info(getActivity(), R.string.jiatingzhuangkuang, 0, new Dialog_home_info.CallBack() {
                        @Override
                        public void callBack(String string) {
                            data.setHome_case(string);
                            tvjiating.setText(string);
                        }
                    }, model, data.getHome_case());
                    dialog_home_info.show();
                }
                break;
            case R.id.fragment_my_content_view_yijianfankui:
                if (data != null) {
                    // The feedback dialog gets no starting text and an empty callback, so nothing
                    // on this page changes after it closes.
                    dialog_home_info = new Dialog_home_info(getActivity(), R.string.yijianfankui, 3, new Dialog_home_info.CallBack() {
                        @Override
                        public void callBack(String string) {
                        }
                    }, model, null);
                    dialog_home_info.show();
                }
                break;
            case R.id.fragment_my_ivshezhi:
                startActivity(new Intent(getActivity(), SheZhiActivity.class));
                break;
            case R.id.fragment_my_content_view_tvziwo: {
                Intent intent = new Intent(getActivity(), ZiwoJieShaoActivity.class);
                // Passes the current text so the edit screen opens with it; request code 5 brings
                // the edited text back.
                intent.putExtra("jieshao", tvziwojieshao.getText().toString());
                startActivityForResult(intent, 5);
            }
            break;
            case R.id.fragment_my_content_view_llshenfenzheng:
                startActivityForResult(new Intent(getActivity(), ShenFeninfoActivity.class), 101);
                break;
            case R.id.fragment_my_content_view_cart:
                startActivityForResult(new Intent(getActivity(), CartYanZhengActivity.class), 102);
                break;
            case R.id.fragment_my_content_view_renzhengxueli:
                startActivityForResult(new Intent(getActivity(), XueliYanZhengActivity.class), 104);
                break;
            // Opens the avatar screen with the current path and request code 30, which updates the
            // avatar on return.
            case R.id.iv_zoom:
                if (data != null) {
                    startActivityForResult(new Intent(getActivity(), PhotoTopActivity.class).putExtra("paths", data.getHead_pic()), 30);
                }
                break;
        }
    }

    /**
     * Reacts after each text change by choosing one of three styles from its two flags; the
     * self-introduction flag wins when both are set.
     */
    private class TextWater implements TextWatcher {
        private TextView textView;
        private boolean isRenzheng;
        private boolean isZiwojieshao;

        /**
         * The constructor order is view, self-introduction flag, verification flag, which differs
         * from the field order above.
         */
        private TextWater(TextView textView, boolean isZiwojieshao, boolean isRenzheng) {
            this.textView = textView;
            this.isZiwojieshao = isZiwojieshao;
            this.isRenzheng = isRenzheng;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // More than three lines reveals the expand label and caps the text at three; it never
            // hides the label again for shorter text.
            if (isZiwojieshao) {
                if (textView.getLineCount() > 3) {
                    tvquanbu.setVisibility(View.VISIBLE);
                    textView.setMaxLines(3);
                }
            } else if (isRenzheng) {
                // Only the exact text 已通过 gets the gray #646464; any other status, including 审核中,
                // turns red.
                if (TextUtils.equals("已通过",s)){
                    textView.setTextColor(Color.parseColor("#646464"));
                }else{
                    textView.setTextColor(Color.RED);
                }
            } else {
                // Multi-line text is left-aligned and single-line text is right-aligned, so short
                // values sit at the row's end.
                if (textView.getLineCount() > 1) {
                    textView.setGravity(Gravity.LEFT);
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            }
        }
    }
}
