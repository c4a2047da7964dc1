/*
 * Binds profile cards from a list of Guang.DataBean to recycled ListView rows. Each row shows an
 * avatar, a nickname with an optional VIP image, the hoped marriage time, the work address, a tag
 * flow of non-empty attributes and a self-introduction that can expand. getView fills the row and
 * tags the introduction and its toggle with the row position. A toggle click flips the bean's open
 * flag and calls show, which finds those tagged views in the ListView and animates the line limit.
 * The open flag lives on the data bean, so a recycled row rebuilds its expanded or collapsed state
 * from data on the next bind.
 */
package com.selnelix.liushao.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Guang;
import com.selnelix.liushao.util.GetWinDowHeight;
import com.selnelix.liushao.util.Text_Size;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainACtivityAdapter2 extends MyAdapter<Guang.DataBean> {


    /**
     * Kept so that show can look up the views of a position by their tags; rows that are off
     * screen are not found there.
     */
    private ListView listView;
    /**
     * Replaced by a new FlowAdapter on every bind, so it only refers to the tag adapter of the row
     * bound last.
     */
    private FlowAdapter adapter;

    public MainACtivityAdapter2(Activity context, List<Guang.DataBean> data, ListView listView) {
        super(context, data);
        this.listView = listView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            final Guang.DataBean data = getData().get(position);
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle. Its child views are cached
            // in a ViewHolder stored as the view's tag, and the line after this block reads that
            // holder back for new and recycled rows alike.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.itme_main_activity_listview2, null);
                // Row height is 1.2 times the getScreenWeight value, e.g. 1080 gives 1296 pixels
                // after the int cast truncates. It is set once on the inflated RelativeLayout, so
                // recycled rows keep it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GetWinDowHeight.getScreenWeight(getContext()) * 1.2));
                holder.ivimage = (ImageView) convertView.findViewById(R.id.itme_mian2_iviamge);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.itme_guangyiguang_rl);
                holder.tvname = (TextView) convertView.findViewById(R.id.itme_mian2_tvname);
                holder.tvnian = (TextView) convertView.findViewById(R.id.itme_mian2_tvnian);
                holder.tvadress = (TextView) convertView.findViewById(R.id.itme_mian2_adress);
                holder.tvjiashao = (TextView) convertView.findViewById(R.id.itme_mian2_tvjieshao);
                holder.tvgengduo = (TextView) convertView.findViewById(R.id.itme_mian2_tvgengduo);
                holder.tagFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.itme_mian2_adapter);
                holder.rl.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            /**
             * 设置头像
             */
            x.image().bind(holder.ivimage, "http://www.img-server.example:81/" + data.getHead_pic(),
                    new ImageOptions.Builder().setFadeIn(true).setFailureDrawableId(R.mipmap.a1)
                    .setLoadingDrawableId(R.mipmap.a1).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setSize(0, 0).build());
            String nickName = data.getUser_info().getNick_name();
            if (1 == data.getVip_status()) {
                // The trailing space gives the range nickName.length() to nickName.length()+1,
                // passed with R.mipmap.vip, a character to cover. For a two-character name this is
                // 2 to 3.
                Text_Size.setTextBitmap2(getContext(), holder.tvname, nickName + " ", nickName.length(), nickName.length() + 1, R.mipmap.vip);
            } else {
                holder.tvname.setText(nickName);
            }
            String text = "期望" + data.getUser_info().getHope_marry();
            // The text is the two-character prefix followed by hope_marry, so the ranges 0 to 2
            // and 2 to hope_marry length plus 2 split it into prefix and value. For a value of 3
            // characters the second range is 2 to 5. The suffix is appended afterwards, outside
            // both ranges.
            Text_Size.setSize(getContext(), holder.tvnian, text, 0, 2, "#ffffff", 12, 2, +data.getUser_info().getHope_marry().length() + 2, "#ffffff", 14);
            holder.tvnian.append("结婚");
            holder.tvadress.setText("工作生活在：" + data.getUser_info().getWork_addr());
            setflowAdapter(holder, data);
            // Position tags are rewritten on every bind. On a recycled row the old position no
            // longer matches, so show only finds views for rows that are currently bound.
            holder.tvjiashao.setTag("tvjiashao" + position);
            holder.tvgengduo.setTag("tvgengduo" + position);
            // The line limit and the label come from the bean's open flag, not from the view,
            // because a recycled row may have been expanded for another item.
            if (data.isOpen()) {
                holder.tvgengduo.setText("收起");
                holder.tvjiashao.setMaxLines(Integer.MAX_VALUE);
            } else {
                holder.tvgengduo.setText("更多");
                holder.tvjiashao.setMaxLines(2);
            }
            holder.tvjiashao.setText(data.getUser_info().getSelf_introduction());
            // Shown when the introduction takes two lines or more, which is known once the row is
            // laid out.
            final ViewHolder row = holder;
            holder.tvjiashao.post(new Runnable() {
                @Override
                public void run() {
                    row.tvgengduo.setVisibility(row.tvjiashao.getLineCount() >= 2 ? View.VISIBLE : View.GONE);
                }
            });
            // The listener is replaced on every bind and captures this row's bean and position.
            // The flag is flipped before show runs because show picks its animation from the new
            // value.
            holder.tvgengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setOpen(!data.isOpen());
                    show(position);
                }
            });
            return convertView;
        }


    /**
     * Collects age, height, work address, yearly income and constellation in that order, skipping
     * null or empty values. It then gives a fresh FlowAdapter with that list to the row's tag
     * layout. When all five are empty the list is empty.
     */
    private void setflowAdapter(final ViewHolder holder, Guang.DataBean data) {
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getUser_info().getAge()))
            strings.add(data.getUser_info().getAge());
        if (!TextUtils.isEmpty(data.getUser_info().getHeight()))
            strings.add(data.getUser_info().getHeight());
        if (!TextUtils.isEmpty(data.getUser_info().getWork_addr()))
            strings.add(data.getUser_info().getWork_addr());
        if (!TextUtils.isEmpty(data.getUser_info().getYear_income()))
            strings.add(data.getUser_info().getYear_income());
        if (!TextUtils.isEmpty(data.getUser_info().getConstellation()))
            strings.add(data.getUser_info().getConstellation());
        adapter = new FlowAdapter(strings, getContext());
        holder.tagFlowLayout.setAdapter(adapter);
    }

    /**
     * 收起展开的动画
     */
    private void show(final int po) {
        // Both views must be found by their position tags. If the row is not on screen, nothing is
        // animated and the new state appears the next time getView binds the row.
        final TextView tv = ((TextView) listView.findViewWithTag("tvjiashao" + po));
        final TextView tv2 = ((TextView) listView.findViewWithTag("tvgengduo" + po));
        if (tv != null && tv2 != null) {
            if (getData().get(po).isOpen()) {
                // Opening animates the line limit from 2 to 50 over 300 ms, and the update
                // listener applies each animated value with setMaxLines. Closing runs the reverse,
                // from 50 to 2.
                ObjectAnimator animator = ObjectAnimator.ofInt(tv, "abc", 2, 50);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        tv.setMaxLines(animatedValue);
                    }
                });
                animator.start();
                tv2.setText("收起");
            } else {
                ObjectAnimator animator1 = ObjectAnimator.ofInt(tv, "abc", 50, 2);
                animator1.setDuration(300);
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        tv.setMaxLines(animatedValue);
                    }
                });
                animator1.start();
                tv2.setText("更多");
            }
        }
    }


    /**
     * Appends a segment for each approval status equal to the string "2", in the order identity,
     * car, house, education, then always ends with the same suffix. With nothing approved, the
     * result is only that suffix.
     */
    private String gettext(Guang.DataBean data) {
        StringBuffer s = new StringBuffer();
        if (TextUtils.equals("2", data.getIdentity_approve_status())) {
            s.append("|已通过身份");
        }
        if (TextUtils.equals("2", data.getCar_approve_status())) {
            s.append("-车辆");
        }
        if (TextUtils.equals("2", data.getHouse_approve_status())) {
            s.append("-房产");
        }
        if (TextUtils.equals("2", data.getEducation_approve_status())) {
            s.append("-学历");
        }
        s.append("认证");
        return s.toString();
    }


    /**
     * Cached child views of one row, created once per inflated view and reused when the row is
     * recycled.
     */
    private class ViewHolder {
        ImageView ivimage;
        RelativeLayout rl;
        TextView tvname, tvnian, tvadress, tvjiashao, tvgengduo;
        TagFlowLayout tagFlowLayout;
    }
}
