/*
 * Settings screen that shows and toggles a server-side message-receiving flag, signs out, deletes
 * the account, clears the cache, checks for a newer APK and shares an invite link through WeChat
 * or QQ. xUtils injects the views in onCreate before init and serlistener use them. The status
 * field holds the last value the server confirmed, and getStatus, setStatus and the switch
 * listener all share it to keep the switch and the server in step. Each network call goes through
 * SheZhiModel with an AsyCallBack whose onSuccess and onError both hide the refresh spinner or the
 * loading dialog.
 */
package com.selnelix.liushao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.QQ;
import com.selnelix.liushao.entity.VerSionNumber;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.SheZhiModel;
import com.selnelix.liushao.ui.dialog.DaiLogweixinfenxiang;
import com.selnelix.liushao.ui.dialog.DiaLogclearCache;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.upDataApk.DownloadService_permanent;
import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.GetVersionNumber;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.To;

import java.io.ByteArrayOutputStream;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置的页面
 *
 */
public class SheZhiActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName() + "----";
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.switch1)
    private Switch aSwitch;
    @ViewInject(R.id.activity_shezhi_layout)
    private PullRefreshLayout layout;
    @ViewInject(R.id.set_tv_versioncode)
    private TextView tvVersionCode;

    private SheZhiModel model;
    private LoadingDialog loadingDialog;
    /**
     * Server-side push flag as last confirmed: 1 means receive messages and 2 means not, matching
     * the switch texts. Starting at 1 shows the switch checked until getStatus answers.
     */
    private int status = 1;
    private IWXAPI api;
    private DiaLogclearCache diaLogclearCache;

    //qq分享
    private Tencent mTencent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_zhi);
        // Injection must run before init, which reads tvtitle, aSwitch, layout and the other
        // annotated fields.
        x.view().inject(this);
        //腾讯实例化
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());

        setActionbar(llTop, null);
        init();
        serlistener();

        // 初始化微信api
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        // 注册到微信
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }


    private void init() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvtitle.setText(R.string.shezhi);

        if (getBUILD() != 0) {
            aSwitch.setThumbResource(R.drawable.yuan_switch_thumb);
            aSwitch.setTrackResource(R.drawable.yuan_switch_c);
        }
        aSwitch.setChecked(status == 1);
        model = new SheZhiModel();

        // 是否开启推送
        layout.setRefreshing(true);
        loadingDialog = new LoadingDialog(this);
        // The spinner turned on just above stays visible until either getStatus callback turns it
        // off.
        getStatus();

        //版本号
        tvVersionCode.setText(GetVersionNumber.getVersion(this));
        Log.e(TAG, "init: " + GetVersionNumber.getVersion(this));
    }

    private void serlistener() {

        // Because status != 1 guards the checked branch, the ternary there always yields 1, and in
        // the unchecked branch it always yields 2. Example: status is 2 and the user checks the
        // switch, so setStatus(1) is sent. When getStatus or an error path calls setChecked to
        // match status, the guards see no change and make no request, which keeps programmatic
        // updates from sending requests back to the server.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aSwitch.setText("接收消息");
                    if (status != 1)
                        setStatus(status == 1 ? 2 : 1);
                } else {
                    aSwitch.setText("不接收消息");
                    if (status != 2)
                        setStatus(status == 1 ? 2 : 1);
                }
            }
        });
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStatus();
            }
        });
    }

    /**
     * The new value is copied into status only on success. On error the switch is reset to the
     * last confirmed value, which re-enters the listener but sends nothing because status already
     * matches.
     */
    private void setStatus(final int stat) {
        layout.setRefreshing(true);
        model.set_chat_status(MyAppLication.getUser_2().getData().getUserId(), stat, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                layout.setRefreshing(false);
                status = stat;
                To.ss(aSwitch, object.toString());
            }

            @Override
            public void onError(Object object) {
                layout.setRefreshing(false);
                To.oo(object);
                aSwitch.setChecked(status == 1);
            }
        });
    }

    private void getStatus() {
        model.get_chat_status(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The reply text must be a whole number. status is set before setChecked so that
                // the listener, fired again by setChecked, finds them equal and sends nothing.
                status = Integer.parseInt(object.toString());
                aSwitch.setChecked(status == 1);
                layout.setRefreshing(false);
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                layout.setRefreshing(false);
            }
        });
    }

    //退出登录

    public void outLogin(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button signs out: it drops the stored user, finishes the
                // activities held by ActivityCollector, saves false through saveAutomatic, then
                // opens LoginActivity.
                MyAppLication.setUser(null);
                ActivityCollector.finishAll();
                SpService.getSP().saveAutomatic(false);
                startActivity(new Intent(SheZhiActivity.this,LoginActivity.class));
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

    //关于我们

    public void guanyYu(View view) {
        startActivity(new Intent(this,GuanYuWomenActivity.class));
    }

    //注销
    public void zhuXiao(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要注销此账号吗？注销后永久不可恢复呢亲！");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setZhuXiao();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.over, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void setZhuXiao() {
        loadingDialog.show();
        // The screens are torn down and LoginActivity is opened only on success. On error the user
        // stays on this screen and sees the message.
        model.zhuXiaoUser(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                To.dd(object);
                finish();
                ActivityCollector.finishAll();
                startActivity(new Intent(SheZhiActivity.this, LoginActivity.class));
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    //清除缓存
    public void qingChuHuancun(View view) {
        // Any earlier dialog reference is dropped, so each tap shows a fresh DiaLogclearCache.
        if (null != diaLogclearCache) {
            diaLogclearCache = null;
        }
        diaLogclearCache = new DiaLogclearCache(this);
        diaLogclearCache.show();
    }

    //软件更新
    public void getVersition(View view) {
        final String version = GetVersionNumber.getVersion(this);
        // An empty local version name is reported instead of compared, because the comparison
        // below needs its parts.
        if (TextUtils.isEmpty(version)) {
            To.oo("当前版本未识别：" + version);
        } else {
            loadingDialog.show();
            model.getBanbenHao(new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                    String version_num = ((VerSionNumber) object).getData().getVersion_num();
                    final String downurl = ((VerSionNumber) object).getData().getUrl();
                    Log.e("12345", "onSuccess: " + version_num);
                    // Versions are compared number by number from the left, a missing number
                    // counting as 0: "2.10" is newer than "2.9", and "2.6.1" newer than "2.6".
                    String[] newVersion = version_num.split("\\.");
                    String[] ver = version.split("\\.");
                    int compare = 0;
                    // The loop ends at the first part that differs, and each part goes through
                    // Integer.parseInt, so a non-numeric part such as a text suffix throws.
                    // Example: server "1.2" and local "1.2.0" compare 1 with 1, 2 with 2 and 0
                    // with 0, giving 0 and the up-to-date message.
                    for (int i = 0; compare == 0 && i < Math.max(newVersion.length, ver.length); i++) {
                        compare = Integer.compare(i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0,
                                i < ver.length ? Integer.parseInt(ver[i]) : 0);
                    }
                    if (compare > 0) {

                        // Only a strictly newer server version starts the download, using the url
                        // from the same reply.
                        DownloadService_permanent.startDownload(SheZhiActivity.this, downurl);

                        To.oo("当前版本：" + version + "最新版本：" + ((VerSionNumber) object).getData().getVersion_num());
                    } else {
                        To.dd("已经是最新版");
                    }
                }

                @Override
                public void onError(Object object) {
                    loadingDialog.dismiss();
                    To.oo(object);
                }
            });
        }
    }


    //分享

    public void fenXiang(View view) {
        // The dialog reports which target the user picked, and that type is passed on to getUrl.
        DaiLogweixinfenxiang daiLogweixinfenxiang = new DaiLogweixinfenxiang(this, new DaiLogweixinfenxiang.Callback() {
            @Override
            public void onSubmit(int type) {
                getUrl(type);
            }
        });
        daiLogweixinfenxiang.show();
    }

    private void getUrl(final int type) {
        loadingDialog.show();
        model.getShare_url(new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Type 0 shares to WeChat and any other value shares to QQ, both with the link the
                // server returned.
                if (type == 0) {
                    weiXinFenxiang(object.toString());
                } else {
                    shareToQQ(object.toString());

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    //QQ分享

    private void shareToQQ(String shareUrl){
        Bundle params = new Bundle();
        // These bundle keys make up the Tencent SDK share request; targetUrl carries the link
        // fetched in getUrl.
        params.putInt("req_type", 1);
        params.putString("title", "好友召唤你");
        params.putString("summary", "快来柳梢，别让她(他)从你的全世界路过");
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl","http://img.ph.126.net/3QTtnrpzRcxwLot-fMHc1Q==/3352648447601862116.jpg");
        params.putString("appName", "柳梢");

        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The SDK reply is parsed into the QQ entity, and a success toast appears only
                // when its msg field equals the literal below; other replies show nothing.
                QQ json=new Gson().fromJson(o.toString(),QQ.class);
                if ("sucess".equals(json.getMsg())){
                    To.dd("分享成功");
                }
            }

            @Override
            public void onError(UiError uiError) {
                To.oo(uiError.errorMessage);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //微信分享

    private void weiXinFenxiang(String url) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = "好友召唤你";
        msg.description = "快来柳梢吧，海量美女靓男在这等你啊，别让她从你的全世界路过";

        // The launcher icon is decoded and turned into PNG bytes for the thumbnail, and the bitmap
        // is recycled afterwards because nothing here uses it again.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Bitmap2Bytes(bitmap, true); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets its own transaction string built from a fixed prefix and the current
        // time.
        req.transaction = buildTransaction("liushao");
        req.message = msg;
        // WXSceneSession sends the page to a chat; if api is null the user is told instead of a
        // request being sent.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (api != null) {
            api.sendReq(req);
        } else {
            To.oo("微信初始化失败");
        }
    }

    private String buildTransaction(String type) {
        // Returns the type followed by the current time in milliseconds, for example "liushao"
        // with the millis appended. A null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public byte[] Bitmap2Bytes(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression runs before recycle because a recycled bitmap can no longer be read. With
        // needRecycle true the caller must not use bm afterwards.
        bm.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle) {
            bm.recycle();
        }
        // The bytes are taken before close. Closing a ByteArrayOutputStream does not discard its
        // buffer, and the catch only logs.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
