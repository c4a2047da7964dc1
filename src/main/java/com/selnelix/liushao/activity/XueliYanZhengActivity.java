/*
 * Lets the user fill in and submit an education check: a graduate school, a highest degree picked
 * from a dialog, and one or more certificate photos. On start it fetches the saved record, fills
 * the form and loads each stored picture into the photo grid. New photos come from the camera or
 * the gallery through a context menu on the grid. AsyTast decodes and rotates each photo off the
 * main thread, shows it as a preview and hands it to PhotoUploadTask, whose reply reaches the
 * handler and adds the server file name to paths. Submitting sends the school, the degree and the
 * comma-joined names, and success finishes the screen with RESULT_OK.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.CartPhotoAdapter;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.entity.Xueli;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.RenZhengModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;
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

public class XueliYanZhengActivity extends BaseActivity {


    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_xueli_yan_zheng_gv)
    private MyGridView gv;
    @ViewInject(R.id.activity_xuelirenzheng_top_layout)
    private PullRefreshLayout layout;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    private RenZhengModel model;
    private LoadingDialog loadingDialog;
    @ViewInject(R.id.activity_xueli_yan_zheng_etxiao)
    private EditText etyuan;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;

    /**
     * Server-side picture names in grid order. This list is what gets submitted and what the
     * full-screen viewer receives.
     */
    private List<String> paths = new ArrayList<>();
    private AsyTast asyTast;
    private CartPhotoAdapter adapter;
    /**
     * Grid previews. For stored pictures they match paths by index, and a new photo's preview is
     * appended before its name is known.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Output file of the last camera request. It is read in onActivityResult and deleted after
     * each upload reply and in onDestroy.
     */
    private File file;
    private Xueli data;
    private ImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueli_yan_zheng);
        x.view().inject(this);
        setActionbar(llTop,null);
        init();
        setAdapter();
        setListener();
        // Both callbacks of getdata turn this spinner off again.
        layout.setRefreshing(true);
        getdata();

    }

    private void getdata() {
        // Needs a logged-in user from MyAppLication. On success the reply is cast to Xueli.
        model.showXueli(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                data = (Xueli) object;
                setViews();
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
     * Fills the form from the saved record. Paths get every stored name at once, each with an empty
     * slot in bitmaps at the same position, and each preview is fetched separately into its slot.
     */
    private void setViews() {
        etyuan.setText(data.getData().getGraduate_school());
        // Taking the degree from the record lets a resubmit pass validation without reopening the
        // dialog. xueliIndex is not updated, so the dialog still opens at its initial index 0.
        highest_education = data.getData().getHighest_education();
        tvxueli.setText(highest_education);
        paths.addAll(data.getData().getPictures());
        // With stored pictures a.jpg and b.jpg, paths becomes [a.jpg, b.jpg] and bitmaps becomes
        // [null, null]. Each preview then fills its own position in whatever order the loads
        // finish.
        for (int i = 0; i < data.getData().getPictures().size(); i++) {
            bitmaps.add(null);
            getBitmap("http://www.api-host.example:81/" + data.getData().getPictures().get(i), data.getData().getPictures().get(i));
        }
        setAdapter();
    }

    /**
     * Decodes at the size set in imageOptions. A preview goes into the slot of its name when its
     * load finishes, and a failed load leaves the slot empty.
     */
    private org.xutils.common.Callback.Cancelable getBitmap(String path, final String name){
        return x.image().loadDrawable(path, imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                BitmapDrawable bd= (BitmapDrawable) result;
                Bitmap bitmap=bd.getBitmap();
                // The slot of a name deleted meanwhile is gone with it.
                if (paths.indexOf(name) >= 0) {
                    bitmaps.set(paths.indexOf(name), bitmap);
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner and does not fetch again.
                layout.setRefreshing(false);
            }
        });
        // The grid's add cell opens this menu through showContextMenu. Its group 0 items are
        // handled in onContextItemSelected.
        gv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "照相");
                menu.add(0, 1, 0, "图库选择");
            }
        });
        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
    }

    private void tijiao() {
        // The checks run in order: school, then degree, then at least one uploaded name. The first
        // field that fails is animated and nothing is sent.
        String graduate_school = etyuan.getText().toString().trim();
        if (TextUtils.isEmpty(graduate_school)){
            To.oo("请填写毕业院校");
            MyAnimtor.getAnimator_DX(etyuan).start();
        }else  if (TextUtils.isEmpty(highest_education)){
            To.oo("请选择最高学历");
            MyAnimtor.getAnimator_DX(tvxueli).start();
        }else if (paths.size()<1){
            To.oo("请选择照片");
        }else{
            StringBuffer pir=new StringBuffer();
            // Joins the names with commas, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg" after the
            // trailing comma is dropped.
            for (int i = 0; i < paths.size(); i++) {
                pir.append(paths.get(i)+",");
            }
            if (pir.length()>0){
                pir.deleteCharAt(pir.length()-1);
            }
            loadingDialog.show();
            model.renzhengXueli(MyAppLication.getUser_2().getData().getUserId(), graduate_school, highest_education, pir.toString(), new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                    // The caller learns from RESULT_OK that the check was submitted.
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


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 0 starts the camera with request 1 and item 1 the gallery with request 2.
        // onActivityResult tells them apart by these codes.
        if (item.getGroupId() == 0) {
            Intent intent = null;
            switch (item.getItemId()) {
                case 0:
                    // The returned file is kept because the camera result is read from it. The
                    // camera intent is started only from the callback.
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

    private void setAdapter() {
        // The first call creates the adapter over bitmaps. Every later call only notifies it after
        // bitmaps has changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CartPhotoAdapter(this, bitmaps, new CartPhotoAdapter.CallBack() {
                @Override
                public void addImage() {
                    gv.showContextMenu();
                }

                @Override
                public void toTapView(int position) {
                    // The viewer receives the server names, not the bitmaps.
                    TapViewpagerActivity.startActivity(XueliYanZhengActivity.this, paths, position);
                }

                @Override
                public void deleteImage(int position) {
                    // Positions outside paths (a new photo's preview shows before its upload adds the
                    // name) are ignored. Only the name list is changed here.
                    if (paths.size() > 0 && paths.size() > position) {
                        paths.remove(position);
                    }
                }
            });
            gv.setAdapter(adapter);
        }
    }
    @ViewInject(R.id.activity_xueli_yan_zheng_tvxueli)
    private TextView tvxueli;
    private int xueliIndex;
    private String highest_education;
    //弹出学历选择框
    public void unXueLi(View view) {
        // The dialog opens at the last chosen index. Its callback stores the new index, shows the
        // text and keeps it in highest_education for tijiao.
        Dialog_weekview_hunyimzhuang dialog = new Dialog_weekview_hunyimzhuang(this, xueliIndex, "学历", new Dialog_weekview_hunyimzhuang.CallBack() {
            @Override
            public void callBack(String text, int id) {
                xueliIndex = id;
                tvxueli.setText(text);
                highest_education = text;
            }
        });
        dialog.show();

    }

    private void init() {
        tvtitle_ri.setText(R.string.tijiao);
        tvtitle.setText(R.string.xuelirenzheng);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        model = new RenZhengModel();
        loadingDialog = new LoadingDialog(this);
        // Preview size follows the screen width: on a 1080-pixel-wide screen, 1080 / 2 - 20 - 40
        // gives 480 wide, and 40 less gives 440 high.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.a1)
                .setFadeIn(true)
                .setLoadingDrawableId(R.mipmap.a1)
                .setSize(GetWinDowHeight.getScreenWeight(this) / 2 - 20 - 40,
                        GetWinDowHeight.getScreenWeight(this) / 2 - 20 - 40 - 40)
                .build();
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
        file = (File) savedInstanceState.getSerializable("file");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // File.length() is 0 for an empty or absent file, so nothing is uploaded when the
            // camera wrote no image.
            if (file.length() > 0) {
                new AsyTast().execute(Uri.fromFile(file));
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (null != data) {
                // The gallery hands back the picked image's Uri in the result intent.
                new AsyTast().execute(data.getData());
            }
        }
    }

    /**
     * Takes one image Uri per run. Decoding, rotating and JPEG encoding happen in the background,
     * the preview is added on the main thread, and the bytes are passed on to the upload.
     */
    private class AsyTast extends AsyncTask<Uri, Bitmap, ByteArrayInputStream> {
        /**
         * Records whether this task added a preview, so a failure removes only a preview it added
         * itself.
         */
        private boolean shown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout.setRefreshing(true);
        }

        @Override
        protected ByteArrayInputStream doInBackground(Uri... params) {
            ByteArrayInputStream byteArrayInputStream;
            try {
                Bitmap bitmap = BitmapUtils_My.getBitmapFormUri(XueliYanZhengActivity.this, params[0]);
                // The rotation by the degree BitmapUtils_My reports for this image keeps the
                // preview and the upload upright.
                int degree = BitmapUtils_My.getBitmapDegree(XueliYanZhengActivity.this, params[0]);
                Bitmap newbitmap = BitmapUtils_My.rotateBitmapByDegree(bitmap, degree);
                // The preview appears before the upload. Its name joins paths only when the
                // handler gets a successful reply.
                publishProgress(newbitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 JPEG in memory, wrapped as a stream for PhotoUploadTask.
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                byteArrayInputStream = null;
            }
            return byteArrayInputStream;

        }

        @Override
        protected void onPostExecute(ByteArrayInputStream byteArrayInputStream) {
            super.onPostExecute(byteArrayInputStream);
            if (byteArrayInputStream != null) {
                // PhotoUploadTask reports back through handler with UPLOAD_DONE and the server's
                // reply string.
                PhotoUploadTask put = new PhotoUploadTask("http://www.api-host.example:81/index.php/Api/Api/fileUpload",
                        byteArrayInputStream,
                        XueliYanZhengActivity.this,
                        handler);
                put.start();
            } else {
                To.oo("图片上传网络失败，请稍后重新选择图片");
                // The last bitmap is the preview added by this task, if it got as far as showing one.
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

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread,
     * where paths, bitmaps and the views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploadTask.UPLOAD_DONE) {
                String s = (String) msg.obj;
                // Only a reply whose retcode is 2000 counts as an uploaded photo.
                if (GetJsonRetcode.getRetcode(s) == 2000) {
                    AddImage image = new Gson().fromJson(s, AddImage.class);
                    List<AddImage.DataBean> data = image.getData();
                    // Appending each returned name brings paths level with the preview AsyTast
                    // already added.
                    for (int i = 0; i < data.size(); i++) {
                        paths.add(data.get(i).getFileName());
                    }
                    To.ss(ivback, "上传图片成功");
                } else {
                    To.oo(GetJsonRetcode.getmsg(s));
                    // On a rejected upload, the last preview is the one added for this upload and
                    // is removed.
                    if (bitmaps.size() > 0) {
                        bitmaps.remove(bitmaps.size() - 1);
                        setAdapter();
                    }
                }
                layout.setRefreshing(false);
                // The camera file is removed after every reply. A gallery upload may delete an
                // earlier camera file here, or find none.
                if (file!=null){
                    file.delete();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (file!=null){
            file.delete();
        }
        // Pending upload replies are dropped so they cannot touch the lists cleared below.
        if (handler != null) {
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler = null;
        }
        if (bitmaps.size() > 0) {
            // Stored slots whose preview never loaded are still null, hence the check before
            // recycling.
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    b.recycle();
                }
            }
            bitmaps.clear();
        }

        paths.clear();
    }
}
