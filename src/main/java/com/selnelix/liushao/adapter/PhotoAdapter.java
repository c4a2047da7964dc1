/*
 * Renders a grid of photo paths, optionally followed by one extra "add" cell. getCount and getItem
 * agree that the add cell sits at index data.size(), and getView uses the same test to choose
 * between the text cell and an image bound through xUtils. Rows are recycled through a ViewHolder
 * kept in the view tag, so sizing the cells and hiding the delete icon happen only once, when the
 * row is inflated.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.util.GetWinDowHeight;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的相册 (FragmentMy): 照片, 自己的相册(showAdd)在后面再加一个"添加照片"格, 满 9 张不再显示.
 * 不设点击, 点击由页面的 OnItemClickListener 处理 (添加格在 position == list.size()).
 */
public class PhotoAdapter extends MyAdapter<String> {
    /**
     * Set once in the constructor; when false the count is exactly the data size and no add cell
     * ever appears.
     */
    private boolean showAdd;

    public PhotoAdapter(Activity context, List<String> data, boolean showAdd) {
        super(context, data);
        this.showAdd = showAdd;
    }

    @Override
    public int getCount() {
        int size = getData().size();
        // Example: showAdd with 4 photos gives 5 cells, while with 9 photos the add cell is
        // dropped and the count stays 9.
        return showAdd && size < 9 ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // 添加格没有对应的路径
        return position == getData().size() ? null : getData().get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // 格子高度 = 屏宽 / 3 - 32, 照片和添加格一样高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetWinDowHeight.getScreenWeight(getContext()) / 3 - 32);
            // Inflated without a parent, so the item root's XML layout params are not applied; the
            // params set on the image and text views below carry the cell height.
            view = getLayoutInflater().inflate(R.layout.itme_addphotoactiviy_gv, null);
            holder.ivimage = (ImageView) view.findViewById(R.id.itme_addphotoactivity_gv_itme);
            holder.tv = (TextView) view.findViewById(R.id.itme_addphotoactivity_gv_tv);
            holder.ivimage.setLayoutParams(params);
            holder.tv.setLayoutParams(params);
            // The shared item layout has a delete icon, and it is hidden for every cell here.
            view.findViewById(R.id.itme_addphotoactivity_gv_ivdelete).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row may have shown either state before, so both visibilities are set on every
        // call.
        if (position == getData().size()) {
            // 添加格
            holder.tv.setVisibility(View.VISIBLE);
            holder.ivimage.setVisibility(View.GONE);
        } else {
            holder.tv.setVisibility(View.GONE);
            holder.ivimage.setVisibility(View.VISIBLE);
            // Each stored path is appended to a fixed base URL, and the same placeholder drawable
            // is used while loading and on failure.
            x.image().bind(holder.ivimage, "http://www.images.example:81/" + getData().get(position), new ImageOptions.Builder()
                    .setFadeIn(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).setSize(0, 0)
                    .setAutoRotate(true).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build());
        }
        return view;
    }

    private class ViewHolder {
        ImageView ivimage;
        TextView tv;
    }
}
