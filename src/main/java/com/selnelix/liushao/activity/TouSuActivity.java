/*
 * Lets the user file a complaint against the user whose id arrives in the launch intent, with
 * typed text and up to three pictures. Tapping one of the three image views records its slot in
 * intdex and offers the camera or the gallery. A picked image is decoded, rotated and
 * JPEG-compressed on a background task, then handed to PhotoUploadTask, whose reply comes back
 * through the handler. The handler stores the returned server file name in the slot that intdex
 * names at that moment and shows it. Submitting posts the text, both user ids and the comma-joined
 * picture names.
 */
package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.BitmapUtils;
import com.selnelix.liushao.util.BitmapUtils_My;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.PhotoUploadTask;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TouSuActivity extends BaseActivity {

    /**
     * These views are filled by x.view().inject in onCreate, so they are null until that call has
     * run.
     */
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitleri;
    @ViewInject(R.id.tousu_iv0)
    private ImageView iv0;
    @ViewInject(R.id.tousu_iv1)
    private ImageView iv1;
    @ViewInject(R.id.tousu_iv2)
    private ImageView iv2;
    @ViewInject(R.id.tousu_et)
    private EditText etContent;
    @ViewInject(R.id.tousu_tvnumber)
    private TextView tvNumber;

    /**
     * File the camera writes to; it is replaced on each camera pick, kept across recreation, and
     * deleted in onDestroy.
     */
    private File file;
    private LoadingDialog loadingDialog;
    /**
     * Id of the user being complained about, read from the "id" extra; init closes the screen when
     * it is empty.
     */
    private String id;
    /**
     * Server file names for the three picture slots; submit skips any slot that is null or empty.
     */
    private String url0;
    private String url1;
    private String url2;
    /**
     * Built without a Looper argument, so it runs on the thread that created the activity;
     * PhotoUploadTask receives this handler and posts its reply here.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored and leaves the loading dialog open.
            if (msg.what == PhotoUploadTask.UPLOAD_DONE){
                String json=(String) msg.obj;
                int retcode=GetJsonRetcode.getRetcode(json);
                if (retcode==2000){
                    Gson gson=new Gson();
                    AddImage addImage=gson.fromJson(json,AddImage.class);
                    List<AddImage.DataBean> list=addImage.getData();
                    // The slot is read when the reply arrives, so a tap on another view during an
                    // upload sends the picture to that later slot.
                    setadapter(list.get(0).getFileName());
                    loadingDialog.dismiss();
                    To.ss(iv0,"上传照片成功");
                }else {
                    To.oo(GetJsonRetcode.getmsg(json));
                    loadingDialog.dismiss();
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // The camera file and BitmapUtils.deleteCacheFile are handled only when a camera capture
        // file exists; gallery picks are left untouched.
        if (file!=null){
            file.delete();
            BitmapUtils.deleteCacheFile();
        }
        if (handler!=null){
            // Drops any pending upload reply so it is not processed after the screen is gone.
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler=null;

        }
        super.onDestroy();
    }

    /**
     * Starts the complaint screen for the given user id; an empty id closes it at once in init.
     */
    public static void startTouActivifty(Context context,String id){
        Intent intent=new Intent(context,TouSuActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * Slot 0, 1 or 2 of the image view last tapped; every click listener sets it before the
     * picture menu opens.
     */
    private  int intdex=0;
    /**
     * 适配数据
     * @param fileName
     */
    private void setadapter(String fileName) {
        // Saves the name in that slot's url field and loads server path plus name into the
        // matching view, with a1 shown while loading and on failure; any value outside 0–2 stores
        // nothing.
        switch (intdex){
            case 0:
                url0=fileName;
                x.image().bind(iv0,"http://www.complaint-app.example:81/"+url0, new ImageOptions.Builder().setFadeIn(true)
                        .setLoadingDrawableId(R.mipmap.a1).setFailureDrawableId(R.mipmap.a1).setSize(0,0).build());
                break;
            case 1:
                url1=fileName;
                x.image().bind(iv1,"http://www.complaint-app.example:81/"+url1, new ImageOptions.Builder().setFadeIn(true)
                        .setLoadingDrawableId(R.mipmap.a1).setFailureDrawableId(R.mipmap.a1).setSize(0,0).build());
                break;
            case 2:
                url2=fileName;
                x.image().bind(iv2,"http://www.complaint-app.example:81/"+url2, new ImageOptions.Builder().setFadeIn(true)
                        .setLoadingDrawableId(R.mipmap.a1).setFailureDrawableId(R.mipmap.a1).setSize(0,0).build());
                break;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_su);
        // Injection must come before setActionbar, init and setListener, which all use the
        // injected views.
        x.view().inject(this);
        setActionbar(llTop,null);
        init();
        setListener();
    }

    private void setListener() {
        // Each listener records its slot before the popup, so the later upload lands in the tapped
        // view.
        iv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intdex=0;
                showPupoWindow(v);
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intdex=1;
                showPupoWindow(v);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intdex=2;
                showPupoWindow(v);
            }
        });
        tvtitleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijaio();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 57 characters show "57/200"; the counter takes the app colour only
                // at exactly 200 and the normal text colour at every other length.
                tvNumber.setText(s.length()+"/200");
                if (s.length()==200){
                    tvNumber.setTextColor(getResources().getColor(R.color.app_color));
                }else {
                    tvNumber.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        });
    }

    private void tijaio() {
        // Trimmed first, so text made only of whitespace counts as empty and is refused.
        String content=etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            To.oo("请填写内容缘由");
        }else {
            RequestParams params=new RequestParams("http://www.complaint-app.example:81/index.php/Api/Version/report");
            params.addParameter("content",content);
            params.addParameter("yid", MyAppLication.getUser_2().getData().getUserId());
            params.addParameter("bid",id);
            // With url0 "a.jpg", url1 empty and url2 "c.jpg" the builder holds "a.jpg,c.jpg,", and
            // the trailing comma is cut to give "a.jpg,c.jpg"; with no pictures the parameter is
            // left out.
            StringBuilder builder=new StringBuilder();
            if (!TextUtils.isEmpty(url0)){
                builder.append(url0+",");
            }
            if (!TextUtils.isEmpty(url1)){
                builder.append(url1+",");
            }
            if (!TextUtils.isEmpty(url2)){
                builder.append(url2+",");
            }
            if (builder.length()>0){
                builder.deleteCharAt(builder.length()-1);
                params.addParameter("pictures",builder);
            }
            loadingDialog.show();
            // Retcode 2000 closes the screen; any other code shows the server's message, while
            // network errors and cancellations only close the dialog without a message.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (GetJsonRetcode.getRetcode(result)==2000){
                        To.dd("提交成功");
                        finish();
                    }else {
                        To.oo(GetJsonRetcode.getmsg(result));
                    }
                    loadingDialog.dismiss();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error or cancellation, so the dialog is
                    // dismissed here even after an earlier dismiss.
                    loadingDialog.dismiss();
                }
            });
        }

    }

    private void init() {
        // When the id is empty, finish is requested but onCreate still goes on to setListener, and
        // loadingDialog stays unset.
        id=getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)){
            finish();
            To.oo("被投诉人错误");
        }else {
            tvtitle.setText(R.string.tousu);
            ivback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            loadingDialog = new LoadingDialog(TouSuActivity.this);
            tvtitleri.setText(R.string.tijiao);
        }

    }
    /**
     * 显示选择图片得方式
     * @param v 弹出菜单的锚点视图
     */
    private void showPupoWindow(View v) {
        // The menu is anchored to the tapped image view and inflated from R.menu.adimage, whose
        // photo and grphoto items are handled below.
        PopupMenu popupMenu=new PopupMenu(TouSuActivity.this,v);
        popupMenu.getMenuInflater().inflate(R.menu.adimage,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId()==R.id.photo){
                    // The previous capture file is deleted before takePhotos supplies a new
                    // target; the camera intent goes out with request code 2.
                    if (file!=null){
                        file.delete();
                    }
                    file= ToPhotoOrGallery.takePhotos(TouSuActivity.this, new ToPhotoOrGallery.Callback() {

                        @Override
                        public void callBack(Intent in) {
                            startActivityForResult(in,2);

                        }
                    });
                }else if (item.getItemId()==R.id.grphoto){
                    // count is the largest number of pictures the gallery may return and is fixed
                    // at 1; results come back with request code 3.
                    int count=1;
                    if (count>0) {
                        String[] fiel=new String[]{"image/gif", "image/png"};
                        GalleryActivity.openActivity(TouSuActivity.this,fiel, true, count, 3);
                    }
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen; a recreated screen needs the file it writes to.
        outState.putSerializable("file", file);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target so a result with code 2 can still read the photo after the
        // screen is recreated.
        file = (File) savedInstanceState.getSerializable("file");
    }

    /**
     * 选择相册或者拍照返回结果进行判断
     * @param requestCode  请求码
     * @param resultCode 响应码
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==2&&resultCode==RESULT_OK){
            // A zero length, which is also what a missing file reports, means the camera wrote
            // nothing, so an error is shown instead of uploading.
            if (file.length()>0){
                toOutImage(Uri.fromFile(file));
            }else {
                To.oo("选择相片出错");
            }
        }
        else if (requestCode == 3 && resultCode == RESULT_OK) {
            List<String> photos = new ArrayList<>();
            // The gallery returns file paths under "PHOTOS"; each one is uploaded in turn, and all
            // of them go to the current intdex slot.
            photos.addAll((List<String>) data.getSerializableExtra("PHOTOS"));
            for (int i=0;i<photos.size();i++){
                toOutImage(Uri.fromFile(new File(photos.get(i))));
            }
        }

    }

    /**
     * 上传成生成的图片
     * @param uri 图片uri
     */
    private void toOutImage(final Uri uri) {
        // The dialog stays up until the handler receives the upload reply or decoding fails in
        // onError.
        loadingDialog.show();
        x.task().start(new AbsTask<ByteArrayInputStream >() {
            @Override
            protected ByteArrayInputStream doBackground() throws Throwable {
                // The bitmap is rotated by the degree BitmapUtils_My reports for the uri, then
                // compressed as JPEG at quality 80 into memory.
                Bitmap bitmap= BitmapUtils_My.getBitmapFormUri(TouSuActivity.this,uri);
                int degree= BitmapUtils_My.getBitmapDegree(TouSuActivity.this, uri);
                bitmap= BitmapUtils_My.rotateBitmapByDegree(bitmap,degree);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
                // toByteArray has already copied the bytes, so closing the output stream leaves
                // the returned input stream readable.
                baos.close();
                return is;
            }

            @Override
            protected void onSuccess(ByteArrayInputStream result) {
                // The compressed bytes go to the upload endpoint, and the reply reaches the
                // handler as UPLOAD_DONE.
                PhotoUploadTask put=new PhotoUploadTask("http://www.complaint-app.example:81/index.php/Api/Api/fileUpload",result,TouSuActivity.this,handler);
                put.start();
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                loadingDialog.dismiss();
                To.oo("图片上传失败，请重新选择呢");
            }
        });
    }
}
