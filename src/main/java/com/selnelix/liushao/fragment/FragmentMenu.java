/*
 * Menu tab that switches between two child fragments, a free one and a VIP one, from a RadioGroup.
 * setView hides the fragment on screen and shows the chosen one, adding it to the fragment manager
 * the first time it is shown. Choosing VIP checks the user's vip_status. Any value other than 1
 * shows a dialog that offers to open VipActivity and sets the radio back to the free tab. The view
 * and both child fragments are created only once, on the first onCreateView.
 */
package com.selnelix.liushao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.VipActivity;
import com.selnelix.liushao.fragment_menu.Fragment_MianFei;
import com.selnelix.liushao.fragment_menu.Fragment_Vip;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能:菜单
 */
public class FragmentMenu extends Fragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (view == null) {
			view=inflater.inflate(R.layout.fragment_menu,null);
			x.view().inject(this, view);

			setActionBar();
			init();
			// Shows the free fragment before the listener is attached, so this first switch does
			// not go through the VIP check.
			setView(0);
			setListener();
		}
		return view;
	}

	/**
	 * 功能:顶部高度设置
	 */
	private void setActionBar() {
		if (MainActivity.instance.getBUILD()== 0) {
			ViewGroup.LayoutParams layoutParams = rgtopll.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = (int) getResources().getDimension(R.dimen.top_height);
				rgtopll.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onDestroy() {
		fragments.clone();
		super.onDestroy();
	}

	/**
	 * 功能:按钮监听
	 */
	private void setListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					//免费
					case R.id.fargment_menu_rb0:
						setView(0);
						break;
					//vip
					case R.id.fargment_menu_rb1:

						// Only a vip_status of exactly 1 opens the VIP list. Any other value leads
						// to the dialog.
						if(MyAppLication.getUser_2().getData().getVip_status()==1){
							setView(1);
						}else {
							AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
							builder.setMessage("您不是VIP会员，或者VIP已过期，请选择充值任何一款VIP会员，即可享受此服务");
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent(getActivity(), VipActivity.class);
									startActivity(intent);
								}
							});
							builder.show();
							// Checking rb0 fires this listener again with rb0, which calls
							// setView(0). Since fIndex is already 0 there, no transaction runs and
							// no animation plays.
							rg.check(R.id.fargment_menu_rb0);
						}
						break;
				}
			}
		});
	}

	/**
	 * 功能:界面初始化
	 */
	private void init() {
		fragments[0]=new Fragment_MianFei();
		fragments[1]=new Fragment_Vip();
	}

	//角标,标记是哪个Fragment
	private int fIndex = -1;

	/**
	 * Takes i as 0 or 1, the indexes of fragments. Example: going from 0 to 1 picks the
	 * right-to-left animations, hides fragments[0], adds fragments[1] if it is not yet added,
	 * shows it and sets fIndex to 1. Calling it again with the index already on screen does
	 * nothing.
	 */
	public void setView(int i) {
		if (fIndex != i) {
			FragmentTransaction ftT = getFragmentManager().beginTransaction();
			//设置动画
			if (i > fIndex) {
				ftT.setCustomAnimations(R.anim.tr_ri_le_in, R.anim.tr_ri_le_out);
			} else {
				ftT.setCustomAnimations(R.anim.tr_le_ri_in, R.anim.tr_le_ri_out);
			}
			//隐藏原来Fragment
			if (fIndex != -1) {
				// Uses hide rather than remove, so each fragment keeps its view and state when the
				// user switches between them.
				ftT.hide(fragments[fIndex]);
			}
			//获取选中的Fragment
			Fragment fNow = fragments[i];
			//判断新的Fragment是否加载过,
			//如果没有添加过每一个Fragment都需要使用add方法将其添加到Activity中
			if (!fNow.isAdded())
				ftT.add(R.id.menu_fargemnt_ll, fNow);
			ftT.show(fNow);
			ftT.commit();
			fIndex = i;
		}
	}

	private View view;

	@ViewInject(R.id.fargment_menu_rg)
	private RadioGroup rg;
	/**
	 * 功能:免费/vip两个fragment
	 */
	private Fragment[] fragments=new Fragment[2];
	@ViewInject(R.id.fragment_menu_lltop)
	private RelativeLayout rgtopll;
}
