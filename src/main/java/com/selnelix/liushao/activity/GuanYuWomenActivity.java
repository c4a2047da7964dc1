/*
 * "About us" screen. It reuses the registration-agreement layout, sets its title and back button,
 * then fetches the about text with an xUtils GET, showing a loading dialog until a reply or an
 * error arrives.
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
import com.selnelix.liushao.entity.HttpUrl;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.To;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 关于我们
 */
public class GuanYuWomenActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The agreement layout is reused, and the fetched text goes into its tv_content view.
		setContentView(R.layout.activity_register_agreement);
		TextView tv = (TextView) findViewById(R.id.top_tvtitle);
		tv.setText("关于我们");
		ImageView iv = (ImageView) findViewById(R.id.top_ivback);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout top = (LinearLayout) findViewById(R.id.top_top);
		setActionbar(top, null);
		getdata();
	}

	private void getdata() {
		// Local dialog, dismissed on both success and error; the cancel and finish callbacks leave
		// it alone.
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		x.http().get(new RequestParams(HttpUrl.GUANYU), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Only retcode 2000 counts as success; any other code shows the failure toast.
				if (GetJsonRetcode.getRetcode(result) == 2000) {
					Guanyu guanyu = new Gson().fromJson(result, Guanyu.class);
					TextView textView = (TextView) findViewById(R.id.tv_content);
					// Only the first element of the data list is displayed.
					textView.setText(guanyu.getData().get(0));
				} else {
					To.oo("获取失败");
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				To.oo("获取失败");
				loadingDialog.dismiss();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
