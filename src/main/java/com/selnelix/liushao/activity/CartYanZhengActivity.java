/*
 * Lets the user review and resubmit a vehicle verification. It loads the saved status, brand,
 * description and picture names, shows previews of those pictures, lets photos be added from the
 * camera or gallery, and sends everything back. Two lists are kept side by side: paths holds the
 * server file names that are submitted, and bitmaps holds the previews the grid adapter draws. A
 * new photo goes from onContextItemSelected to onActivityResult, then through AsyTast, which
 * previews and encodes it, and then through PhotoUploadTask, whose reply reaches handler and
 * appends the returned names to paths. Pull-to-refresh reloads everything through getdada.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.CartPhotoAdapter;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.entity.Cart;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.RenZhengModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.dialog.Dialog_cart_info;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.BitmapUtils_My;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.GetWinDowHeight;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.PhotoUploadTask;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 1.获取 详情
 * 2.提交
 */

public class CartYanZhengActivity extends BaseActivity {

    @ViewInject(R.id.top_top)
    private LinearLayout lltop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    @ViewInject(R.id.actvigity_cart_renzheng_gv)
    private MyGridView gv;
    @ViewInject(R.id.activity_cart_renzheng_et)
    private TextView etcart;
    @ViewInject(R.id.activity_cart_renzheng_etcartcontent)
    private TextView etcontent;
    @ViewInject(R.id.activity_cart_yan_zheng_tvnumber)
    private TextView tvCartnumber;
    @ViewInject(R.id.activity_cartrenzheng_top_layout)
    private PullRefreshLayout layout;
    /**
     * Index last chosen in the status dialog, passed back to the dialog each time it opens; -1
     * until a choice is made.
     */
    private int id = -1;
    /**
     * Status text, filled from the server on load or from the dialog; tijiao refuses to submit
     * while it is empty.
     */
    private String car_status;
    /**
     * Target file of the last camera capture; deleted after each upload reply and in onDestroy.
     */
    private File file;
    /**
     * Previews in grid order; setAdapter must run after each change for the grid to redraw.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private CartPhotoAdapter adapter;
    private RenZhengModel model;
    private LoadingDialog loadingDialog;
    private Dialog_cart_info dialog_cart_info;
    private ImageOptions imageOptions;
    /**
     * Last loaded server record, read by setView.
     */
    private Cart data;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (file != null) {
            file.delete();
        }
        if(handler!=null){
            // Dropping a queued UPLOAD_DONE keeps handleMessage from touching the views of a
            // destroyed screen.
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler=null;
        }

