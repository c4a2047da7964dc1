/*
 * Home tab that shows a paged list of HomeData.DataBean entries, fetched through HomeModel with
 * the filter values held in a XuanZe. The view is built once and cached in view, so a later
 * onCreateView call returns it without reloading. Pull-to-refresh restarts at page 1, and
 * load-more asks for the current p. A filter returned by ShaixuanActivity sets condition to
 * "condition" and reloads page 1. Each successful response adds one DataBean and advances p, and
 * the returned sStr is sent back with the next request. Scrolling the list fades the top bar's
 * background in and out.
 */
package com.selnelix.liushao.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.ShaixuanActivity;
import com.selnelix.liushao.adapter.MainListviewAdapter;
import com.selnelix.liushao.entity.HomeData;
import com.selnelix.liushao.entity.XuanZe;
import com.selnelix.liushao.model.HomeModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.xlistview_main.XListView;
import com.selnelix.liushao.util.To;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能:首页
 */
public class FragmentHome extends Fragment{

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//视图只在第一次创建时初始化
		if (view == null) {
			view=inflater.inflate(R.layout.fragment_home,null);
			x.view().inject(this, view);
			setActionBar();
			init();
			initAnimation();
			setlistener();
			xListView.startRefresh();
			// The background starts fully transparent. The scroll listener fades only from exactly
			// 0 or exactly 255, so this start value makes the first fade a fade-in.
			drawable=rl.getBackground();
			drawable.setAlpha(0);
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the startActivityForResult call in the filter button's click
		// handler. A missing intent or a missing XuanZe leaves the previous filters in place and
		// starts no reload.
		if (requestCode == 2 && resultCode == 2) {
			if (data != null) {
				xuanZe = (XuanZe) data.getSerializableExtra("xuanze");
				if (xuanZe != null) {
					// New filters always restart from the first page, and onSuccess then replaces
					// the list instead of adding to it.
					p = 1;
					condition = "condition";
					getData();
				}
			}
		}
	}

