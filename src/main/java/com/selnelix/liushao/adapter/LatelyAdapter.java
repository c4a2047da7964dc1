/*
 * Fills each recent-visitor row from the MyAdapter data list. A row holds a circular 80dp avatar
 * from the fixed image host, the nickname with age, the visit time, a line saying the visitor
 * viewed the profile with the nickname highlighted, and the work address and yearly income. Row
 * views are recycled through a ViewHolder tag, and every field is set on each bind, so no text
 * from a previous row survives.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Lately;
import com.selnelix.liushao.util.Text_Size;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LatelyAdapter extends MyAdapter<Lately.DataBean> {
    public LatelyAdapter(Activity context, List<Lately.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Lately.DataBean data=getData().get(position);
        ViewHolder holder=null;
        if(view==null){
            holder=new ViewHolder();
            view=getLayoutInflater().inflate(R.layout.itme_lately_listview,null);
            holder.ivimage=(ImageView)view.findViewById(R.id.itme_lately_listview_ivimage);
            holder.tvname=(TextView)view.findViewById(R.id.itme_lately_listview_tvname);
            holder.tvtime=(TextView)view.findViewById(R.id.itme_lately_listview_tvtime);
            holder.tvchakan=(TextView)view.findViewById(R.id.itme_lately_listview_tvchakan);
            holder.tvadress=(TextView)view.findViewById(R.id.itme_lately_listview_tvadress);
            holder.tvnian=(TextView)view.findViewById(R.id.itme_lately_listview_tvnianxin);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        // Avatar URL is the host prefix plus head_pic, cropped to a circle at 80dp; a1 shows while
        // loading and on failure.
        x.image().bind(holder.ivimage, "http://www.images.example:81/"+data.getHead_pic(), new ImageOptions.Builder().setFadeIn(true).setFailureDrawableId(R.mipmap.a1)
                .setLoadingDrawableId(R.mipmap.a1).setSize(DensityUtil.dip2px(80),DensityUtil.dip2px(80))
                .setCircular(true).build());
        // Nickname and age are separated by five spaces; "Ann" and 25 give "Ann     25岁".
        holder.tvname.setText(data.getNick_name()+"     "+data.getAge()+"岁");
        holder.tvtime.setText(data.getTime());
        String te=data.getNick_name()+"查看了您的个人资料";
        // The ranges split at the nickname: [0, name length) in #fcb102 at 14, and the fixed
        // suffix in #aa646464 at 13. For "Ann" the text has length 12, giving 0–3 and 3–12.
        Text_Size.setSize(getContext(),holder.tvchakan,te,0,data.getNick_name().length(),"#fcb102",14,data.getNick_name().length(),te.length(),"#aa646464",13);
        holder.tvadress.setText("工作生活在："+data.getWork_addr());
        holder.tvnian.setText("年薪："+data.getYear_income());
        return view;
    }

    private class ViewHolder{
        ImageView ivimage;
        TextView tvname,tvtime,tvadress,tvchakan,tvnian;
    }
}
