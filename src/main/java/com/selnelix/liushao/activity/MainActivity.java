package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.RongUser;
import com.selnelix.liushao.entity.User;
import com.selnelix.liushao.fragment.FragmentHome;
import com.selnelix.liushao.fragment.FragmentMenu;
import com.selnelix.liushao.fragment.FragmentMsg;
import com.selnelix.liushao.fragment.FragmentMy;
import com.selnelix.liushao.model.HomeModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.LoginModel;
import com.selnelix.liushao.textview.DragIndicatorView;
import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.Logu;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.To;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private ImageView[] imageViews = new ImageView[4];
    private Fragment[] fragments = new Fragment[4];
    @ViewInject(R.id.activity_main_iv0)
    private ImageView iv0;
    @ViewInject(R.id.activity_main_iv1)
    private ImageView iv1;
    @ViewInject(R.id.activity_main_iv2)
    private ImageView iv2;
    @ViewInject(R.id.activity_main_iv3)
    private ImageView iv3;
    @ViewInject(R.id.activity_main_ll)
    private ViewPager viewPager;
    private int fIndex = 0;
    private int index = 0;
    private FragmentHome home;
    private FragmentMsg msg;
    private FragmentMenu menu;
    private FragmentMy myy;
    @ViewInject(R.id.activity_main_tvcount)
    private DragIndicatorView tvcount;
    private HomeModel model;
    public static MainActivity instance;
    @Override
    protected void onDestroy() {
        if (RongIM.getInstance() != null){
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(countListener);
            RongIM.getInstance().disconnect();
        }


        android.os.Process.killProcess(android.os.Process.myPid());
        imageViews.clone();
        fragments.clone();
        super.onDestroy();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        x.view().inject(this);
        instance = this;
        connect(SpService.getSP().getR_Token());
        init();
        setView();
        setrongyun();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(phone))
                phone = SpService.getSP().getphone();
        if (TextUtils.isEmpty(pas))
                pas = SpService.getSP().getpas();
        loinCheck(phone, pas);
    }
    private String phone,pas;
    private void loinCheck(final String phone, final String pas) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pas)){
            new LoginModel().toLogin(phone, pas, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    User user = (User) object;
                    SpService.getSP().saveUid(user.getData().getUserId(),user.getData().getUser_name()
                            ,phone,pas,user.getData().getR_token(),user.getData().getVip_status());
                    MyAppLication.setUser(user);

                    if (myy != null)
                        myy.updateUserInfo();
                }

                @Override
                public void onError(Object object) {
                }
            });
        }

    }

    private void setrongyun() {
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
        getConversationPush();

        getPushMessage();
    }
    private class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener{
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            if (home != null){
                new HomeModel().getRongInfo(userInfo.getUserId(), new IModel.AsyCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof RongUser){
                            RongUser rongUser = (RongUser) object;
                            UserInfoActivity_Main.startUserrinfoActivity(MainActivity.this, rongUser.getData().getUserId(), 2);
                        }

                    }

                    @Override
                    public void onError(Object object) {

                    }

                });
            }

            return true;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }
    }
    public void doClick(View v){
        switch (v.getId()){
            case R.id.activity_main_iv0:
                index = 0;
                break;
            case R.id.activity_main_iv1:
                index = 1;
                break;
            case R.id.activity_main_iv2:
                index = 2;
                break;
            case R.id.activity_main_iv3:
                index = 3;
                break;
        }
        setView();
    }
    private void init(){
        imageViews[0] = iv0;
        imageViews[1] = iv1;
        imageViews[2] = iv2;
        imageViews[3] = iv3;

        imageViews[index].setSelected(true);
        home = new FragmentHome();
        msg = new FragmentMsg();
        menu = new FragmentMenu();
        myy = new FragmentMy();
        fragments[0] = home;
        fragments[1] = msg;
        fragments[2] = menu;
        fragments[3] = myy;
        model = new HomeModel();
    }
    public void setView() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imageViews[position].setSelected(true);
                imageViews[fIndex].setSelected(false);
                fIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (ImageView im : imageViews) {
            im.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_main_iv0:
                index = 0;
                break;
            case R.id.activity_main_iv1:
                index = 1;
                break;
            case R.id.activity_main_iv2:
                index = 2;
                break;
            case R.id.activity_main_iv3:
                index = 3;
                break;
        }
        viewPager.setCurrentItem(index);
    }

    private void connect(String token) {
        Logu.e("cwc","token empty="+TextUtils.isEmpty(token));
        if (getApplicationInfo().packageName.equals(MyAppLication.getCurProcessName(getApplicationContext()))) {

            /**
             *  建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。
                 */
                @Override
                public void onTokenIncorrect() {
                    Logu.e("12345", "--Token 错误 已经过期，");
                    refreshToken();
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 ID
                 */
                @Override
                public void onSuccess(String userid) {
                    setRongyunphoto();
                    setListener();
                    Logu.e("连接融云成功", "userid--" + userid);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Logu.e("12345", "--连接融云失败" + errorCode);
                }
            });

        }
    }
    private countListener countListener;
    private void setListener() {
        countListener = new countListener();
        RongIM.getInstance().addUnReadMessageCountChangedObserver(countListener, Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.PRIVATE,Conversation.ConversationType.CHATROOM,Conversation.ConversationType.CUSTOMER_SERVICE,
                Conversation.ConversationType.SYSTEM,Conversation.ConversationType.PUSH_SERVICE);
    }

    private class countListener implements IUnReadMessageObserver {

        @Override
        public void onCountChanged(int count) {
            if (count > 0) {
                tvcount.setVisibility(View.VISIBLE);
                tvcount.setText("" + count);
            } else {
                tvcount.setVisibility(View.GONE);
            }

        }
    }

    /*
     * 设置头像和姓名的提供者
     */
    private void setRongyunphoto() {

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            /**
             * 获取用户信息。
             *
             * @param userId 用户 ID。
             * @return 用户信息。
             */
            @Override
            public UserInfo getUserInfo(String userId) {
                return findUserById(userId);
            }
        }, true);
    }
    /*
     * 异步查询用户信息并刷新融云的用户缓存，本身返回 null
     */
    private UserInfo findUserById(String userId) {
        model.getRongInfo(userId, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                RongUser rongUser = (RongUser) object;
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,rongUser.getData().getNick_name()
                        ,Uri.parse("http://www.images-host.example:81/"+rongUser.getData().getHead_pic())));
            }

            @Override
            public void onError(Object object) {
               Logu.e("融云查询头像失败",object+"");
            }
        });

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    private void getConversationPush() {

        if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {

            final String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
            final String targetId = getIntent().getStringExtra("PUSH_TARGETID");

            RongIM.getInstance().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null) {
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(conversationType)
                                .appendQueryParameter("targetId", targetId).build();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });

        }

    }


    private void getPushMessage() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong") && intent.getData().getPath().contains("push_message")) {
            if (MyAppLication.getUser_2() == null) {
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            } else {
                String cacheToken = MyAppLication.getUser_2().getData().getR_token();
                if (TextUtils.isEmpty(cacheToken)) {
                    startActivity(new Intent(this,LoginActivity.class));
                    finish();
                } else {
                    if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.connect(cacheToken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            AlertDialog.Builder alterDialog = new AlertDialog.Builder(this);
            alterDialog.setMessage("确定退出应用？");
            alterDialog.setCancelable(true);

            alterDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    ActivityCollector.finishAll();
                }
            });
            alterDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alterDialog.show();


        }
        return false;
    }

    /*
* token过期后重新刷新
* */
    private void refreshToken() {
        String phone = SpService.getSP().getphone();
        String pas = SpService.getSP().getpas();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pas))
            new LoginModel().refreshToken(phone, pas, new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    User user = (User) object;
                    SpService.getSP().saveToken(user.getData().getR_token());
                    connect(user.getData().getR_token());
                }

                @Override
                public void onError(Object object) {
                    To.oo(object);
                }
            });
    }
}
