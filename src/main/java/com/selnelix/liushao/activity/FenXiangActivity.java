/*
 * Shares an invitation link to WeChat or QQ. Each tap first fetches the current share URL from the
 * server through SheZhiModel. It then builds the message for the chosen app: a webpage message
 * with a launcher-icon thumbnail for WeChat, or a parameter bundle for QQ. The WeChat API is
 * registered in onCreate, before any share can be sent.
 */
package com.selnelix.liushao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.QQ;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.SheZhiModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.To;

import java.io.ByteArrayOutputStream;

/**
 * 调用接口 跟换内容
 * 1.微信
 * 先向微信注册
 * 2.QQ
 */
public class FenXiangActivity extends BaseActivity {

    private IWXAPI api;
    private Tencent mTencent;
    private SheZhiModel model;
    private LoadingDialog loadingDialog;
    ImageView ivWX;
    ImageView ivQQ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_xiang2);
        setActionbar((LinearLayout) findViewById(R.id.top_top),null);
     ((TextView)findViewById(R.id.top_tvtitle)).setText(R.string.fenxiang);
        findViewById(R.id.top_ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

         ivWX= (ImageView) findViewById(R.id.activity_fenxiang_imweixin);
         ivQQ= (ImageView) findViewById(R.id.activity_fenxiang_ivqq);
 // The same app id creates the API object and registers it with WeChat; registration must come
 // before sendReq.
 api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getApplicationContext());
        model=new SheZhiModel();
        loadingDialog=new LoadingDialog(this);
        setListener();
    }

    private void setListener() {
        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(1);
            }
        });

        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(2);
            }
        });
    }
    /**
     * target == 1 shares to WeChat, and any other value shares to QQ. The share URL is fetched fresh on
     * every tap.
     */
    private void getUrl(final int target){
        loadingDialog.show();
        model.getShare_url(new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                if(target==1){
                    weiXinFenxiang( object.toString());
                }else{
                    shareToQQ(object.toString());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                loadingDialog.dismiss();
            }
        });
    }

    /** QQ 分享*/
    private void shareToQQ(String url){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "好友召唤你");
        params.putString("summary","快来柳梢吧，海量美女靓男在这等你啊，别让她从你的全世界路过");
        params.putString("targetUrl", url);
        params.putString("imageUrl","http://img.ph.126.net/3QTtnrpzRcxwLot-fMHc1Q==/3352648447601862116.jpg");
        params.putString("appName", "柳梢");
        mTencent.shareToQQ(FenXiangActivity.this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
               // The QQ reply is parsed into the QQ entity. The success toast appears only when
               // its msg equals the literal compared here, and other replies stay silent.
               QQ qq=new Gson().fromJson( o.toString(),QQ.class);
                if("sucess".equals(qq.getMsg())){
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

    /** 微信分享*/
    private void weiXinFenxiang(String url) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);

        msg.title = "好友召唤你";
        msg.description = "快来柳梢吧，海量美女靓男在这等你啊，别让她从你的全世界路过";

        // The launcher icon is decoded afresh on each share and recycled inside Bitmap2Bytes,
        // since needRecycle is true.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        msg.thumbData = Bitmap2Bytes(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp suffix gives each request its own transaction id.
        req.transaction = buildTransaction("liushao");
        req.message = msg;
        // WXSceneSession sends the link to a chat rather than to the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        if(api!=null){
            api.sendReq(req);
        }else{
            To.oo("微信初始化失败");
        }
    }
    /**
     * Returns the type followed by the current time in milliseconds: for example, "liushao" at
     * 12345 gives "liushao12345". A null type gives the digits alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Encodes the bitmap as PNG and returns the bytes. PNG is lossless, so the quality value 80
     * has no effect. With needRecycle true the bitmap is recycled after encoding and must not be
     * drawn again.
     */
    public byte[] Bitmap2Bytes(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle) {
            bm.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes have already been copied
            // out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
