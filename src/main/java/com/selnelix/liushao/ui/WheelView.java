/*
 * Single-column wheel picker that draws its items as rows around a centre band and lets the user
 * drag them. The list, the selected index and the drag offset are the shared state: setData and
 * setDefault reset it, onTouchEvent moves it, and onDraw places every row from it. While dragging,
 * selecting fires when the centre row changes. On release the offset snaps to zero and endSelect
 * reports the final item, but only if the finger moved.
 */
package com.selnelix.liushao.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 单列滚轮选择器:上下拖动,松手后停在最近的一项并回调 endSelect。中间一项高亮。
 */
public class WheelView extends View {
    /**
     * Row count used for the default height and for the fade distance in onDraw.
     */
    private static final int ROWS = 5;

    private ArrayList<String> items = new ArrayList<>();
    /**
     * Index of the row in the centre band; the touch code and setDefault keep it inside the list,
     * and replacing the data resets it to 0.
     */
    private int selected;
    /** 拖动中相对选中项的偏移(px),向下为正 */
    private float offset;
    private float lastY;
    private boolean dragged;
    /**
     * 40 dp in pixels, the height of one row.
     */
    private final float rowHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setData(ArrayList<String> data) {
        // The ArrayList copy means later changes to the caller's list are not seen; null becomes
        // an empty list.
        items = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        selected = 0;
        offset = 0;
        invalidate();
    }

    /** 换一组数据(可以为空),选中第一项 */
    public void refreshData(ArrayList<String> data) {
        setData(data);
    }

    /** 选中第 index 项(不回调) */
    public void setDefault(int index) {
        if (index >= 0 && index < items.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    /** 当前选中的文字,没有数据时为 "" */
    public String getSelectedText() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    public void setOnSelectListener(OnSelectListener l) {
        onSelectListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint it asks for three rows' width (120 dp); otherwise it takes the
        // width offered. The height asks for five rows (200 dp), subject to the parent's spec.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (rowHeight * 3) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, cy - rowHeight / 2, getWidth(), cy - rowHeight / 2, linePaint);
        canvas.drawLine(0, cy + rowHeight / 2, getWidth(), cy + rowHeight / 2, linePaint);
        for (int i = 0; i < items.size(); i++) {
            // Each row sits one rowHeight per index away from the selected row, and all rows shift
            // by the drag offset; with selected 2, i 4, rowHeight 80 and offset -10, y is cy +
            // 150.
            float y = cy + (i - selected) * rowHeight + offset;
            // Rows lying more than one row beyond either edge are not drawn.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // 离中心越远,字越小越淡
            float k = Math.min(Math.abs(y - cy) / (rowHeight * ROWS / 2f), 1f);
            // k reaches 1 at 2.5 rows from the centre; one row away, k is 0.4, so the text size is
            // 0.44 rowHeight and the alpha is 255 × 0.72 ≈ 183.
            textPaint.setTextSize(rowHeight * (0.5f - 0.15f * k));
            textPaint.setColor(i == selected ? Color.parseColor("#333333") : Color.argb((int) (255 * (1 - 0.7f * k)), 153, 153, 153));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent + descent centres the glyphs on y instead of putting the
            // baseline there.
            canvas.drawText(items.get(i), cx, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items there is nothing to select, but the event is still consumed.
        if (items.isEmpty()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Records any vertical movement, so a plain tap ends without endSelect.
                dragged |= event.getY() != lastY;
                offset += event.getY() - lastY;
                lastY = event.getY();
                int old = selected;
                // Each half-row of accumulated offset moves the selection one step and takes away
                // a full row. With rowHeight 80 and offset +100, selected drops by one and the
                // offset becomes +20. A downward drag moves toward index 0.
                while (offset > rowHeight / 2 && selected > 0) {
                    selected--;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2 && selected < items.size() - 1) {
                    selected++;
                    offset += rowHeight;
                }
                // 两端不能拖出太远
                offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
                // This fires at most once per move event and reports only the row reached, even if
                // several rows were passed.
                if (old != selected && onSelectListener != null) {
                    onSelectListener.selecting(selected, items.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的一项
                offset = 0;
                invalidate();
                // Fires on cancel as well as on up, and only when the gesture moved.
                if (dragged && onSelectListener != null) {
                    onSelectListener.endSelect(selected, items.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnSelectListener {
        /** 滚动停下时选中的项 */
        void endSelect(int id, String text);

        /** 滚动中经过的项 */
        void selecting(int id, String text);
    }
}
