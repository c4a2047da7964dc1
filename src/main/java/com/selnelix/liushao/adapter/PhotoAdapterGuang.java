package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.TapViewpagerActivity;
import com.selnelix.liushao.util.GetWinDowHeight;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 别人的相册 (UserInfoActivity_Guang / _Main): 只读照片格, 点一张照片用 TapViewpagerActivity 看大图.
 */
public class PhotoAdapterGuang extends MyAdapter<String> {
    public PhotoAdapterGuang(Activity context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // 格子高度 = 屏宽 / 3 - 32
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetWinDowHeight.getScreenWeight(getContext()) / 3 - 32);
            view = getLayoutInflater().inflate(R.layout.itme_addphotoactiviy_gv, null);
            holder.ivimage = (ImageView) view.findViewById(R.id.itme_addphotoactivity_gv_itme);
            holder.ivimage.setLayoutParams(params);
            view.findViewById(R.id.itme_addphotoactivity_gv_ivdelete).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        x.image().bind(holder.ivimage, "http://www.images.example:81/" + getData().get(position), new ImageOptions.Builder()
                .setFadeIn(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).setSize(0, 0)
                .setAutoRotate(true).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build());
        // 复用的格子还带着旧位置的监听, 每次绑定都重设
        holder.ivimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TapViewpagerActivity.class);
                intent.putExtra("data", new ArrayList<>(getData()));
                intent.putExtra("index", position);
                getContext().startActivity(intent);
                getContext().overridePendingTransition(R.anim.alpha_scale_in0, R.anim.alpha_scale_out0);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView ivimage;
    }
}
