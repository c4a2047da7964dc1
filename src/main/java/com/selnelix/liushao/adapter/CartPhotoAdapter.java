/*
 * Backs a grid of in-memory Bitmaps followed by one trailing add cell. Bitmap cells crop to fill,
 * open a viewer through CallBack.toTapView and carry a delete button. The trailing cell shows a
 * plus icon and calls CallBack.addImage. A confirmed delete removes the bitmap from the shared
 * list, reports its index through CallBack.deleteImage and then redraws, so the caller can drop
 * any data it keeps in step under the same index.
 */
package com.selnelix.liushao.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnelix.liushao.R;
import com.selnelix.liushao.util.GetWinDowHeight;

import java.util.List;

public class CartPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> bitmaps;
    private CallBack callBack;


    public CartPhotoAdapter(Context context, List<Bitmap> bitmaps, CallBack callBack) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // Bitmap count plus the add cell, so an empty list still yields one cell.
        return bitmaps.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids go unused by this grid; clicks reach the caller through CallBack with the
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
       ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.itme_cart_renzehng_gv,null);
            // Image height is getScreenWeight(context)/2 - 100 pixels; for 1080 that is 440.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,GetWinDowHeight.getScreenWeight(context)/2-20-40-40);
            holder.imageView=(ImageView) view.findViewById(R.id.itme_cart_renzehng_gv_iv);
            holder.imageView.setLayoutParams(layoutParams);
            holder.ivdelete=(ImageView)view.findViewById(R.id.itme_cart_renzheng_gv_ivdelete);
            view.setTag(holder);
        }else {
          holder=(ViewHolder) view.getTag();
        }
        // getCount()!=1 holds only when at least one bitmap exists. position == bitmaps.size() is
        // the add cell, so with an empty list position 0 takes the else branch.
        if (getCount()!=1&&position!=bitmaps.size()){
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setImageBitmap(bitmaps.get(position));
            holder.ivdelete.setVisibility(View.VISIBLE);
            holder.ivdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.toTapView(position);
                }
            });
        }else {
            // Scale type is set in both branches because a recycled view may come from the other
            // kind of cell; the hidden delete button keeps its old listener.
            holder.imageView.setImageResource(R.mipmap.jiahao);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivdelete.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.addImage();
                }
            });
        }
        return view;
    }
    private void deleteImage(final int position){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("您要删除这张图片吗？删除后不可恢复");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The bitmap is removed before the caller is told the index, so when deleteImage
                // runs the list no longer holds it. notifyDataSetChanged then rebinds every cell
                // with shifted positions.
                bitmaps.remove(position);
                callBack.deleteImage(position);
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    private class ViewHolder{
        ImageView imageView;
        ImageView ivdelete;
    }
    public interface CallBack{
        void addImage();
        void deleteImage(int position);
        void toTapView(int position);
    }
}
