/*
 * Shows a user's avatar at full width and 70% of screen height, and lets the user replace it or
 * save it to the device gallery. Replacing goes through a context menu to the camera or gallery.
 * onActivityResult then hands the image Uri to AsyTast, which rotates the image upright, previews
 * it and JPEG-encodes it into an in-memory stream. PhotoUploadTask uploads that stream and reports
 * back through handler. On a reply with retcode 2000 the returned file name goes into paths,
 * tounphoto sends it to the model, and goBack later returns paths to the caller. The camera target
 * is kept in the file field across recreation and deleted on destroy unless it was saved to the
 * gallery.
 */
package com.selnelix.liushao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.MyModel;
import com.selnelix.liushao.util.BitmapUtils_My;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.GetWinDowHeight;
import com.selnelix.liushao.util.PhotoUploadTask;
import com.selnelix.liushao.util.SDisTrue;
import com.selnelix.liushao.util.To;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhotoTopActivity extends BaseActivity {
	private final  String TAG = getClass().getSimpleName()+"----";
	@ViewInject(R.id.activity_photot_top_layout)
	private PullRefreshLayout layout;
	@ViewInject(R.id.activity_photo_top_btngenggai)
	private Button btn;
	@ViewInject(R.id.activity_photo_top_iv)
	private ImageView ivimage;
	private MyModel model;
	/**
	 * Read from the isGuang extra; when true the change button is hidden and baoCun saves the
	 * displayed image instead of the camera file.
	 */
	private boolean isGuang;
	/**
	 * Receives the UPLOAD_DONE message whose obj is the server's JSON reply; only retcode 2000
	 * continues to the avatar update, while any other code shows the reply's message and stops the
	 * refresh spinner started by AsyTast.
	 */
	private Handler handler  = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == PhotoUploadTask.UPLOAD_DONE){
				String s = (String) msg.obj;
				int retcode = GetJsonRetcode.getRetcode(s);
				if (retcode==2000){
					AddImage fromJson = new Gson().fromJson(s, AddImage.class);
					List<AddImage.DataBean> data = fromJson.getData();
					// With several entries the loop leaves paths at the last file name; an empty
					// list leaves paths unchanged, yet tounphoto still runs.
					for (int i = 0; i <data.size() ; i++) {
						paths =  data.get(i).getFileName();
					}
					tounphoto();//更新头像地址
				}else{
					To.oo(GetJsonRetcode.getmsg(s));
					layout.setRefreshing(false);
				}
			}
		};
	};
	/**
	 * Server file name of the newly uploaded avatar; it stays null until an upload succeeds, and
	 * goBack returns it only when non-null.
	 */
	private String paths;
	/**
	 * Camera output file from ToPhotoOrGallery.takePhotos; null until the user picks the camera
	 * option.
	 */
	private File file;

	/**
	 * Sends the uploaded file name with the logged-in user's id to the model; both callbacks end
	 * the spinner that was turned on in AsyTast.onPreExecute.
	 */
	private void tounphoto() {
		Log.e(TAG, "tounphoto: 用户头像地址"+paths );


		model.unPhoto(MyAppLication.getUser_2().getData().getUserId(), paths, new IModel.AsyCallBack() {
			@Override
			public void onSuccess(Object object) {
				To.ss(ivimage,object);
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
	 * Cleared once baoCun saves to the gallery, so onDestroy keeps the camera file the gallery now
	 * points to.
	 */
	private boolean isDeleteFile = true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (file!=null&&isDeleteFile){
			file.delete();//销毁后删除拍照生成的文件
		}
		// Removes any queued UPLOAD_DONE message so its handling does not run against the
		// destroyed screen's views.
		if (handler!=null){
			handler.removeMessages(PhotoUploadTask.UPLOAD_DONE);
			handler = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_top);
		x.view().inject(this);
		
		init();
		setLisener();
	}

	private void setLisener() {
		ivimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goBack sets the result and finishes; super still receives the key afterwards.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result code 30 with the paths extra is set only after a successful upload; otherwise the
	 * caller gets the default result.
	 */
	private void goBack() {
		if (paths!=null){//带回数据
			Intent intent = getIntent();
			intent.putExtra("paths",paths);
			setResult(30,intent);
		}
		finish();
	}

	private void init() {
		// This local paths shadows the field, so the field stays null and goBack returns nothing
		// unless a new avatar is uploaded; the value is a relative path appended to the server
		// base.
		String paths = getIntent().getStringExtra("paths");
		isGuang = getIntent().getBooleanExtra("isGuang", false);//如果是true,就是去广场看的，没有换头像功能
		if (TextUtils.isEmpty(paths))
	    To.oo("还没有头像哦");
		else
		x.image().bind(ivimage,"http://api.example:81/" + paths,new ImageOptions.Builder()
				.setFadeIn(true)
				.setFailureDrawableId(R.mipmap.a1)
				.setLoadingDrawableId(R.mipmap.a1)
				.setSize( 0,0)
				.setPlaceholderScaleType( ImageView.ScaleType.CENTER_CROP)
				.build());
		if (isGuang)
			btn.setVisibility(View.GONE);
		// The height is 70% of the screen height, so a 1920 px screen gives (int)(1920 * 0.7) =
		// 1344 px.
		ivimage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (GetWinDowHeight.getScreenHeight(this) * 0.7)));
		model = new MyModel();
		// Pulling only stops the spinner at once; the spinner otherwise serves as the busy
		// indicator for saving and uploading.
		layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				layout.setRefreshing(false);
			}
		});
	}
	
	/**
	 * The listener is registered at click time and the menu is then opened; items use group 0 with
	 * ids 1 (camera) and 2 (gallery), the values onContextItemSelected switches on.
	 */
	public void gengHuan(View view){

		view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 1,0,R.string.paizhao);
				menu.add(0, 2,0,R.string.tukuxuanze);
			}
		});
		view.showContextMenu();

	}
	/**
	 * In isGuang mode the displayed drawable is saved on a background thread; otherwise only an
	 * existing camera file is inserted into MediaStore, on the main thread.
	 */
	public void baoCun(View view){
		if (isGuang){
			new AsyncTask<Drawable, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					layout.setRefreshing(true);
					btn.setClickable(false);
				}

				@Override
				protected Boolean doInBackground(Drawable... params) {
					// Assumes the ImageView currently holds a BitmapDrawable.
					Bitmap bitmap = ((BitmapDrawable) params[0]).getBitmap();
					if (!SDisTrue.hasSdcard()){
						To.oo("sd卡异常");
						return  false;
					}
					// The millisecond timestamp keeps repeated saves from overwriting one another
					// in the app's external image directory.
					File file = new File(getExternalFilesDir("image"), "liushao_image" + System.currentTimeMillis() + ".jpg");
					boolean b = BitmapUtils_My.BitmapSaveFile(bitmap,file.getAbsolutePath());
					if (!b){
						To.oo("保存失败");
						return false;
					}
                   //保存到系统图库,用于手机上其它程序

					try {
						MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
					} catch ( FileNotFoundException e ) {
						e.printStackTrace();
						To.oo("未保存到图库");
						return  false;
					}
					//通知系统图像扫描器刷新图库
					scanFileAsync(PhotoTopActivity.this,file.getAbsolutePath());
					return true;
				}

				@Override
				protected void onPostExecute(Boolean aBoolean) {
				if (aBoolean){
					To.ss(btn,"保存成功，可在手机相册中查看");
				}else {
					To.oo("保存失败");
				}
				   btn.setClickable(true);
					layout.setRefreshing(false);
				}
			}.execute(ivimage.getDrawable());
		}else {
			// Cleared even when file is null, so a later camera file is kept too.
			isDeleteFile=false;//不用删除
			if (file!=null){//通过意图过来的
				try {
					MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
				} catch ( FileNotFoundException e ) {
					e.printStackTrace();
					To.oo("未保存到图库");
					return ;
				}
				scanFileAsync(this,file.getAbsolutePath());
				To.ss(ivimage,"保存成功，可去图库查看");
			}
		}
	}

	/**
	 * Broadcasts a media-scanner request for one file so that gallery apps list it.
	 */
	public void scanFileAsync(Context ctx, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	public void back(View view){
		goBack();
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId()==0){
			switch (item.getItemId()){
				case 1://去拍照
					// Removes the previous camera file that was never uploaded, before takePhotos
					// creates a new one.
					if (file!=null){
						file.delete();//删除之前未使用的
					}
					file = ToPhotoOrGallery.takePhotos(this, new ToPhotoOrGallery.Callback() {
						@Override
						public void callBack(Intent in) {
                          startActivityForResult(in,  1);
						}
					});
					break;
				case 2://去相册
					Intent intent = ToPhotoOrGallery.gallery(this);
					startActivityForResult(intent,2);
					break;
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
		// Restores the camera file so that the file.length() check in onActivityResult has a
		// target after recreation.
		file = (File) savedInstanceState.getSerializable("file");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A zero-length camera file means no photo was written, so nothing is compressed or
		// uploaded.
		if (requestCode==1&&resultCode==RESULT_OK){//相机拿回图片
			if (file.length()>0){//文件大于0才算照片有效
				new AsyTast().execute(Uri.fromFile(file));//去压缩
			}
		}
		if (requestCode==2&&resultCode==RESULT_OK&&data!=null){//相册选择拿回图片
			new  AsyTast().execute(data.getData());//去压缩
		}

	}

	/**
	 * A null result, returned when reading fails with IOException, leads onPostExecute to show an
	 * error and stop the spinner; otherwise it starts the upload with handler as the reply target.
	 */
	private class AsyTast extends AsyncTask<Uri,Bitmap,ByteArrayInputStream>{//取回图片压缩
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layout.setRefreshing(true);
		}
		@Override
		protected ByteArrayInputStream doInBackground(Uri... params) {
			 ByteArrayInputStream inputStream = null;
			try {
				Bitmap bitmapFormUri = BitmapUtils_My.getBitmapFormUri(PhotoTopActivity.this, params[0]);
				int degree = BitmapUtils_My.getBitmapDegree(PhotoTopActivity.this, params[0]);
				Bitmap newbitmap = BitmapUtils_My.rotateBitmapByDegree(bitmapFormUri,degree);//旋转
				// Shows the rotated bitmap before encoding, so the preview appears while the
				// upload is still pending.
				publishProgress(newbitmap);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//100不压缩存储
				inputStream = new ByteArrayInputStream(baos.toByteArray());
				baos.close();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
			return inputStream;
		}

		@Override
		protected void onPostExecute( ByteArrayInputStream byteArrayInputStream ) {
			super.onPostExecute(byteArrayInputStream);
            if (byteArrayInputStream!=null){
				PhotoUploadTask put = new PhotoUploadTask("http://api.example:81/index.php/Api/Api/fileUpload",byteArrayInputStream,PhotoTopActivity.this,handler);
                put.start();
			}else {
				To.oo("图片上传网络失败，请稍后重新选择图片");
				layout.setRefreshing(false);
			}
		}

		@Override
		protected void onProgressUpdate( Bitmap... values ) {
			super.onProgressUpdate(values);
			ivimage.setImageBitmap(values[0]);
		}
	}

}
