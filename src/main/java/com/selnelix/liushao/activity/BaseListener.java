/*
 * Contract that BaseActivity implements: keeping a shared list of open activities, setting up the
 * status bar and top bar, and callbacks that report network and wifi state as booleans.
 */
package com.selnelix.liushao.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public interface BaseListener {

    public void addListActivity(Activity activity);

    public void removeListActivity(Activity activity);

    public void clearListActivity();

    /**
     * 状态栏
     */
    public void statusbar();

    /**
     * actionbar控制器
     *
     * @param topzero
     *            actionbar父布局
     * @param toptwo
     *            actionbar背景
     */
    public void setActionbar(LinearLayout topzero, Drawable toptwo);



    /**
     * 当前网络状态跟踪
     *
     * @param isnetwok
     */
    public void network(boolean isnetwok);

    /**
     * wifi
     *
     * @param iswilf
     */
    public void wilf(boolean iswilf);
}
