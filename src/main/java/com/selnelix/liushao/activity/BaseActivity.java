/*
 * Base screen that subclasses extend for shared setup. On creation it adjusts the status bar for
 * the running Android level, records that level in BUILD, registers itself with ActivityCollector
 * and becomes the static intense reference; on destroy it unregisters. setActionbar reads BUILD,
 * so it gives the intended result only after onCreate has run statusbar. A single static offline
 * dialog is shared across all screens through network.
 */
package com.selnelix.liushao.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnelix.liushao.R;
import com.selnelix.liushao.util.ActivityCollector;

public class BaseActivity extends AppCompatActivity implements BaseListener{
    /**
     * 最近创建的页面
     */
    public static  BaseActivity intense;
    //状态栏适配级别
    private int BUILD=0;
    /**
     * 弹出框
     */
    private static AlertDialog alertDialog;
    private boolean isfist=true;

    public int getBUILD() {
        return BUILD;
    }

    public void setBUILD(int BUILD) {
        this.BUILD = BUILD;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so for a subclass that calls super first, as
        // AddressDialogActivity does, the window is adjusted before its layout is inflated.
        this.statusbar();
       addListActivity(this);
       intense=this;
    }

    @Override
    public void addListActivity(Activity activity) {
        ActivityCollector.addActivity(activity);
    }

    /**
     * 移除
     */
    @Override
    public void removeListActivity(Activity activity) {
        ActivityCollector.removeActivity(activity);
    }

    /**
     * 清除list
     */
    @Override
    public void clearListActivity() {
        ActivityCollector.finishAll();
    }

    /**
     * 状态栏
     */
    @Override
    public void statusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorview = getWindow().getDecorView();
            // Lets content draw beneath the now transparent status bar and keeps the layout stable
            // when system bars change.
            decorview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setBUILD(5);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();
            // ORs the translucent-status flag into the window's layout params and leaves other
            // flags intact.
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            setBUILD(4);
        }else{
            setBUILD(0);
        }
    }

    /**
     * actionbar控制器
     * @param lltop    actionbar父布局
     * @param toptwo   actionbar背景
     */
    @Override
    public void setActionbar(LinearLayout lltop, Drawable toptwo) {
        // The top bar is forced to full width and the fixed top_height only on level 0, where the
        // status bar is not overlaid; on other levels its size is left as laid out.
        if (getBUILD() == 0) {
            if (lltop!= null) {
                ViewGroup.LayoutParams layoutParams = lltop.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) this.getResources().getDimension(R.dimen.top_height);
                    lltop.setLayoutParams(layoutParams);
                }
            }
        }
        if (toptwo != null) {
            // The background is made fully transparent on every level.
            toptwo.setAlpha(0);
        }
    }

    @Override
    public void network(boolean isnetwok) {
        if (isnetwok) {
            // When online, a showing dialog is hidden, but the instance is kept.
            if ((alertDialog != null) && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } else {
            // When offline, any earlier dialog is dropped first, since it may be tied to another
            // activity; a new one is then built on this screen that ignores outside taps but can
            // be closed with back.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("无网络连接，请您确保网络状况");
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }


    @Override
    public void wilf(boolean iswilf) {

    }



    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        removeListActivity(this);
        System.gc();
        super.onDestroy();
    }
}
