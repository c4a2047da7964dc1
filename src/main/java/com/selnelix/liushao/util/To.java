/*
 * Shows short messages in three ways: a reused system toast, a long Snackbar attached to a given
 * view, and a centered toast with a custom layout. Both toasts are built once from MyAppLication's
 * context and kept in static fields. Later calls only change their text and show them again, so a
 * new message replaces the one already on screen.
 */
package com.selnelix.liushao.util;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;

public class To {
    public static void oo(Object msg){
        if(toast==null) {
            toast = Toast.makeText(MyAppLication.getContext(),msg.toString(),Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg.toString());
        }
        toast.show();
    }
    public static void ss(View view,Object msg){
        Snackbar.make(view,msg.toString(),Snackbar.LENGTH_LONG).show();
    }

    /*
    * 显示自定义吐司
    * */
    private static Toast toast;
    private static Toast toast2;
    /**
     * This is the text view inside the custom toast's layout. dd assigns it together with toast2
     * on the first call, and later calls rely on that.
     */
    private static TextView tv;
    public static void dd(Object msg){
        if(toast2==null){
            View view = LayoutInflater.from(MyAppLication.getContext()).inflate(R.layout.toast, null);
            toast2 = new Toast(MyAppLication.getContext());
            toast2.setDuration(Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER,0,0);
            toast2.setView(view);
            tv = (TextView) view.findViewById(R.id.toast_tv);
            tv.setText(msg.toString());
        }else{
            tv.setText(msg.toString());
        }
      toast2.show();
    }

}
