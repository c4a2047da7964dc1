/*
 * Full-screen image viewer. startActivity passes a list of image paths and a start position, and
 * onCreate copies the list and opens a ViewPager on it. A counter shows the position as "n/total".
 * Each page is an ImageView loaded from a fixed image host plus its path. Tapping it closes the
 * viewer with the same fade-scale animation used to open it.
 */
package com.selnelix.liushao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏翻看图片，extras："data" 图片路径（服务器相对路径），"index" 起始位置；点图片关闭
 */
public class TapViewpagerActivity extends BaseActivity {

    /**
     * The list holds relative paths, which are appended to this base.
     */
    private static final String IMAGE_URL = "http://www.images.example:81/";
    private List<String> list = new ArrayList<>();
    private TextView tvindex;

    public static void startActivity(Activity activity, List<String> paths, int position) {
        Intent intent = new Intent(activity, TapViewpagerActivity.class);
        // The list is sent as a Serializable extra, so it must be a Serializable implementation
        // such as ArrayList, or the cast fails.
        intent.putExtra("data", (Serializable) paths);
        intent.putExtra("index", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_scale_in0, R.anim.alpha_scale_out0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_viewpager);
        list.addAll((List<String>) getIntent().getSerializableExtra("data"));
        // Defaults to the first image when no index is passed.
        int index = getIntent().getIntExtra("index", 0);
        tvindex = (TextView) findViewById(R.id.activity_tap_tvindex);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_tap_viewpager);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }
        });
        viewPager.setCurrentItem(index);
        // Called directly because the pager reports no page change when index is 0, which would
        // otherwise leave the counter empty.
        setIndex(index);
    }

    private void setIndex(int position) {
        // For example, position 2 in a list of five shows "3/5".
        tvindex.setText((position + 1) + "/" + list.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView itself, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(TapViewpagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Failed loads show the placeholder drawable; no loading drawable is set.
            x.image().bind(imageView, IMAGE_URL + list.get(position), new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setFailureDrawableId(R.mipmap.a1).build());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.alpha_scale_in0, R.anim.alpha_scale_out0);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
