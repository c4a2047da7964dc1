/*
 * Registration screen that collects phone, SMS code, sex and password and submits them through
 * LoginModel. register validates the fields in order and animates the first empty one. On success
 * it reports the phone to TalkingData, stores phone and password through SpService and finishes.
 * toCode opens an image-captcha dialog and passes the answer plus the phone to model.loadCode.
 * Success there starts a 60-second countdown on the tapped view.
 */
package com.selnelix.liushao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.selnelix.liushao.R;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.model.LoginModel;
import com.selnelix.liushao.ui.dialog.DialogImageCodeVerity;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.MyAnimtor;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.Time_down;
import com.selnelix.liushao.util.To;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {


	@ViewInject(R.id.top_tvtitle)
	private TextView tvtile;
	@ViewInject(R.id.top_ivback)
	private ImageView ivback;
	@ViewInject(R.id.top_top)
	private LinearLayout lltop;
	@ViewInject(R.id.activity_register_etphone)
	private EditText etphoto;
	@ViewInject(R.id.activity_register_etcode)
	private EditText etcode;
	@ViewInject(R.id.activity_register_etpas)
	private EditText etpass;
	@ViewInject(R.id.activity_register_rg)
	private RadioGroup rg;
	@ViewInject(R.id.activity_register_info_ivv)
	private ImageView ivPason;
	private LoadingDialog loadingDialog;
	private LoginModel model;
	/**
	 * Set only by the radio group; it stays null until a choice is made, which blocks register.
	 */
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		x.view().inject(this);
		setActionbar(lltop,null);
		init();
		setListener();
		
	}

	private void setListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged( RadioGroup group, int checkedId ) {
				if (checkedId == R.id.activity_register_rbnan){
					sex= "男";
				}else if (checkedId == R.id.activity_register_rbnv){
					sex  = "女";
				}
			}
		});
	}

	private void init() {
		tvtile.setText(R.string.register);
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				finish();
			}
		});
		model = new LoginModel();
		loadingDialog = new LoadingDialog(this);

	}
	public void register(final View v ){
		final String phone = etphoto.getText().toString().trim();
		String code = etcode.getText().toString().trim();
		final  String pas = etpass.getText().toString().trim();
		// Checks run phone, code, sex, then password; only the first empty field is animated, and
		// nothing is sent until all four are filled.
		if (TextUtils.isEmpty(phone))
			MyAnimtor.getAnimator_DX(etphoto).start();
		else if (TextUtils.isEmpty(code))
			MyAnimtor.getAnimator_DX(etcode).start();
		else if (TextUtils.isEmpty(sex))
		MyAnimtor.getAnimator_DX(rg).start();
		else if (TextUtils.isEmpty(pas))
			MyAnimtor.getAnimator_DX(etpass).start();
		else {
			loadingDialog.show();
			model.toRegister(phone, pas, code, sex, new IModel.AsyCallBack() {
				@Override
				public void onSuccess(Object object) {
					TalkingDataAppCpa.onRegister(phone);
					To.oo(object);
					loadingDialog.dismiss();
					// A failed local save only shows a toast, and the screen still finishes
					// because the server call already succeeded.
					boolean b = SpService.getSP().savephone(phone, pas);
					if (!b){
						To.oo("数据未保存");
					}
					finish();
				}

				@Override
				public void onError(Object object) {
					To.oo(object);
					loadingDialog.dismiss();
				}
			});
		}
	}
	/**
	 * Needs a non-empty phone before the captcha dialog opens, because the code request is sent
	 * for that number.
	 */
	public void toCode(final  View v){
		
		final String phone = etphoto.getText().toString().trim();
		if (TextUtils.isEmpty(phone))
			MyAnimtor.getAnimator_DX(etphoto).start();
        else {
		DialogImageCodeVerity dialog = new DialogImageCodeVerity(this, new DialogImageCodeVerity.CallBack() {
			@Override
			public void getCode( String verifyName, String content ) {
                loadingDialog.show();
				model.loadCode(verifyName, content, phone, new IModel.AsyCallBack() {
					@Override
					public void onSuccess(Object object) {
						To.oo(object);
						loadingDialog.dismiss();
						// Counts 60000 ms in 1000 ms ticks on the tapped view; v is cast to
						// TextView, so the click must come from a TextView or subclass such as
						// Button.
						new Time_down(60000,1000,(TextView) v).start();
					}

					@Override
					public void onError(Object object) {
						To.oo(object);
						loadingDialog.dismiss();
					}
				});
			}
		});
		dialog.show();
	}
	}

	public void xieyi(View v){
		Intent intent = new Intent(this, RegisiterAgreementActivity.class);
		startActivity(intent);
	}
	/**
	 * Toggles password visibility. The check compares the whole input type to the visible-password
	 * variation alone, which matches the value set in the else branch. The selection is then put
	 * at the end so the cursor stays after the text.
	 */
	public void ivimage(View v){
		int inputType = etpass.getInputType();
		if (inputType==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
			ivPason.setSelected(false);
			etpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else {
			ivPason.setSelected(true);
			etpass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		etpass.setSelection(etpass.getText().length());

	}
}
