/*
 * ListView with pull-down refresh and load-more, built from a header row and a footer row it
 * creates itself. onTouchEvent grows the header as the finger pulls at the top. On release the
 * header either closes or, at 60 dp or more, starts a refresh. Load-more starts from a footer
 * click, from scrolling to the end, or from an upward drag at the bottom of a short list. The
 * refreshing and loading flags block overlapping requests and are cleared by the owner through
 * stopRefresh and stopLoadMore. The list is its own scroll listener and forwards events to any
 * listener the caller sets.
 */
package com.selnelix.liushao.ui.xlistview_main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView。
 * 顶部固定一行头部(下拉时长高),所以数据的位置是 position - 1;底部一行"查看更多"。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so 108 px of drag adds 60 px of header.
     */
    private static final float PULL_RATE = 1.8f;

    /** 高度随下拉变化的头部内容 */
    private LinearLayout header;
    private TextView headerText;
    /** 头部的第二行提示,默认隐藏 */
    protected TextView headerSub;
    private ProgressBar headerBar;
    private LinearLayout footerContent;
    private TextView footerText;
    private ProgressBar footerBar;

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    /**
     * pullLoadEnable gates load-more; refreshing and loading are set when a request starts and
     * cleared by stopRefresh and stopLoadMore.
     */
    private boolean pullLoadEnable, refreshing, loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is in progress.
     */
    private float lastY = -1;
    /**
     * 60 dp: releasing a header pulled at least this tall starts a refresh, and a running refresh
     * holds the header at this height.
     */
    private final int refreshHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = dp(60);
        // 头部:进度圈 + 文字,放在高度可变(初始为0)的 header 里,外层包一层以便列表按实际高度测量
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerBar = new ProgressBar(context);
        headerBar.setLayoutParams(new LinearLayout.LayoutParams(dp(24), dp(24)));
        headerBar.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(8), 0, 0, 0);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerSub = new TextView(context);
        headerSub.setTextSize(12);
        headerSub.setVisibility(GONE);
        texts.addView(headerText);
        texts.addView(headerSub);
        header.addView(headerBar);
        header.addView(texts);
        LinearLayout headerWrap = new LinearLayout(context);
        // header starts at height 0; setHeaderHeight later edits this LayoutParams height
        // directly.
        headerWrap.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerWrap, null, false);

        // 底部:点击或滑到底部加载更多
        LinearLayout footer = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(12), 0, dp(12));
        footerBar = new ProgressBar(context);
        footerBar.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
        footerBar.setVisibility(GONE);
        footerText = new TextView(context);
        footerText.setText("查看更多");
        footerText.setPadding(dp(8), 0, 0, 0);
        footerContent.addView(footerBar);
        footerContent.addView(footerText);
        // Hidden until setPullLoadEnable(true); the outer footer row stays in the list either way.
        footerContent.setVisibility(GONE);
        footer.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Registers through super, because the override below only stores a caller's listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** 显示/隐藏"查看更多" */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Disabling also clears loading, so showFooter resets the footer text.
            loading = false;
        }
        footerContent.setVisibility(enable ? VISIBLE : GONE);
        showFooter();
    }

    /** 显示正在刷新的头部并调用 onRefresh() */
    public void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        showHeader();
        // Scrolls to the top so the refreshing header is in view.
        setSelection(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh(boolean ok) {
        // Does nothing unless a refresh is running, so a second call has no effect.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerBar.setVisibility(GONE);
        headerText.setText(ok ? "刷新成功" : "刷新失败");
        // The result text stays for 400 ms, and the header closes only if no new refresh started
        // in the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    setHeaderHeight(0);
                    showHeader();
                }
            }
        }, 400);
    }

    public void stopLoadMore() {
        loading = false;
        showFooter();
    }

    private void startLoadMore() {
        // Ignores requests while disabled or while a load is already running, so the three
        // triggers cannot overlap.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        showFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void showHeader() {
        headerBar.setVisibility(refreshing ? VISIBLE : GONE);
        // Refreshing shows 正在刷新…; otherwise 松开刷新 once the pulled height reaches refreshHeight,
        // else 下拉刷新.
        headerText.setText(refreshing ? "正在刷新…" : header.getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    private void showFooter() {
        footerBar.setVisibility(loading ? VISIBLE : GONE);
        footerText.setText(loading ? "正在加载…" : "查看更多");
    }

    private void setHeaderHeight(int h) {
        // Clamps the negative heights an upward drag can produce to 0.
        header.getLayoutParams().height = Math.max(h, 0);
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If ACTION_DOWN never arrived here, the first move sets the baseline and
                // contributes dy 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int h = header.getLayoutParams().height;
                // Resizing applies only while the header row is first visible and no refresh is
                // running; once the header is open, upward moves shrink it. For example, h 30 and
                // dy -20 gives (int)(30 − 11.1) = 18.
                if (!refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
                    setHeaderHeight((int) (h + dy / PULL_RATE));
                    showHeader();
                    // Keeps the list pinned to the top while the header resizes.
                    setSelection(0);
                } else if (dy < 0 && !refreshing && getLastVisiblePosition() == getCount() - 1
                        && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
                    // 列表不满一屏、滑不动时,在底部上拉也加载更多
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A header at or above refreshHeight starts a refresh on release; a shorter one
                // closes.
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        showHeader();
                    }
                }
                break;
        }
        // ListView still gets every event, so normal scrolling goes on alongside the header
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps this class as the real scroll listener; both callbacks below forward to the stored
        // one.
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Remembered so onScroll can skip calls made while no scroll is in progress.
        scrollState = state;
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // 用户滑到底部(看到"查看更多")时加载,刷新中不加载
        if (scrollState != SCROLL_STATE_IDLE && !refreshing && total > getHeaderViewsCount() + getFooterViewsCount()
                && first + visible >= total) {
            // total above the header and footer count means at least one data row exists, and
            // first + visible >= total means the footer row is on screen.
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, first, visible, total);
        }
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, which becomes 32 rather
        // than 31.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
