/*
 * Lets the current user review and resubmit identity verification: it loads the saved name, number
 * and two picture paths, lets a picture be replaced by a camera shot or gallery pick, and submits
 * all four together. A picked image goes through AsyTast, which decodes, rotates, previews and
 * JPEG-encodes it off the main thread, then hands the bytes to PhotoUploadTask, whose reply
 * arrives through handler. The flag istou, flipped on each accepted pick, decides which slot gets
 * the preview, any placeholder reset and the returned file name: ivtou with paths1, or ivzheng
 * with paths2.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.entity.ShenFen;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.RenZhengModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.BitmapUtils_My;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.PhotoUploadTask;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShenFeninfoActivity extends BaseActivity {


    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;


    @ViewInject(R.id.activity_shen_feninfo_tvshangchaun)
    private TextView tvOutImage;

    @ViewInject(R.id.activity_shenfenrenzheng_ivtoou)
    private ImageView ivtou;
    @ViewInject(R.id.activity_shenfenrenzheng_ivzheng)
    private ImageView ivzheng;


    /**
     * Camera output file; set when the camera is chosen, kept across recreation, and deleted after
     * an upload reply or when the screen is destroyed.
     */
    private File file;

    @Override
    public void statusbar() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the camera file so it does not linger after the screen closes.
        if (file != null) {

            file.delete();
        }
        // Drops any queued upload reply so it is not handled after the screen is gone; the field
        // is then cleared.
        if(handler!=null){
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler=null;
        }

    }

    @ViewInject(R.id.top_top)
    private LinearLayout llTop;

    @ViewInject(R.id.activity_shen_feninfo_etname)
    private EditText etname;
    @ViewInject(R.id.activity_shen_feninfo_etnumber)
    private EditText etnumber;

    private LoadingDialog loadingDialog;
    private RenZhengModel model;


    @ViewInject(R.id.activity_shenfenrenzheng_top_layout)
    private PullRefreshLayout layout;
    private ShenFen data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_feninfo);
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setListener();
        // Shows the spinner for the first load; both getdata callbacks turn it off.
        layout.setRefreshing(true);
        getdata();

    }

    /**
     * Loads the saved verification data for the current user id; either callback stops the
     * spinner, but only success replaces data and refills the form.
     */
    private void getdata() {
        model.showShenfen(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                data = (ShenFen) object;
                setView();
                layout.setRefreshing(false);
            }

            @Override
            public void onError(Object object) {
                To.oo(object);
                layout.setRefreshing(false);
            }
        });
    }



    /**
     * Seeds paths1 and paths2 with the stored picture paths, so submitting without new pictures
     * resends the existing ones. The pictures list must hold at least two entries: entry 0 goes to
     * ivtou and entry 1 to ivzheng. Each image is loaded relative to the server base at 100dp,
     * with its own placeholder shown while loading and on failure.
     */
    private void setView() {

        etname.setText(data.getData().getReal_name());
        etnumber.setText(data.getData().getCard_num());
        paths1 = data.getData().getPictures()
                .get(0);
        paths2 = data.getData().getPictures()
                .get(1);
        x.image().bind(ivtou, "http://www.app-server.example:81/" + data.getData().getPictures()
                .get(0), new ImageOptions.Builder().setFadeIn(true).setSize(DensityUtil.dip2px(100),DensityUtil.dip2px(100)).setFailureDrawableId(R.mipmap.shenfenzhengren).setLoadingDrawableId(R.mipmap.shenfenzhengren).build());
        x.image().bind(ivzheng, "http://www.app-server.example:81/" + data.getData().getPictures()
                .get(1), new ImageOptions.Builder().setFadeIn(true).setSize(DensityUtil.dip2px(100),DensityUtil.dip2px(100)).setFailureDrawableId(R.mipmap.shenfenrenzheng2).setLoadingDrawableId(R.mipmap.shenfenrenzheng2).build());
    }

    private void setListener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTijiao();
            }
        });
        // The upload button opens a context menu instead of acting directly; item id 0 is the
        // camera and 1 the gallery, matching the switch in onContextItemSelected.
        tvOutImage.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "拍照");
                menu.add(0, 1, 0, "图库上传");
            }
        });
        tvOutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOutImage.showContextMenu();
            }
        });

        // Pull-to-refresh reloads the data, which overwrites the fields and any picture paths
        // chosen since the last load.
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        // Request code 1 marks a camera result and 2 a gallery result; onActivityResult depends on
        // these codes.
        if (item.getGroupId() == 0) {
            switch (item.getItemId()) {
                case 0:
                    // The returned file is kept because onActivityResult reads the camera shot
                    // from it, while a gallery pick is read from the result Intent.
                    file = ToPhotoOrGallery.takePhotos(this, new ToPhotoOrGallery.Callback() {
                        @Override
                        public void callBack(Intent in) {
                            startActivityForResult(in, 1);
                        }
                    });
                    break;
                case 1:
                    intent = ToPhotoOrGallery.gallery(this);
                    startActivityForResult(intent, 2);
                    break;
            }
        }


        return super.onContextItemSelected(item);
    }

    /**
     * Which slot the next image fills. It starts true and is flipped on each accepted result
     * before AsyTast reports back. So the first pick leaves it false and fills ivtou and paths1,
     * the second sets it true and fills ivzheng and paths2, and so on alternately.
     */
    private boolean istou = true;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen; a recreated screen needs the file it writes to.
        outState.putSerializable("file", file);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        file = (File) savedInstanceState.getSerializable("file");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is used only if the file has content, so a shot that wrote nothing is
        // skipped.
        if (requestCode == 1 && resultCode == RESULT_OK && file.length() > 0) {

            new AsyTast().execute(Uri.fromFile(file));
            // Flipping right after execute still comes before onProgressUpdate, which runs later
            // on the main thread, so the preview and the reply both see the new value.
            istou = !istou;

        }
        // A gallery pick needs a returned Intent carrying the image Uri.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            new AsyTast().execute(data.getData());
            istou = istou ? false : true;

        }
    }

    /**
     * Both picture paths must be set first, then name and number must be non-empty after trimming.
     * An empty field is animated instead of sent, and the method returns without submitting.
     */
    private void toTijiao() {
        if (TextUtils.isEmpty(paths1) || TextUtils.isEmpty(paths2)) {
            To.oo("请分别上传手持身份证照片和证件照各一张");
            return;
        }
        String name = etname.getText().toString().trim();
        String number = etnumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyAnimtor.getAnimator_DX(etname).start();
            return;
        }
        if (TextUtils.isEmpty(number)) {
            MyAnimtor.getAnimator_DX(etnumber).start();
            return;
        }

        loadingDialog.show();

        // Both paths go out as one comma-joined string in slot order, e.g. paths1 "a.jpg" and
        // paths2 "b.jpg" give "a.jpg,b.jpg".
        String path = paths1 + "," + paths2;
        model.renzhengShenfen(MyAppLication.getUser_2().getData().getUserId(), name, number, path, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
                // Result code 101 reports a successful submission to the caller before the screen
                // closes.
                setResult(101);
                ShenFeninfoActivity.this.finish();
                To.dd(object);
            }

            @Override
            public void onError(Object object) {
                loadingDialog.dismiss();
                To.oo(object);
            }
        });
    }

    private String paths1;
    private String paths2;

    private void init() {
        tvtitle.setText(R.string.shenfenxinxi);
        tvtitle_ri.setText(R.string.tijiao);
        loadingDialog = new LoadingDialog(this);
        model = new RenZhengModel();
    }

    /**
     * Prepares one picked image off the main thread: decodes it from the Uri, rotates it by the
     * angle read for that Uri, publishes the rotated bitmap as a preview, and returns it as JPEG
     * bytes. An IOException yields null.
     */
    private class AsyTast extends AsyncTask<Uri, Bitmap, ByteArrayInputStream> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner also marks the upload; handler turns it off when a reply arrives, or
            // onPostExecute does when preparation failed.
            layout.setRefreshing(true);
        }

        @Override
        protected ByteArrayInputStream doInBackground(Uri... params) {
            ByteArrayInputStream inputStream = null;
            try {
                Bitmap bitmapF = BitmapUtils_My.getBitmapFormUri(ShenFeninfoActivity.this, params[0]);
                //旋转图片
                int degree = BitmapUtils_My.getBitmapDegree(ShenFeninfoActivity.this, params[0]);
                Bitmap newbitmap = BitmapUtils_My.rotateBitmapByDegree(bitmapF, degree);

                publishProgress(newbitmap);
                //把旋转之后得图片转化为字节输入流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The highest quality setting is used; the bytes are then wrapped in an input
                // stream for PhotoUploadTask.
                newbitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                inputStream = new ByteArrayInputStream(baos.toByteArray());
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(ByteArrayInputStream byteArrayInputStream) {
            super.onPostExecute(byteArrayInputStream);
            if (byteArrayInputStream != null) {
                PhotoUploadTask uploadTask=new PhotoUploadTask("http://www.app-server.example:81/index.php/Api/Api/fileUpload",byteArrayInputStream,ShenFeninfoActivity.this,handler);
                uploadTask.start();
            }else{


                To.oo("图片上传网络失败，请稍后重新选择图片");
                if (istou) {
                    ivzheng.setImageResource(R.mipmap.shenfenrenzheng2);

                } else {
                    ivtou.setImageResource(R.mipmap.shenfenzhengren);

                }

                layout.setRefreshing(false);
            }
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            super.onProgressUpdate(values);
            if (istou) {
                ivzheng.setImageBitmap(values[0]);

            } else {
                ivtou.setImageBitmap(values[0]);

            }
        }
    }

    /**
     * Receives PhotoUploadTask's reply on the main thread; the JSON string counts as success only
     * when its retcode is 2000.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == PhotoUploadTask.UPLOAD_DONE) {
              String s= (String) msg.obj;
               if(GetJsonRetcode.getRetcode(s)==2000){
                   Gson gson = new Gson();
                   AddImage bean = gson.fromJson(s, AddImage.class);
                   List<AddImage.DataBean> data = bean.getData();
                   // Each returned entry writes to the slot picked by istou, so with several
                   // entries the last file name wins.
                   for (int i = 0; i < data.size(); i++) {
                       if (istou) {
                           paths2 = data.get(i).getFileName();
                       } else {
                           paths1 = data.get(i).getFileName();
                       }
                   }
                   To.ss(ivback, "上传图片成功");
             }else{
                   To.oo(GetJsonRetcode.getmsg(s));
                   // On a failed reply the slot's preview returns to its placeholder, but its
                   // stored path keeps its previous value.
                   if (istou) {
                       ivzheng.setImageResource(R.mipmap.shenfenrenzheng2);

                   } else {
                       ivtou.setImageResource(R.mipmap.shenfenzhengren);

                   }
               }

                layout.setRefreshing(false);

                // The camera file is no longer needed once a reply arrives, whether it succeeded
                // or not.
                if (file != null) {

                    file.delete();
                }
            }
        }
    };
}
