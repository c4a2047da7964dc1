/*
 * Shows the registration agreement. On create it sets the title bar, then fetches the agreement
 * text over HTTP behind a loading dialog. A JSON reply with retcode 2000 is parsed into Guanyu,
 * and the first string of its data list goes into tv_content. Any other code, or a network error,
 * shows a failure toast, and the dialog is dismissed in both paths.
 */
package com.selnelix.liushao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Guanyu;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.To;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**注册用户前先查看注册协议
 *
 */
public class RegisiterAgreementActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		TextView tv = (TextView) findViewById(R.id.top_tvtitle);
		tv.setText("注册协议");
		ImageView iv = (ImageView) findViewById(R.id.top_ivback);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout top = (LinearLayout) findViewById(R.id.top_top);
		setActionbar(top,null);
		getdata();
	}

	private void getdata() {
		final LoadingDialog loadingDialog  = new LoadingDialog(this);
		loadingDialog.show();
		x.http().get(new RequestParams("http://api.example:81/index.php/Api/UserInfo/region_agreement"), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result ) {
				int retcode = GetJsonRetcode.getRetcode(result);
				if (retcode == 2000) {
					Guanyu fromJson = new Gson().fromJson(result, Guanyu.class);
					List<String> data = fromJson.getData();
					TextView textView = (TextView) findViewById(R.id.tv_content);
					textView.setText(data.get(0));
				} else {
					To.oo("获取失败");
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError( Throwable ex, boolean isOnCallback) {
				To.oo("获取失败");
				loadingDialog.dismiss();
			}

			// onCancelled and onFinished do nothing, so the dialog is closed only in onSuccess or
			// onError.
			@Override
			public void onCancelled( Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
