/*
 * Shows the user's photo grid, lets them add photos from the camera or a gallery picker, uploads
 * each image, and saves the resulting list of file names to the server. init reads the optional
 * "from" extra and calls getData, which loads the existing pictures into paths, the list that the
 * grid adapter shares. Each picked image is read, rotated and JPEG-encoded on a background task,
 * then sent by PhotoUploadTask, which reports back through handler. A reply with retcode 2000
 * appends the returned names to paths. When isToUrl shows the list has changed, back or submit
 * calls toAddPhotos, which sends the comma-joined names, may make one more request, and closes the
 * screen with result code 10.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.AddPhotoActivity_gvAdapter;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.entity.MyData;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.BitmapUtils;
import com.selnelix.liushao.util.BitmapUtils_My;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.PhotoUploadTask;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;
import com.selnelix.liushao.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddPhotoActivity extends BaseActivity {

    @ViewInject(R.id.activity_addimage_gv)
    private GridView gvphoto;
    @ViewInject(R.id.top_ivback)
    private ImageView ivBack;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    @ViewInject(R.id.top_top)
    private LinearLayout linearLayout;
    private File file;
    private MyModel model;
    private LoadingDialog loadingDialog;
    /**
     * Holds the profile that getData fetched; only its picture list is used.
     */
    MyData.DataBean data;
    private AddPhotoActivity_gvAdapter adapter;
    /**
     * Created without a looper argument on the main thread, so it runs there and may touch views;
     * PhotoUploadTask posts the server's JSON reply as msg.obj, with what set to UPLOAD_DONE.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy drops paths; an upload that ends after the screen closed has nothing to update
            if (msg.what == PhotoUploadTask.UPLOAD_DONE && paths != null) {

                String json = (String) msg.obj;
                // Only a retcode of 2000 counts as success. Each returned file name is appended to
                // paths, and isToUrl is set so that leaving the screen saves the list. Any other
                // code shows the server's message.
                if (GetJsonRetcode.getRetcode(json) == 2000) {

                    List<AddImage.DataBean> list = new Gson().fromJson(json, AddImage.class).getData();
                    for (int i = 0; i < list.size(); i++) {
                        paths.add(list.get(i).getFileName());
                    }
                    setadapter();
                    loadingDialog.dismiss();
                    To.ss(gvphoto, "上传照片成功");
                    isToUrl = true;
                } else {
                    To.oo(GetJsonRetcode.getmsg(json));
                    loadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * The adapter holds this same list, so photos are added in place and the adapter is then told
     * to redraw. onDestroy sets it to null, and the handler checks for that.
     */
    private List<String> paths = new ArrayList<>();

    //是否传参给上一个页面
    private boolean isToUrl = false;

    /**
     * mfrom equals this only when the caller passes "VERIFY" as "from"; in that case getData or
     * toAddPhotos goes on to MainActivity.
     */
    private final String FROM_VERIFY = "VERIFY";
    private String mfrom = "";

    @Override
    public void onDestroy() {
        // file is set only after a camera shot, so the shot file and the BitmapUtils cache are
        // removed only in that case.
        if (file != null) {
            file.delete();
            BitmapUtils.deleteCacheFile();
        }
        paths.clear();
        adapter = null;
        paths = null;
        gvphoto = null;
        if (handler != null) {
            // Upload results still queued are discarded before the handler is cleared.
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        x.view().inject(this);
        setActionbar(linearLayout, null);
        init();
        setListener();
        // getData's reply calls notifyDataSetChanged on this adapter, so the adapter is built here
        // during onCreate.
        setadapter();
    }

    private void setadapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // A tap on a grid cell opens the camera or gallery menu anchored on that view. A
            // delete inside the adapter marks the list as changed.
            adapter = new AddPhotoActivity_gvAdapter(paths, this, new AddPhotoActivity_gvAdapter.CallBack() {
                @Override
                public void callBack(View view) {
                    showPupoWindow(view);
                }

                @Override
                public void callDelete() {
                    isToUrl = true;
                }
            });
            gvphoto.setAdapter(adapter);
        }
    }


    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no upload and no delete, back just closes the screen; otherwise the list is
                // saved first.
                if (isToUrl) {
                    toAddPhotos();
                } else {
                    finish();
                }
            }
        });
        tvtitle_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAddPhotos();
            }
        });
    }

    private void toAddPhotos() {
        loadingDialog.show();

        StringBuffer stringBuffer = new StringBuffer();
        String pattern = "";
        // A one-element array holding the first path, or empty when there are no photos; unPhoto
        // receives it later.
        final String[] defHeadImg = {""};
        // Paths are comma-joined, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg"; an empty list sends an
        // empty string.
        if (paths.size() > 0) {
            defHeadImg[0] = paths.get(0);
            for (int i = 0; i < paths.size(); i++) {
                stringBuffer.append(paths.get(i) + ",");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            pattern = stringBuffer.toString();
        }
        Log.e(TAG, "toAddPhotos: 相册地址" + pattern);
        model.addPhoto(MyAppLication.getUser_2().getData().getUserId(), pattern, new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object o) {
                String currentHead = SpService.getSP().getHeadImg();//目前的头像地址
                // When Utils.isDefHeadImg rejects the stored head image and the screen was not
                // opened from verify, the screen returns its result at once. Otherwise unPhoto is
                // called with the first path, and the screen finishes when that reply comes.
                Log.e(TAG, "onSuccess: 目前头像地址 " + currentHead + ";" + defHeadImg[0]);
                //该操作判断是否需要修改主界面头像；
                if (!Utils.isDefHeadImg(currentHead) && !mfrom.equals(FROM_VERIFY)) {
                    loadingDialog.dismiss();
                    Intent intent = getIntent();
                    intent.putExtra("list", (Serializable) paths);
                    // The caller gets the current paths under "list" with result code 10, the same
                    // result as the unPhoto branch.
                    setResult(10, intent);
                    AddPhotoActivity.this.finish();
                    To.dd("编辑成功");
                } else {
                    model.unPhoto(MyAppLication.getUser_2().getData().getUserId(), defHeadImg[0], new IModel.AsyCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            loadingDialog.dismiss();
                            Intent intent = getIntent();
                            intent.putExtra("list", (Serializable) paths);
                            setResult(10, intent);
                            AddPhotoActivity.this.finish();
                            To.dd("编辑成功");
                        }

                        @Override
                        public void onError(Object o) {
                            loadingDialog.dismiss();
                            // If unPhoto fails, the screen still closes, but without setting a
                            // result.
                            To.oo(o.toString());
                            AddPhotoActivity.this.finish();
                        }
                    });
                }

                // Opened from verify, the screen starts MainActivity and finishes as soon as
                // addPhoto succeeds, without waiting for any unPhoto reply.
                if (FROM_VERIFY.equals(mfrom)) {
                    //跳转到主界面
                    startActivity(new Intent(AddPhotoActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Object o) {
                loadingDialog.dismiss();
                To.oo(o);
                // A failed save shows the error and closes the screen without a result.
                finish();
            }
        });
    }


    private void init() {
        tvtitle.setText(R.string.tianjiabianjizhaopian);
        tvtitle_ri.setText(R.string.tijiao);
        loadingDialog = new LoadingDialog(AddPhotoActivity.this);
        model = new MyModel();
        Intent intent = getIntent();
        // mfrom stays "" when there is no "from" extra, so the equals checks never see null.
        if (intent != null && intent.getStringExtra("from") != null) {
            mfrom = intent.getStringExtra("from");
        }


        getData();
    }

    private void getData() {
        model.getdata(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object o) {
                data = (MyData.DataBean) o;
                // A missing or empty picture list changes nothing, and even a verify caller stays
                // on this screen. When pictures exist, a verify caller is sent on to MainActivity.
                if (data.getPictures() != null && data.getPictures().size() > 0) {
                    paths.addAll(data.getPictures());
                    adapter.notifyDataSetChanged();
                    if (FROM_VERIFY.equals(mfrom)){
                        //跳转到主界面
                        startActivity(new Intent(AddPhotoActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Object o) {
                To.oo(o);
            }
        });
    }

    private void showPupoWindow(View view) {
        PopupMenu menu = new PopupMenu(AddPhotoActivity.this, view);
        menu.getMenuInflater().inflate(R.menu.adimage, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.photo) {
                    // A new camera shot replaces the previous file. ToPhotoOrGallery returns the
                    // target file and passes back the camera intent, which is started with request
                    // code 2.
                    if (file != null) {
                        file.delete();
                    }
                    file = ToPhotoOrGallery.takePhotos(AddPhotoActivity.this, new ToPhotoOrGallery.Callback() {
                        @Override
                        public void callBack(Intent intent) {
                            startActivityForResult(intent, 2);
                        }
                    });
                } else if (menuItem.getItemId() == R.id.grphoto) {
                    // The gallery may pick only enough to reach nine: with 6 photos, count is 3,
                    // and at nine or more the item does nothing. The two MIME types are passed to
                    // the picker as a filter, and 3 is the request code.
                    int count = 9 - paths.size();
                    if (count > 0) {
                        String[] filterMimeTypes = {"image/gif", "image/png"};
                        GalleryActivity.openActivity(AddPhotoActivity.this, filterMimeTypes, false, count, 3);
                    }
                }
                return false;
            }
        });
        menu.show();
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
        // This restores the camera target file, so that the result for request 2 can read it after
        // the screen is recreated.
        file = (File) savedInstanceState.getSerializable("file");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // length() is 0 for an empty or missing file, so a camera that wrote nothing leads to
            // a toast instead of an upload.
            if (file.length() > 0) {
                toOutImage(Uri.fromFile(file));
            } else {
                To.oo("选择相片出错");
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            List<String> files = new ArrayList<>();
            // Each path that the gallery returns under "PHOTOS" gets its own background task and
            // upload.
            files.addAll((List<String>) data.getSerializableExtra("PHOTOS"));
            for (int i = 0; i < files.size(); i++) {
                toOutImage(Uri.fromFile(new File(files.get(i))));
            }
        }
    }

    /**
     * A log prefix made from the class's simple name and dashes.
     */
    private final String TAG = getClass().getSimpleName() + "----";

    /**
     * 将相片上传到服务端
     *
     * @param file
     */
    private void outXiamge(File file) {
        // Loads the file through xUtils with a 720 by 1280 size option, re-encodes it in memory as
        // JPEG at quality 100, and starts the upload, whose reply goes to handler.
        loadingDialog.show();
        x.image().loadDrawable(file.getPath(), new ImageOptions.Builder().setSize(720, 1280).build(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                // This cast expects xUtils to hand back a BitmapDrawable.
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new PhotoUploadTask("http://www.photo-host.example:81/index.php/Api/Api/fileUpload", stream, AddPhotoActivity.this, handler).start();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 读取并按角度旋转图片后上传
     */
    private void toOutImage(final Uri uri) {

        loadingDialog.show();
        x.task().start(new AbsTask<ByteArrayInputStream>() {
            @Override
            protected ByteArrayInputStream doBackground() throws Throwable {

                // This runs off the main thread. It reads the image, turns it by the angle that
                // BitmapUtils_My reports for the same uri (a reported 90 rotates it 90), and
                // encodes it as JPEG at quality 100.
                Bitmap bitmap = BitmapUtils_My.getBitmapFormUri(AddPhotoActivity.this, uri);
                int degree = BitmapUtils_My.getBitmapDegree(AddPhotoActivity.this, uri);
                bitmap = BitmapUtils_My.rotateBitmapByDegree(bitmap, degree);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());
                baos.close();

                return stream;
            }

            @Override
            protected void onSuccess(ByteArrayInputStream byteArrayInputStream) {
                // The loading dialog stays up; handler dismisses it when the upload reply arrives.
                new PhotoUploadTask("http://www.photo-host.example:81/index.php/Api/Api/fileUpload", byteArrayInputStream, AddPhotoActivity.this, handler).start();
            }

            @Override
            protected void onError(Throwable throwable, boolean b) {
                // A failure to read or encode the image ends here: the dialog is dismissed, a
                // toast is shown, and nothing is uploaded.
                loadingDialog.dismiss();
                To.oo("图片上传失败，请重新选择呢");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key acts like the back icon. With changes pending it saves first and consumes
        // the key; otherwise default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isToUrl) {
                toAddPhotos();
                // the screen closes, with its result, once the photos are saved
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