	/**
	 * 功能:顶部高度设置
	 */
	private void setActionBar() {
		if (MainActivity.instance.getBUILD() == 0) {
			// The height is changed only when getBUILD() returns 0.
			rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.top_height)));
		}
	}

	/**
	 * 功能:设置点击事件
	 */
	private void setlistener() {
		//listview上拉和下拉
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The filters stay in use, because getData always reads xuanZe. Only the
				// "condition" marker is dropped, so a plain refresh is not flagged as a filter
				// request.
				p=1;
				condition="";
				getData();
			}
			@Override
			public void onLoadMore() {
				// p is not reset here. onSuccess has already advanced it, so this asks for the
				// next page, and after an error it asks for the same page again.
				condition="";
				getData();
			}
		});
		//筛选 点击事件
		ivxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShaixuanActivity.class);
				intent.putExtra("xuanze", xuanZe);
				startActivityForResult(intent, 2);
				getActivity().overridePendingTransition(R.anim.scale, R.anim.alpha_out);
			}
		});
		//视图滚动
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Fades in when the list reaches item 2 while the bar is clear, and fades out
					// at item 1 while it is opaque. During a fade the alpha is between 0 and 255,
					// so neither branch fires, and repeated scroll callbacks cannot start a second
					// animation. The fading happens only on KitKat or newer.
					if (firstVisibleItem == 2 && drawable != null && drawable.getAlpha() == 0) {
						// The animated values from 0 to 255 reach the drawable through the update
						// listener below. Each frame sets the background alpha directly.
						ObjectAnimator appear = ObjectAnimator.ofInt(xListView, "adc", 0, 255);
						appear.addUpdateListener(new ValueAnimator
								.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								drawable.setAlpha((int) animation.getAnimatedValue());
							}
						});
						appear.setDuration(300);
						appear.start();
					} else if (firstVisibleItem == 1 && drawable != null && drawable.getAlpha() == 255) {
						ObjectAnimator disappear = ObjectAnimator.ofInt(xListView, "adc", 255, 0);
						disappear.addUpdateListener(new ValueAnimator
								.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								drawable.setAlpha((int) animation.getAnimatedValue());
							}
						});
						disappear.setDuration(300);
						disappear.start();
					}
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		// After this the list is empty and the adapter is null. A page that arrives later goes
		// into the emptied list, and setadapter builds a new adapter only while getActivity() is
		// non-null.
		list.clear();
		adapter=null;
		if (drawable != null) {
			drawable=null;
		}
		xuanZe=null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * 功能:筛选
	 */
	private void getData() {
		// Builds the hukou text from getHujiCitys(), which must have at least three slots. If slot
		// 0 is null, null is sent. If slot 2 equals "不限", only slot 1 is sent. Otherwise slots 1
		// and 2 are joined, so {"x","A","B"} gives "A-B". The work city text below is built the
		// same way from getWorkCitys().
		String huji = null;
		if (xuanZe.getHujiCitys()[0] != null) {
			if ("不限".equals(xuanZe.getHujiCitys()[2])) {
				huji = xuanZe.getHujiCitys()[1];
			} else {
				huji = xuanZe.getHujiCitys()[1] + "-" + xuanZe.getHujiCitys()[2];
			}
		}
		String gongzuo = null;
		if (xuanZe.getWorkCitys()[0] != null) {
			if ("不限".equals(xuanZe.getWorkCitys()[2])) {
				gongzuo = xuanZe.getWorkCitys()[1];
			} else {
				gongzuo = xuanZe.getWorkCitys()[1] + "-" + xuanZe.getWorkCitys()[2];
			}
		}
		// Needs the logged-in user from MyAppLication.getUser_2() to be present. The page p, the
		// previous sStr and condition all go into the request.
		model.getListData(MyAppLication.getUser_2().getData().getUserId(),
				p, xuanZe.getHeight(), xuanZe.getAge(), xuanZe.getYear_income(),
				gongzuo, huji, xuanZe.getConstellation(), xuanZe.getMarital_status(),
				xuanZe.getHope_marry(), sStr, condition, xuanZe.getEducation(), new IModel.AsyCallBack() {
					@Override
					public void onSuccess(Object object) {
						// Page 1 replaces the list, and later pages add to it. Each success adds
						// exactly one DataBean, so the list holds one entry per loaded page.
						if (p==1) {
							list.clear();
						}
							HomeData.DataBean data = (HomeData.DataBean) object;
							// sStr is static, so it is shared with every FragmentHome instance and
							// kept across instances. It is also sent with the next request.
							sStr = data.getStr();
							Log.e(TAG,"onSuccess: 用户头像"+data.getInfo().getHead_pic());
							list.add(data);
							setadapter();
							xListView.stopRefresh(true);
							xListView.stopLoadMore();
						// p is raised only after a success, so it always names the next page to
						// ask for.
						p++;
					}

					@Override
					public void onError(Object object) {
						To.oo(object);
						// A failed first page empties the list, so results from the previous query
						// are not shown. p is left as it was.
						if(p==1){
							list.clear();
							setadapter();
						}
						xListView.stopRefresh(false);
						xListView.stopLoadMore();
					}
				});
	}


	/**
	 * 功能:listview的adapter
	 */
	private void setadapter() {
		// The first call creates the adapter, wraps the shared list and gives it the model and
		// list view. Later calls only notify it of changes to that same list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (getActivity() != null) {
			// a page that arrives after the fragment is gone (onDestroy drops the adapter) shows nowhere
			adapter = new MainListviewAdapter(getActivity(),list);
			xListView.setAdapter(adapter);
			adapter.setModel(model);
			adapter.setListView(xListView);
		}
	}

	/**
	 * 功能:界面初始化
	 */
	private void init() {
		//控件初始化
		xListView.setPullLoadEnable(true);
		// getData and setadapter both use model, so it must exist before the first refresh or
		// filter result triggers a load.
		model=new HomeModel();
	}

	/**
	 * 功能:listview出现动画
	 */
	private void initAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.listview);
		LayoutAnimationController animationController = new LayoutAnimationController(animation);
		animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// Each row starts its animation half of the animation's duration after the row before it.
		animationController.setDelay(0.5f);
		xListView.setLayoutAnimation(animationController);

	}

	private HomeModel model;

	@ViewInject(R.id.activity_main_listview)
	private XListView xListView;
	private MainListviewAdapter adapter;
	//筛选按钮
	@ViewInject(R.id.activity_main_ivcaidan)
	private ImageView ivxuan;
	//homefragment最顶上的布局,为的是改变背景透明度
	@ViewInject(R.id.home_top)
	private RelativeLayout rl;
	private Drawable drawable;
	private View view;
	private List<HomeData.DataBean> list = new ArrayList<>();
	/**
	 * The next page to request. It counts from 1.
	 */
	private int p = 1;
	public static String sStr = "";
	/**
	 * Both fields are public and static, so they are shared with every FragmentHome instance and
	 * with any code that changes them.
	 */
	public static String condition = "";
	//选择
	private XuanZe xuanZe = new XuanZe();
	private final String TAG = this.getClass().getSimpleName() + "---";

}
