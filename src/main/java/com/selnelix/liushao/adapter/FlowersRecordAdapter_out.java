/*
 * Fills each sent-flowers row from the MyAdapter data list. A row holds a circular 80dp avatar
 * from the fixed image host, a three-colour line naming the recipient and the count, the payment
 * time, and a styled total sent. Row views are recycled through a ViewHolder tag, and every field
 * is rewritten on each bind.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Flowers_out;
import com.selnelix.liushao.util.Text_Size;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FlowersRecordAdapter_out extends MyAdapter<Flowers_out.DataBean> {




    public FlowersRecordAdapter_out(Activity context, List<Flowers_out.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Flowers_out.DataBean data=getData().get(position);
        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.itme_flowersrecordadapter_listview, null);
            holder.iviamge=(ImageView)view.findViewById(R.id.itme_flowver_listview_image);
            holder.tvname=(TextView)view.findViewById(R.id.itme_flowver_listview_tvname);
            holder.tvtime=(TextView)view.findViewById(R.id.itme_flowver_listview_tvtime);
            holder.tvcount=(TextView)view.findViewById(R.id.itme_flowver_listview_tvcount);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        // Avatar URL is the host prefix plus head_pic; a1 covers both the loading and the failure
        // state.
        x.image().bind(holder.iviamge, "http://www.images.example:81/"+data.getHead_pic(), new ImageOptions.Builder().setFailureDrawableId(R.mipmap.a1)
                .setFadeIn(true).setLoadingDrawableId(R.mipmap.a1).setSize(DensityUtil.dip2px(80),DensityUtil.dip2px(80))
                .setCircular(true).build());
        String text="您送给"+data.getNick_name()+data.getNumber()+"朵";
        // "您送给" is three characters, so the ranges are 0–3 in #646464, the nickname in #f26907,
        // then the number in #E75F5F. With nickname "Ann" and number "12", "您送给Ann12朵" has length
        // 9 and the ranges are 0–3, 3–6 and 6–8; the final 朵 lies outside all three.
        Text_Size.setSizeThress(getContext(),holder.tvname,text,0,3,"#646464",13,3,data.getNick_name().length()+3,"#f26907",14,data.getNick_name().length()+3,data.getNick_name().length()+3+data.getNumber().length(),"#E75F5F",14);
        holder.tvtime.setText(data.getPay_time());
        String te="累计送出"+data.getAll_num()+"朵鲜花";
        // The four-character prefix "累计送出" comes first, then all_num in #f26907 at 14, then "朵鲜花"
        // in #aa646464 at 12. With "12" the ranges are 0–4, 4–6 and 6–9.
        Text_Size.setSizeThress(getContext(),holder.tvcount,te,0,4,"#aa646464",12,4,data.getAll_num().length()+4,"#f26907",14,data.getAll_num().length()+4,te.length(),"#aa646464",12);
        return view;
    }

    private class ViewHolder {
        ImageView iviamge;
        TextView tvname,tvcount,tvtime;
    }
}
