/*
 * Lazily creates one shared wrapper around MyAppLication's context and keeps the signed-in user's
 * fields in the private preferences file liushao_app. Each save method opens that file, writes its
 * keys through an editor and commits synchronously, returning commit's success flag. The getters
 * read the same keys back: strings default to empty, vip defaults to 0 and the automatic flag
 * defaults to true. clearUser wipes the file, so every getter then returns its default. Key names
 * must match exactly between save and get methods, including r_token, which saveUid fills from its
 * r_tokon parameter.
 */
package com.selnelix.liushao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnelix.liushao.MyAppLication;

public class SpService {
    /**
     * Shared instance, built on the first getSP call and returned unchanged on later calls.
     */
    private static SpService sp ;
    private SpService(Context context){
        this.context = context;
    }

    public static SpService getSP(){
        if(sp==null){
            sp = new SpService(MyAppLication.getContext());
            return sp;
        }
        return sp;
    }

    /**
     * All login fields go through one editor, so they are written together in a single commit; the
     * result is false if that commit fails.
     */
    public boolean saveUid(String uid,String user_name,String phone,String pas,String r_tokon,int vip){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("uid",uid);
        edit.putString("user_name",user_name);
        edit.putString("phone",phone);
        edit.putString("pas",pas);
        edit.putString("r_token",r_tokon);
        edit.putInt("vip",vip);


        return edit.commit();
    }

    public boolean saveToken(String r_token){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("r_token",r_token);

        return edit.commit();
    }

    public boolean saveVip(int v){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("vip",v);

        return edit.commit();
    }


    public boolean savephone(String phone,String pas){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("phone",phone);
        edit.putString("pas",pas);

        return edit.commit();
    }

    public boolean saveAutomatic(boolean automatic){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("saveAutomatic",automatic);

        return edit.commit();
    }

    public boolean saveStatus(String status){
        // Null or empty input is stored as an empty string, which is also what getStatus returns
        // when the key is missing.
        status = TextUtils.isEmpty(status)?"":status;
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("status",status);

        return edit.commit();
    }



    public String getStatus(){
        return getStringName("status","liushao_app");
    }



    public String getUserid(){
        return getStringName("uid","liushao_app");
    }
    public int getVip(){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        // A missing vip key reads as 0.
        int vip = sp.getInt("vip",0);
        return vip;
    }
    public String getUserName(){
        return getStringName("user_name","liushao_app");
    }

    public boolean isAutomatic(){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        // The default is true, so automatic mode counts as on until saveAutomatic(false) has been
        // committed.
        return sp.getBoolean("saveAutomatic",true);
    }



    public String getpas(){
        return getStringName("pas","liushao_app");
    }
    public String getphone(){
        return getStringName("phone","liushao_app");
    }
    public String getR_Token(){
        return getStringName("r_token","liushao_app");
    }
    /**
     * Shared string reader; every caller here passes liushao_app, and a missing key reads as an
     * empty string.
     */
    private String getStringName(String name,String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(name, "");
    }

    public void clearUser(){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        // Removes every key, including saveAutomatic, so isAutomatic reads true again after a
        // clear.
        sp.edit().clear().commit();
    }
    public boolean saveHeadImg(String headimg){
        SharedPreferences sp = context.getSharedPreferences("liushao_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("headimg",headimg);
        return edit.commit();
    }

    public String getHeadImg(){
        return getStringName("headimg","liushao_app");
    }

    /**
     * Context used to open the preferences file; it is set once in the private constructor.
     */
    private Context context;
}
