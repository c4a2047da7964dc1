/*
 * Fills each received-flowers row from the MyAdapter data list. A row holds a circular 80dp avatar
 * loaded from the fixed image host, a styled line naming the sender and the count sent, the
 * payment time, and a styled running total. Row views are recycled through a ViewHolder tag, and
 * all four fields are set on every bind.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.entity.Flowers_in;
import com.selnelix.liushao.util.Text_Size;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FlowersRecordAdapter extends MyAdapter<Flowers_in.DataBean> {




    public FlowersRecordAdapter(Activity context, List<Flowers_in.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Flowers_in.DataBean data=getData().get(position);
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

        // The avatar URL is the host prefix plus the stored head_pic path; a1 is shown while
        // loading and when loading fails.
        x.image().bind(holder.iviamge, "http://www.images.example:81/"+data.getHead_pic(), new ImageOptions.Builder().setFailureDrawableId(R.mipmap.a1)
                .setFadeIn(true).setLoadingDrawableId(R.mipmap.a1).setSize(DensityUtil.dip2px(80),DensityUtil.dip2px(80))
                .setCircular(true).build());
        String text=data.getNick_name()+"送您"+data.getNumber()+"朵";
        // The passed ranges split the text at the nickname: [0, name length) with #f26907 at 14,
        // and the rest with #646464 at 13. For nickname "Ann" and number 3, "Ann送您3朵" has length
        // 7, giving 0–3 and 3–7.
        Text_Size.setSize(getContext(),holder.tvname,text,0,data.getNick_name().length(),"#f26907",14,data.getNick_name().length(),text.length(),"#646464",13);
        holder.tvtime.setText(data.getPay_time());
        String te="累计送您"+data.getAll_num()+"朵鲜花";
        // "累计送您" is four characters, so the three ranges cover prefix, total and suffix. An
        // all_num of "12" gives "累计送您12朵鲜花" with 0–4, 4–6 and 6–9.
        Text_Size.setSizeThress(getContext(),holder.tvcount,te,0,4,"#aa646464",12,4,data.getAll_num().length()+4,"#f26907",14,data.getAll_num().length()+4,te.length(),"#aa646464",12);
        return view;
    }

    private class ViewHolder {
        ImageView iviamge;
        TextView tvname,tvcount,tvtime;
    }
}
