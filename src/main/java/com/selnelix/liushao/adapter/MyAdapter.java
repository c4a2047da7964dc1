/*
 * Base list adapter that holds an Activity, a data list and a LayoutInflater made from that
 * Activity, leaving getView to subclasses. The constructor sets the context first because
 * setLayoutInflater reads it, and a later setContext does not renew the inflater.
 */
package com.selnelix.liushao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyAdapter<T> extends BaseAdapter {
    /**
     * LayoutInflater对象，主要用来创建视图
     */
    private LayoutInflater inflater;
    /**
     * 上下文对象，代表着当前页面或当前类
     */
    private Activity context;
    /**
     * BaseAdapter里绑定的数据
     */
    private List<T> data;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public MyAdapter(Activity context, List<T> data) {
        setContext(context);
        setData(data);
        setLayoutInflater();
    }

    /**
     * 设置上下文对象
     */
    public void setContext(Activity context) {
        if (context == null) {
            // Null is refused because the inflater and the subclasses use the context.
            throw new IllegalArgumentException(
                    "参数Context不允许为null！！！");
        }

        this.context = context;
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 设置BaseAdapter的数据对象
     *
     * @param data 数据对象
     */
    public void setData(List<T> data) {
        // A null list becomes an empty one; otherwise the caller's list itself is kept, so outside
        // changes show up in the adapter. Unlike addData, this triggers no refresh.
        this.data = (null == data ? new ArrayList<T>() : data);
    }

    /**
     * 添加新的数据
     *
     * @param data 数据对象
     */
    public void addData(List<T> data) {
        // A null argument adds nothing but still notifies the view.
        List<T> temp = (null == data ? new ArrayList<T>() : data);

        this.data.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * 获取添加到BaseAdapter中的数据
     *
     * @return 数据对象
     */
    public List<T> getData() {
        return (data);
    }

    /**
     * 设置LayoutInflater对象
     */
    public void setLayoutInflater() {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取LayoutInflater对象
     *
     * @return LayoutInflater对象
     */
    public LayoutInflater getLayoutInflater() {
        return (inflater);
    }

    @Override
    public int getCount() {
        return (data.size());
    }

    @Override
    public Object getItem(int position) {
        return (data.get(position));
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

}
