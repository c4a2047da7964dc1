/*
 * Backs a photo grid whose cells are the image paths in list, followed by one extra trailing cell.
 * Each path cell loads its picture from a fixed image host, opens TapViewpagerActivity at that
 * index when tapped, and has a delete button. That button asks for confirmation, removes the path
 * from the shared list and then reports through CallBack.callDelete. The trailing cell shows the
 * add prompt and forwards taps to CallBack.callBack, unless the list already holds nine paths, in
 * which case it is hidden. The list is edited in place, so removals made here are seen by whoever
 * passed it in.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.TapViewpagerActivity;
import com.selnelix.liushao.util.GetWinDowHeight;

import java.io.Serializable;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AddPhotoActivity_gvAdapter extends BaseAdapter {
    /**
     * Shared with the caller and edited in place by deleteImage; each entry is a path suffix
     * appended to the image host URL.
     */
    private List<String> list;
    private Activity context;
    private LayoutInflater inflater;
    private CallBack callBack;

    public AddPhotoActivity_gvAdapter(List<String> list, Activity context, CallBack callBack) {
        this.list = list;
        this.context = context;
        this.callBack = callBack;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One more than the path count: the extra slot is the add cell at index list.size().
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing path, so it yields null.
        return position==list.size()?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view==null){
            holder=new ViewHolder();
            // Cell height is getScreenWeight(context)/3 - 32 pixels, so 1080 gives 328. It is
            // applied to both the image and the add prompt, so photo cells and the add cell line
            // up.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,GetWinDowHeight.getScreenWeight(context)/3-32);
            view=inflater.inflate(R.layout.itme_addphotoactiviy_gv,null);
            holder.ivimage=(ImageView)view.findViewById(R.id.itme_addphotoactivity_gv_itme);
            holder.tv=(TextView)view.findViewById(R.id.itme_addphotoactivity_gv_tv);
            holder.ivdelete=(ImageView)view.findViewById(R.id.itme_addphotoactivity_gv_ivdelete);
            holder.ivimage.setLayoutParams(params);
            holder.tv.setLayoutParams(params);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        // Each of the three branches (a real path, the add cell once nine paths exist, the add
        // cell otherwise) sets all three visibilities, because a recycled view keeps whatever its
        // previous position left.
        if (position!=list.size()){
            holder.tv.setVisibility(View.GONE);
            holder.ivimage.setVisibility(View.VISIBLE);
            holder.ivdelete.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivimage,"http://www.images.example:81/"+list.get(position),new ImageOptions.Builder()
                    .setFadeIn(true).setFailureDrawableId(R.mipmap.a1).setLoadingDrawableId(R.mipmap.a1).setSize(0,0)
                    .setAutoRotate(true).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build());
            // Listeners are set again on each bind, so a recycled view acts on its current
            // position, not the one it was first built for.
            holder.ivdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
            holder.ivimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, TapViewpagerActivity.class);
                    // The whole list is sent along with the tapped index; the cast needs a
                    // Serializable List such as ArrayList, or it throws ClassCastException.
                    intent.putExtra("data",(Serializable) list);
                    intent.putExtra("index",position);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.alpha_scale_in0,R.anim.alpha_scale_out0);
                }
            });
        }else  if (position==9){
            // nine photos already added: hide the add slot
            holder.tv.setVisibility(View.GONE);
            holder.ivimage.setVisibility(View.GONE);
            holder.ivdelete.setVisibility(View.GONE);
        } else {
            holder.tv.setVisibility(View.VISIBLE);
            holder.ivimage.setVisibility(View.GONE);
            holder.ivdelete.setVisibility(View.GONE);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callBack(v);
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        ImageView ivimage,ivdelete;
        TextView tv;
    }
    /**
     * Removes only after the user confirms; position is the one captured when the cell was last
     * bound.
     */
    private void deleteImage(final int position){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("确定要删除此照片吗？");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removing before notifyDataSetChanged lets the grid redraw with the shorter list.
                // callDelete runs last, so the caller sees the list already updated.
                list.remove(position);
                notifyDataSetChanged();
                callBack.callDelete();
            }
        });
        builder.setNegativeButton(R.string.over, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Implemented by the host screen: callBack receives the tapped add view, and callDelete fires
     * after a confirmed removal.
     */
    public interface  CallBack{
        void callBack(View view);
        void callDelete();
    }
}