        if (bitmaps.size() > 0) {
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    b.recycle();
                }
            }
            bitmaps.clear();
        }
        paths.clear();
        adapter = null;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_yan_zheng);
        // Fields marked @ViewInject stay null until this injection, so every later step depends on
        // it.
        x.view().inject(this);
        setActionbar(lltop, null);
        // init creates model, which getdada needs, so it must run before the load.
        init();
        setAdapter();
        setListener();
        // The spinner is shown here and turned off in either load callback.
        layout.setRefreshing(true);
        getdada();
    }

    /**
     * Loads the saved record for the current user. On success setView fills the form, on failure
     * the error is shown, and either way the refresh spinner stops.
     */
    private void getdada() {

        model.showCart(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                data = (Cart) object;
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
     * Copies the record into the views and the two lists, replacing whatever was shown before.
     */
    private void setView() {
        car_status = data.getData().getCar_status();

        // The status text goes both into the view and into car_status, so an unchanged record can
        // be resubmitted as it is.
        tvCartnumber.setText( car_status);
        etcart.setText(data.getData().getCar_brand());
        etcontent.setText(data.getData().getDescribe());
        // paths holds the names exactly as the server returned them, and those names are what
        // tijiao submits. The host prefix below is used only to download previews. A reload
        // replaces what the previous load put there.
        paths.clear();
        bitmaps.clear();
        // Notifying after the clear empties the grid before the new slots arrive.
        setAdapter();
        paths.addAll(data.getData().getPictures());
        // Each image loads asynchronously and the downloads finish in any order, so every name
        // gets its empty slot in bitmaps now, at the same position as in paths, and its preview
        // fills that slot. A failed download leaves the slot empty.
        for(int i=0;i<data.getData().getPictures().size();i++){
            String url="http://www.photo-host.example:81/"+data.getData().getPictures().get(i);
            bitmaps.add(null);
            getBitmap(url, data.getData().getPictures().get(i));
        }
        // Redraws the grid with the new, still empty slots; each finished download redraws it
        // again.
        setAdapter();




    }

    /**
     * Downloads one preview with imageOptions and puts it in the slot at the index of name in
     * paths; if the same name appears twice, indexOf finds only the first slot.
     */
    private void getBitmap(String url, final String name) {
        x.image().loadDrawable( url, imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                // The slot of a name deleted meanwhile is gone with it.
                if (paths.indexOf(name) >= 0) {
                    bitmaps.set(paths.indexOf(name), bitmap);
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download leaves its slot empty, so bitmaps stays as long as paths.
                To.oo("获取一张图片 失败，检查网络后 刷新界面");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                To.oo("获取一张图片 失败，检查网络后 刷新界面");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void setListener() {

        gv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Item ids 0 and 1 in group 0 are the values onContextItemSelected switches on.
                menu.add(0, 0, 0, "照相");
                menu.add(0, 1, 0, "图库选择");
            }
        });

        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdada();
            }
        });


        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tijiao();
            }
        });
    }

    /**
     * Checks the form in order, status then description then pictures, and stops at the first gap
     * with a message; for the first two it also shakes the view at fault. The brand is sent even
     * when it is empty.
     */
    private void tijiao() {
        String car_brand = etcart.getText().toString().trim();
        String describe = etcontent.getText().toString().trim();
        if (
                TextUtils.isEmpty(car_status)) {
            To.oo("请选择购车情况");
            MyAnimtor.getAnimator_DX(tvCartnumber).start();

        } else if (TextUtils.isEmpty(describe)) {
            To.oo("请填写购车描述");
            MyAnimtor.getAnimator_DX(etcontent).start();

        } else if (paths.size()<1) {
            To.oo("请选择照片");

        } else {

            // Joins the names with commas: ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and the
            // trailing comma is then cut to give "a.jpg,b.jpg".
            StringBuffer pictures = new StringBuffer();
            for (int i =0;i<paths.size();i++){
                pictures.append(paths.get(i) + ",");
            }
            if (pictures.length() > 0) {
                pictures.deleteCharAt(pictures.length() - 1);
            }
            loadingDialog.show();
            model.renzhengCart(MyAppLication.getUser_2().getData().getUserId(), car_status, car_brand, describe, pictures.toString(), new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                    // RESULT_OK lets the calling screen see that the submission went through.
                    setResult(RESULT_OK);
                    finish();
                    To.dd(object);
                }

                @Override
                public void onError(Object object) {
                    loadingDialog.dismiss();
                    To.oo(object);
                }
            });
        }


    }

    /**
     * Item 0 starts the camera with request code 1 and keeps the file it will write to; item 1
     * opens the gallery with request code 2. onActivityResult tells the two apart by these codes.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 0) {
            switch (item.getItemId()) {
                case 0: {
                    file = ToPhotoOrGallery.takePhotos(CartYanZhengActivity.this, new ToPhotoOrGallery.Callback() {
                        @Override
                        public void callBack(Intent in) {
                            startActivityForResult(in, 1);
                        }
                    });
                }
                break;
                case 1: {
                    startActivityForResult(ToPhotoOrGallery.gallery(CartYanZhengActivity.this), 2);
                }
                break;
                default:
                    break;
            }

        }
        return super.onContextItemSelected(item);
    }

    /**
     * Creates the grid adapter on the first call and only notifies it on later calls, so every
     * change to bitmaps must be followed by a call here.
     */
    private void setAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CartPhotoAdapter(this, bitmaps, new CartPhotoAdapter.CallBack() {
                @Override
                public void addImage() {
                    // The add cell opens the camera-or-gallery menu built in setListener.
                    gv.showContextMenu();
                }

                @Override
                public void toTapView(int position) {
                    // The viewer gets the name list, not the previews, plus the tapped position.
                    TapViewpagerActivity.startActivity(CartYanZhengActivity.this, paths, position);
                }

                @Override
                public void deleteImage(int position) {
                  // The guards skip any position outside paths: a new photo's preview is shown
                  // before its upload adds the name.
                  if(paths.size()>0){
                      if(paths.size()>position){
                          paths.remove(position);
                      }
                  }
                }
            });
            gv.setAdapter(adapter);
        }
    }

    /**
     * Builds the preview options. For a 1080-pixel-wide screen the decode size is 1080/2 - 60 =
     * 480 wide and 480 - 40 = 440 high, and the same placeholder is used while loading and on
     * failure.
     */
    private void init() {
        //绑定原图是 图 除去margin 的 宽度
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.a1)
                .setFadeIn(true)
                .setLoadingDrawableId(R.mipmap.a1)
                .setSize(
                        GetWinDowHeight.getScreenWeight(this) / 2 - 20 - 40,
                        GetWinDowHeight.getScreenWeight(this) / 2 - 20 - 40 - 40
                ).build();
        tvtitle.setText(R.string.cheliangrenzheng);
        tvtitle_ri.setText(R.string.tijiao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Creates the model and the dialog that getdada and tijiao use.
        model = new RenZhengModel();
        loadingDialog = new LoadingDialog(this);

    }


    /**
     * Opens a new status dialog seeded with the last chosen index. The choice updates id,
     * car_status and the status view; the number argument is not kept.
     */
    public void cartNumber(View view) {
        dialog_cart_info = new Dialog_cart_info(this, new Dialog_cart_info.CallBack() {
            @Override
            public void callBack(int index, int number, String status) {
                id = index;
                car_status = status;
                tvCartnumber.setText(status);
            }
        }, id);
        dialog_cart_info.show();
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
        // Restores the camera file so onActivityResult can read the capture after the screen is
        // recreated.
        file = (File) savedInstanceState.getSerializable("file");
    }

    /**
     * A camera result is used only if the file has content, so a cancelled or empty capture is
     * ignored. A gallery result uses the Uri in the returned intent. Both go through AsyTast for
     * preview and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (file.length() > 0) {
                new AsyTast().execute(Uri.fromFile(file));
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                new AsyTast().execute(data.getData());
            }
        }
    }

    /**
     * Receives the upload reply on the main thread. A retcode of 2000 appends every returned file
     * name to paths. Any other code shows the server message and removes the last preview, the one
     * this upload added. Either way the spinner stops and the camera file is deleted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploadTask.UPLOAD_DONE) {
                String json = (String) msg.obj;
                if (GetJsonRetcode.getRetcode(json) == 2000) {
                    List<AddImage.DataBean> images = new Gson().fromJson(json, AddImage.class).getData();
                    for (int i = 0; i < images.size(); i++) {
                        paths.add(images.get(i).getFileName());
                    }
                    To.ss(ivback, "上传图片成功");
                } else {
                    To.oo(GetJsonRetcode.getmsg(json));
                    if (bitmaps.size() > 0) {
                        bitmaps.remove(bitmaps.size() - 1);
                        setAdapter();
                    }
                }
                layout.setRefreshing(false);
                if (file != null) {
                    file.delete();
                }
            }
        }
    };

    /**
     * Turns a picked Uri into an upright preview and JPEG bytes off the main thread, then hands
     * the bytes to PhotoUploadTask.
     */
    private class AsyTast extends AsyncTask<Uri, Bitmap, ByteArrayInputStream> {
        /**
         * True once onProgressUpdate has added this task's preview, so a failure removes a preview
         * only when one exists.
         */
        private boolean shown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout.setRefreshing(true);
        }

        @Override
        protected ByteArrayInputStream doInBackground(Uri... params) {
            ByteArrayInputStream stream = null;
            try {
                Bitmap bitmap = BitmapUtils_My.getBitmapFormUri(CartYanZhengActivity.this, params[0]);
                // The rotation is read from the image's EXIF data, for a file or a content Uri
                // alike. The bitmap is then turned upright before it is previewed and uploaded.
                int degree = BitmapUtils_My.getBitmapDegree(CartYanZhengActivity.this, params[0]);
                Bitmap newbitmap = BitmapUtils_My.rotateBitmapByDegree(bitmap, degree);
                // publishProgress adds the preview on the main thread before encoding starts.
                publishProgress(newbitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality, and the whole encoded image is held in
                // memory as one byte array.
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
                baos.close();
            } catch (IOException e) {
                // On an IOException stream stays null, which onPostExecute treats as a failure.
                e.printStackTrace();
            }
            return stream;
        }

        @Override
        protected void onPostExecute(ByteArrayInputStream byteArrayInputStream) {
            super.onPostExecute(byteArrayInputStream);
            if (byteArrayInputStream != null) {
                new PhotoUploadTask("http://www.photo-host.example:81/index.php/Api/Api/fileUpload", byteArrayInputStream, CartYanZhengActivity.this, handler).start();
            } else {
                To.oo("图片上传网络失败，请稍后重新选择图片");
                // Drops this task's preview, the last one added, if it got as far as showing one.
                if (shown && bitmaps.size() > 0) {
                    bitmaps.remove(bitmaps.size() - 1);
                    setAdapter();
                }
                layout.setRefreshing(false);
            }
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            super.onProgressUpdate(values);
            shown = true;
            bitmaps.add(values[0]);
            setAdapter();
        }
    }


}
