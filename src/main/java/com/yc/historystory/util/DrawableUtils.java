/*
 * Static helpers that put a drawable on one side of a TextView. When given a resource id, they
 * load it through the application context.
 */
package com.yc.historystory.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.yc.basis.entrance.MyApplication;

//静态类
public class DrawableUtils {
   public static Drawable getDrawable(int id){
        Drawable drawable =  MyApplication.context.getResources().getDrawable(id);
           // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
           // its minimum size; with empty bounds nothing would show.
           drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }
    //左边
    public static void draeableLeft(TextView textView, Drawable drawable){
        // Each helper passes null for the other three sides, so any drawable already there is
        // removed.
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    public static void draeableLeft(TextView textView, int id){
        textView.setCompoundDrawables(getDrawable(id),null,null,null);
    }

    //上边
    public static void draeableTop(TextView textView,Drawable drawable){
        textView.setCompoundDrawables(null,drawable,null,null);
    }

    public static void draeableTop(TextView textView,int id){
        textView.setCompoundDrawables(null,getDrawable(id),null,null);
    }

    //右边
    public static void draeableRight(TextView textView,Drawable drawable){
        textView.setCompoundDrawables(null,null, drawable,null);
    }

    public static void draeableRight(TextView textView,int id){
        textView.setCompoundDrawables(null,null,getDrawable(id),null);
    }

    //底部
    public static void draeableBottom(TextView textView,Drawable drawable){
        textView.setCompoundDrawables(null,null,null,drawable);
    }

    public static void draeableBottom(TextView textView,int id){
        textView.setCompoundDrawables(null,null,null,getDrawable(id));
    }



}
