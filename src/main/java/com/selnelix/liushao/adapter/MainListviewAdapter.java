/*
 * Binds home-page cards, each HomeData.DataBean wrapping an info object, to recycled ListView
 * rows. Each row shows an avatar, an approval line, a nickname with an optional VIP image, a
 * marriage wish, a slash-separated attribute line, the work address and an expandable
 * self-introduction. Rows also carry actions: a RongIM chat, sending flowers, reporting and
 * opening the user's detail page, all wired by listeners rebound on every getView. The ListView
 * and HomeModel are supplied after construction through setters. unTvLings needs the ListView to
 * find a row's views by their position tags, and getIsMsg needs the model, showing a network
 * message when it is absent.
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

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.FlowersActivity;
import com.selnelix.liushao.activity.TouSuActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.entity.Guang;
import com.selnelix.liushao.entity.HomeData;
import com.selnelix.liushao.model.HomeModel;
import com.selnelix.liushao.model.IModel;
import com.selnelix.liushao.ui.dialog.LoadingDialog;
import com.selnelix.liushao.util.GetWinDowHeight;
import com.selnelix.liushao.util.Text_Size;
import com.selnelix.liushao.util.To;

import io.rong.imkit.RongIM;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainListviewAdapter extends MyAdapter<HomeData.DataBean> {

    /**
     * Used only by getIsMsg to ask whether chatting is allowed; null until setModel is called.
     */
    private HomeModel model;
    /**
     * Created on first use and reused for later requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until setListView is called. While it is null, a toggle click only flips the open flag
     * and the view changes at the next bind.
     */
    private ListView listView;

    public MainListviewAdapter(Activity context, List<HomeData.DataBean> data) {
        super(context, data);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setModel(HomeModel model) {
        this.model = model;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeData.DataBean data = getData().get(position);
            ViewHolder holder = null;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.itme_mainactivity_listview, null);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.itme_main_actiity_listview_rl);
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.itme_main_activity_listview_ll);
                // Card height is 1.2 times the getScreenWeight value and the inner LinearLayout
                // height is 0.8 times it, so 1080 gives 1296 and 864 after truncation. The inner
                // height is changed only when the inflated layout already gave that view params.
                holder.rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GetWinDowHeight.getScreenWeight(getContext()) * 1.2)));
                ViewGroup.LayoutParams layoutParams = holder.linearLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) (GetWinDowHeight.getScreenWeight(getContext()) * 0.8);
                    holder.linearLayout.setLayoutParams(layoutParams);
                }
                holder.ivimage = (ImageView) convertView.findViewById(R.id.itme_activity_main_listview_iviamge);
                holder.tvrenzheng = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_ivrenzheng);
                holder.tvsonghua = (TextView) convertView.findViewById(R.id.itme_activity_main_tvsonghua);
                holder.tvmsg = (TextView) convertView.findViewById(R.id.itme_activity_main_tvliaotian);
                holder.tvname = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvname);
                holder.tvzhuangtai = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvzhuangtai);
                holder.tvjiehun = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvjiehun);
                holder.tvbiaoqian = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvbiaoqian);
                holder.tvqianming = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_ivqianming);
                holder.tvadreess = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvadres);
                holder.tvadreess = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvadres);
                holder.tvquanbu = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvquanbu);
                holder.tvadreess = (TextView) convertView.findViewById(R.id.itme_activity_main_listview_tvadres);
                holder.tvjubao = (TextView) convertView.findViewById(R.id.itme_activity_main_tvyousu);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            // Runs before the user info check because it reads only the approval statuses on the
            // info object.
            setRenzheng(holder.tvrenzheng, data);

            x.image().bind(holder.ivimage, "http://www.img-server.example:81/" + data.getInfo().getHead_pic(),
                    new ImageOptions.Builder().setFadeIn(true).setFailureDrawableId(R.mipmap.a1)
                    .setLoadingDrawableId(R.mipmap.a1).setSize(0, 0).build());
            // Without user info the name is a single space. Otherwise two trailing spaces follow
            // the nickname, and the VIP range te.length()-2 to te.length()-1 covers the first of
            // them. For a two-character name te has length 4 and the range is 2 to 3.
            String te = " ";
            if (data.getInfo().getUser_info()!=null) {
                 te = data.getInfo().getUser_info().getNick_name() + "  ";
            }
            if (data.getInfo().getVip_status() == 1) {
                Text_Size.setTextBitmap2(getContext(), holder.tvname, te, te.length() - 2, te.length() - 1, R.mipmap.vipvip);
            } else {
                holder.tvname.setText(te);
            }
            // A card without user info gets an empty one, so every text and listener below is
            // bound for this card and a recycled row keeps nothing of the previous person.
            if (data.getInfo().getUser_info() == null) {
                data.getInfo().setUser_info(new Guang.UserInfoBean());
            }
            // Any exception in this block is only printed. Bindings and listeners after the
            // failing line are then not applied.
            try {
                holder.tvjiehun.setText("期望" + data.getInfo().getUser_info().getHope_marry() + "结婚");
                setBiaoqian(holder.tvbiaoqian, data);
                // The bean's open flag, not the view, sets the limit of 50 or 2 lines and the
                // label, so a recycled row shows the state of the item now bound.
                holder.tvqianming.setMaxLines(data.getInfo().isOpen() ? 50 : 2);
                holder.tvquanbu.setText(data.getInfo().isOpen() ? "收起" : "全部");
                // Position tags let unTvLings find this row's views in the ListView. Rebinding a
                // recycled row replaces them, so a stale position is not found.
                holder.tvquanbu.setTag("tvquanbu" + position);
                holder.tvqianming.setText(data.getInfo().getUser_info().getSelf_introduction());
                holder.tvqianming.setTag("tvqianming" + position);
                // The toggle is shown when the introduction takes two lines or more. The count is
                // known only once the row is laid out, so it is read then.
                final ViewHolder row = holder;
                holder.tvqianming.post(new Runnable() {
                    @Override
                    public void run() {
                        row.tvquanbu.setVisibility(row.tvqianming.getLineCount() >= 2 ? View.VISIBLE : View.GONE);
                    }
                });
                holder.tvadreess.setText(data.getInfo().getUser_info().getWork_addr());
                // Opens a RongIM private chat directly, with the mobile number as target and the
                // nickname as title.
                holder.tvmsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.getInstance().startPrivateChat(getContext(), data.getInfo().getMobile(),data.getInfo().getUser_info().getNick_name());
                    }
                });
                // The flag is flipped before unTvLings reads it to choose between expanding and
                // collapsing.
                holder.tvquanbu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.getInfo().setOpen(!data.getInfo().isOpen());
                        unTvLings(position);
                    }
                });
                // Each action listener captures this bean, so it acts on the person now shown even
                // when the row is recycled.
                holder.tvsonghua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlowersActivity.startFlowersActivity(getContext(), data.getInfo().getUserId(), data.getInfo().getHead_pic(), data.getInfo().getUser_info().getNick_name(), data.getInfo().getUser_info().getAge());
                    }
                });
                holder.tvjubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TouSuActivity.startTouActivifty(getContext(), data.getInfo().getUserId());
                    }
                });
                holder.ivimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity_Main.startUserrinfoActivity(getContext(), data.getInfo().getUserId(),data.getInfo().getVip_status());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        return convertView;
    }


    /**
     * Finds the introduction and toggle of the position by tag and animates the line limit over
     * 300 ms: 2 to 50 when the flag is now open, 50 to 2 otherwise, setting the label to match. If
     * the ListView is unset or the row is off screen, nothing changes now. Any exception is only
     * printed.
     */
    private void unTvLings(final int position) {
        try {
            if (listView != null) {
                final TextView tv = ((TextView) listView.findViewWithTag("tvqianming" + position));
                final TextView tquabu = ((TextView) listView.findViewWithTag("tvquanbu" + position));
                if (tv != null && tquabu != null) {
                    if (getData().get(position).getInfo().isOpen()) {
                        // The update listener applies each animated integer with setMaxLines, so
                        // the text grows or shrinks step by step as the value changes.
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
                        tquabu.setText("收起");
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
                        tquabu.setText("全部");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户是否可以私信
     */
    private void getIsMsg(final HomeData.DataBean data) {
        // Shows a shared loading dialog, then asks the model whether the signed-in user may
        // message this card's user. Success dismisses the dialog and opens the RongIM chat; an
        // error dismisses it and passes the error object to To.oo.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        if (model != null)
            model.getIsToMsg(MyAppLication.getUser_2().getData().getUserId(), data.getInfo().getUserId(), new IModel.AsyCallBack() {
                @Override
                public void onSuccess(Object object) {
                    loadingDialog.dismiss();
                    //进入聊天页面
                    RongIM.getInstance().startPrivateChat(getContext(), data.getInfo().getMobile(),data.getInfo().getUser_info().getNick_name());
                }

                @Override
                public void onError(Object object) {
                    loadingDialog.dismiss();
                    To.oo(object);
                }
            });
        else {
            // Without a model no request is made and only the network message is shown.
            To.oo("当前网络不佳，聊天失败");
        }
    }

    /**
     * 设置标签
     */
    private void setBiaoqian(TextView tvbiaoqian, HomeData.DataBean data) {
        // Builds age, height, income and constellation joined by slashes, each value with its
        // label, skipping null or empty ones. Only the age segment has no leading slash, so when
        // age is missing the first slash is removed: height 170 alone gives "/身高170cm", trimmed to
        // "身高170cm". With nothing set, the text is empty.
        try {
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(data.getInfo().getUser_info().getAge())) {
                buffer.append(data.getInfo().getUser_info().getAge() + "岁");
            }
            if (!TextUtils.isEmpty(data.getInfo().getUser_info().getHeight())) {
                buffer.append("/身高" + data.getInfo().getUser_info().getHeight() + "cm");
            }
            if (!TextUtils.isEmpty(data.getInfo().getUser_info().getYear_income())) {
                buffer.append("/年收入" + data.getInfo().getUser_info().getYear_income());
            }
            if (!TextUtils.isEmpty(data.getInfo().getUser_info().getConstellation())) {
                buffer.append("/" + data.getInfo().getUser_info().getConstellation());
            }
            if (buffer.length() > 0 && buffer.charAt(0) == '/') {
                buffer.deleteCharAt(0);
            }
            tvbiaoqian.setText(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置认证
     */
    private void setRenzheng(TextView textView, HomeData.DataBean data) {
        // Approval statuses equal to the string "2" add the identity, car, house and education
        // labels, separated by commas. A leading comma, left when identity is not approved, is
        // removed and the prefix " 已认证" is inserted, so car and house alone give " 已认证车辆,房产". With
        // no approvals the view is hidden, so a recycled row does not keep another person's line.
        try {
            StringBuffer buffer = new StringBuffer();
            if (TextUtils.equals("2", data.getInfo().getIdentity_approve_status())) {
                buffer.append("身份");
            }
            if (TextUtils.equals("2", data.getInfo().getCar_approve_status())) {
                buffer.append(",车辆");
            }
            if (TextUtils.equals("2", data.getInfo().getHouse_approve_status())) {
                buffer.append(",房产");
            }
            if (TextUtils.equals("2", data.getInfo().getEducation_approve_status())) {
                buffer.append(",学历");
            }
            if (buffer.length() > 0) {
                if (buffer.charAt(0) == ',') {
                    buffer.deleteCharAt(0);
                }
                buffer.insert(0, " 已认证");
                textView.setVisibility(View.VISIBLE);
                textView.setText(buffer.toString());
            } else {
                textView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached child views of one card, filled once per inflated view.
     */
    private class ViewHolder {
        RelativeLayout rl;
        TextView tvrenzheng, tvsonghua, tvmsg, tvname, tvzhuangtai, tvjiehun, tvbiaoqian, tvqianming, tvadreess, tvquanbu, tvjubao;
        ImageView ivimage;
        LinearLayout linearLayout;
    }
}
