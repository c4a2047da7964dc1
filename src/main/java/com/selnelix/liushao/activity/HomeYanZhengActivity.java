/*
 * Property verification screen: it loads the user's saved house record through
 * RenZhengModel.showHome and fills in the status, address and description, then downloads each
 * stored picture into a preview slot. Two lists run side by side: paths holds server file names
 * and bitmaps holds previews, matched by position. A new photo comes from the camera or the
 * gallery through the grid's context menu. AsyTast decodes, rotates and shows it, then compresses
 * it and hands it to PhotoUploadTask, whose reply reaches the handler, which appends the returned
 * file names. Submitting checks the inputs, joins the names and sends them with status, location
 * and description.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.adapter.CartPhotoAdapter;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.entity.Home;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.RenZhengModel;
import com.selnelix.liushao.ui.MyGridView;
import com.selnelix.liushao.ui.dialog.Dialog_home_info_renZheng;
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

//房产验证
public class HomeYanZhengActivity extends BaseActivity {

    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.top_tvtitle_ri)
    private TextView tvtitle_ri;
    @ViewInject(R.id.activity_home_yanzheng_tvqingkuang)
    private TextView tvhomeinfop;
    /**
     * Filled from the loaded record in setViews or from the status dialog in homeInfo; tijiao
     * refuses to submit while it is empty.
     */
    private String house_status;//房屋状况
    @ViewInject(R.id.activity_home_yan_zheng_tvadress)
    private TextView tvadress;
    /**
     * Read from tvadress only at submit time, so it is whatever the address view shows at that
     * moment.
     */
    private String house_location;//房屋地址
    @ViewInject(R.id.activity_home_yan_zheng_etcontent)
    private EditText etcontent;
    @ViewInject(R.id.activvity_home_uanzh_gv)
    private MyGridView gv;
    private CartPhotoAdapter adapter;
    @ViewInject(R.id.activity_homerenzheng_top_layout)
    private PullRefreshLayout layout;

    /**
     * Holds server file names, from the loaded record or from upload replies, not local file
     * paths; these names are what tijiao submits and what the image viewer receives.
     */
    private List<String> paths = new ArrayList<>();//当前选择图片path
    private Home data;
    /**
     * Set by takePhotos as the camera's output target; deleted after each upload reply and again
     * in onDestroy.
     */
    private File file;//拍照保存的图片
    private ImageOptions imageOptions;//图片加载参数
    private RenZhengModel model;//模型
    private LoadingDialog loadingDialog;//进度条
    /**
     * Index 0 is the province, 1 the city, 2 the district and 3 the postcode; the first three seed
     * the picker so it reopens on the last choice.
     */
    private String[] workCitys = new String[4];//保存当前选择，城市
    private Dialog_home_info_renZheng dialog_home_info_renZheng;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (file != null) {
            file.delete();
        }
        // Drops pending upload replies so that handleMessage does not run against a destroyed
        // screen.
        if (handler != null) {
            handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
            handler = null;
        }
        // Previews are recycled explicitly to free their pixel memory once the screen is gone.
        if (bitmaps.size() > 0) {
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    b.recycle();
                }
            }
            bitmaps.clear();
        }
        paths.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_yan_zheng);
        // Injection must come before init, because init and the other setup steps use the injected
        // views; init also creates model, which getdata needs.
        x.view().inject(this);
        setActionbar(llTop, null);
        init();
        setAdapter();
        setListener();
        layout.setRefreshing(true);
        getdata();
    }

    /**
     * Index of the last status chosen in the dialog.
     */
    private int id = -1;

    private void getdata() {
        // Loads the record of the logged-in user. Both outcomes stop the spinner started in
        // onCreate, and only a success fills the views.
        model.showHome(MyAppLication.getUser_2().getData().getUserId(), new IModel.AsyCallBack() {
            @Override
            public void onSuccess(Object object) {
                data = (Home) object;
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

    private void setViews() {
        house_status = data.getData().getHouse_status();
        tvhomeinfop.setText(house_status);
        tvadress.setText(data.getData().getHouse_location());
        etcontent.setText(data.getData().getDescribe());
        // Puts the cursor after the loaded description, so typing continues at its end.
        etcontent.setSelection(etcontent.getText().length());
        // All server names go into paths at once, each with an empty slot in bitmaps at the same
        // position, which its preview fills when the download finishes, in whatever order.
        paths.addAll(data.getData().getPictures());
        for (int i = 0; i < data.getData().getPictures().size(); i++) {
            bitmaps.add(null);
            getBitmap("http://www.photo-server.example:81/" + data.getData().getPictures().get(i), data.getData().getPictures().get(i));
        }
        setAdapter();
    }

    /**
     * The slot is found by name when the download completes, not by the index at request time,
     * because deletions shift positions. For example, with pictures [a, b, c], if b is deleted
     * before c arrives, c lands at index 1.
     */
    private org.xutils.common.Callback.Cancelable getBitmap(String url, final String name) {
        return x.image().loadDrawable(url, imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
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
                // The preview slot stays null; only a toast is shown.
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

    /**
     * Passed to the adapter, which renders one cell per entry. For a new photo, the preview is
     * added in onProgressUpdate before its name arrives in the handler, so bitmaps can briefly be
     * one entry longer than paths.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    private void setAdapter() {
        // The adapter is built once around bitmaps; later calls only notify it that the list
        // changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CartPhotoAdapter(this, bitmaps, new CartPhotoAdapter.CallBack() {
                @Override
                public void addImage() {
                    // Opens the context menu built in setListener; the user's choice arrives in
                    // onContextItemSelected.
                    gv.showContextMenu();
                }

                @Override
                public void toTapView(int position) {
                    TapViewpagerActivity.startActivity(HomeYanZhengActivity.this, paths, position);
                }

                @Override
                public void deleteImage(int position) {
                    // Guards the index: a new photo's preview is shown before its upload adds the name.
                    if (paths.size() > 0 && paths.size() > position) {
                        paths.remove(position);
                    }
                }
            });
            gv.setAdapter(adapter);
        }
    }

    private void setListener() {
        // Pull-to-refresh does not reload anything here; it just stops the spinner at once.
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layout.setRefreshing(false);
            }
        });
        //给gridview添加长按listener
        gv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group 0 with item ids 0 and 1 matches the cases handled in
                // onContextItemSelected.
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
        // Checks run in order (pictures, status, description); the first that fails shakes its
        // view, shows a toast and stops the submit.
        if (paths.size() < 1) {
            MyAnimtor.getAnimator_DX(gv).start();
            To.oo("请选择图片");
            return;
        }
        if (TextUtils.isEmpty(house_status)) {
            MyAnimtor.getAnimator_DX(tvhomeinfop).start();
            To.oo("请选择购房情况");
            return;
        }
        String describe = etcontent.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            MyAnimtor.getAnimator_DX(etcontent).start();
            To.oo("请描述购房情况");
            return;
        }
        house_location = tvadress.getText().toString().trim();
        // Joins names with commas. For example ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg".
        StringBuffer pictures = new StringBuffer();
        for (int i = 0; i < paths.size(); i++) {
            pictures.append(paths.get(i) + ",");
        }
        // Removes the trailing comma left by the loop.
        if (pictures.length() > 0) {
            pictures.deleteCharAt(pictures.length() - 1);
        }

        loadingDialog.show();
        // The loading dialog stays up until the reply arrives. On success the screen reports
        // RESULT_OK to its caller and closes.
        model.renzhengHome(MyAppLication.getUser_2().getData().getUserId(), house_status, house_location, describe,
                pictures.toString(), new IModel.AsyCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        loadingDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                        To.dd(object);
                    }

                    @Override
                    public void onError(Object object) {
                        To.oo(object);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Runs on the main thread. PhotoUploadTask posts UPLOAD_DONE with the reply JSON in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploadTask.UPLOAD_DONE) {
                String json = (String) msg.obj;
                // When getRetcode returns 2000, every file name in the reply's data list is
                // appended, pairing with the preview already added.
                if (GetJsonRetcode.getRetcode(json) == 2000) {
                    //上传一张图片的返回值
                    List<AddImage.DataBean> images = new Gson().fromJson(json, AddImage.class).getData();
                    for (int i = 0; i < images.size(); i++) {
                        paths.add(images.get(i).getFileName());
                    }
                    To.ss(ivback, "上传图片成功");
                } else {
                    To.oo(GetJsonRetcode.getmsg(json));
                    // On a rejected upload, the newest preview is removed, since it was added by
                    // this upload's onProgressUpdate.
                    if (bitmaps.size() > 0) {
                        bitmaps.remove(bitmaps.size() - 1);
                        setAdapter();
                    }
                }
                layout.setRefreshing(false);
                // The camera file is no longer needed once its bytes have been uploaded, whatever
                // the result.
                if (file != null) {
                    file.delete();
                }
            }
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 0) {
            switch (item.getItemId()) {
                case 0: {
                    // takePhotos returns the file the camera will write to and hands back the
                    // capture intent, which is started with request code 1; the gallery uses code
                    // 2.
                    file = ToPhotoOrGallery.takePhotos(this, new ToPhotoOrGallery.Callback() {
                        @Override
                        public void callBack(Intent in) {
                            startActivityForResult(in, 1);
                        }
                    });
                    break;
                }
                case 1: {
                    startActivityForResult(ToPhotoOrGallery.gallery(this), 2);
                    break;
                }
            }
        }
        return super.onContextItemSelected(item);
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
        if (requestCode == 1 && resultCode == RESULT_OK) {//拍照图片本地地址
            // A cancelled or failed capture can leave the file empty, so only a non-empty file is
            // processed.
            if (file.length() > 0) {//如果file里有图片才执行
                new AsyTast().execute(Uri.fromFile(file));
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {//图库选择图片
            new AsyTast().execute(data.getData());
        }
    }

    //异步读取、旋转并压缩图片，然后上传
    private class AsyTast extends AsyncTask<Uri, Bitmap, ByteArrayInputStream> {
        /**
         * Records whether onProgressUpdate added a preview. If decoding throws before
         * publishProgress, shown stays false and no existing preview is removed.
         */
        private boolean shown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout.setRefreshing(true);
        }

        @Override
        protected ByteArrayInputStream doInBackground(Uri... params) {
            // Stays null when an IOException occurs, which sends onPostExecute into its failure
            // branch.
            ByteArrayInputStream stream = null;
            try {
                //获取图片
                Bitmap bitmap = BitmapUtils_My.getBitmapFormUri(HomeYanZhengActivity.this, params[0]);
                //旋转图片，因为获取的图片可能会旋转
                int degree = BitmapUtils_My.getBitmapDegree(HomeYanZhengActivity.this, params[0]);
                Bitmap newbitmap = BitmapUtils_My.rotateBitmapByDegree(bitmap, degree);
                // Shows the rotated preview on the main thread before compression starts.
                publishProgress(newbitmap);

                //压缩图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100.
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return stream;
        }

        @Override
        protected void onPostExecute(ByteArrayInputStream byteArrayInputStream) {
            super.onPostExecute(byteArrayInputStream);
            if (byteArrayInputStream != null) {
                // The upload runs on its own thread and reports back through the handler, which
                // then stops the spinner.
                new PhotoUploadTask("http://www.photo-server.example:81/index.php/Api/Api/fileUpload", byteArrayInputStream,
                        HomeYanZhengActivity.this, handler).start();
            } else {
                To.oo("图片上传网络失败，请稍后重新选择图片");
                if (shown && bitmaps.size() > 0) {//失败了则删除本次的预览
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

    private void init() {
        tvtitle.setText(R.string.goufangqingkuang);
        tvtitle_ri.setText(R.string.tijiao);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        model = new RenZhengModel();
        loadingDialog = new LoadingDialog(this);
        // The target size is half the screen width minus 60 pixels wide and a further 40 less in
        // height; for example, a 1080 screen width gives 480 by 440.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.a1)
                .setFadeIn(true)
                .setLoadingDrawableId(R.mipmap.a1)//图片加载时显示
                .setSize((GetWinDowHeight.getScreenWeight(this) / 2) - 20 - 40, (GetWinDowHeight.getScreenWeight(this) / 2) - 20 - 40 - 40)
                .build();
    }

    //购房情况创建dilog
    public void homeInfo(View view) {
        // The last chosen index is passed back in, so the dialog reopens on the previous choice;
        // it starts at -1, so nothing is ticked before a choice.
        dialog_home_info_renZheng = new Dialog_home_info_renZheng(this, new Dialog_home_info_renZheng.CallBack() {
            @Override
            public void callBack(int index, String status) {
                id = index;
                house_status = status;
                tvhomeinfop.setText(status);
            }
        },id);
        dialog_home_info_renZheng.show();
    }

    //房屋所在地选择
    public void homeAdress(View view) {
        // The picker starts with the stored province, city and district, which are null before the
        // first choice.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(13)
                .title("房产所在地")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#f28407")
                .backgroundPop(0xa0000000)
                .confirTextColor("#ffffff")
                .cancelTextColor("#ffffff")
                .province(workCitys[0])
                .city(workCitys[1])
                .district(workCitys[2])
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                String province = citySelected[0];
                workCitys[0] = province;
                String city = citySelected[1];//市
                workCitys[1] = city;
                String district = citySelected[2];//区
                workCitys[2] = district;
                String code = citySelected[3];//邮编
                workCitys[3] = code;
                // Shows the four picked values joined by dashes, for example province A, city B,
                // district C and postcode D give "A-B-C-邮编：D".
                tvadress.setText(province + "-" + city + "-" + district + "-邮编：" + code);
            }
        });
    }
}
