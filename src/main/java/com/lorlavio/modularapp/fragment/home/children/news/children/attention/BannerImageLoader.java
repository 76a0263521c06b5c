/*
 * Supplies banner slides through Glide. createImageView inflates the rounded layout when isRadius
 * is set, otherwise the plain one, and returns its mRImageView. displayImage then loads each slide
 * center-cropped, with a placeholder chosen by the type of path.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    private  boolean isRadius;
    /**
     * The no-argument form uses the rounded layout.
     */
    public  BannerImageLoader(){
      this.isRadius=true;

    }

    public  BannerImageLoader(boolean isRadius){
        this.isRadius=isRadius;

    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A BannerBean loads its banner URL with the rounded message background as placeholder.
        // Every other path is cast to String, so any other type throws ClassCastException.
        if (path instanceof BannerBean){
            BannerBean bean= (BannerBean) path;
            String url = bean.getBannerUrl();
            Glide.with(imageView).load(url).centerCrop().
                    placeholder(R.drawable.nim_message_item_round_bg).into(imageView);
        }else  {
            Glide.with(imageView).load(((String)path)).centerCrop().placeholder(R.mipmap.ic_default_article_cover).into(imageView);
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView   imageView;
        View layout;
        if (isRadius){
          layout= LayoutInflater.from(context).inflate(R.layout.banner_image_loader_radius_layout, null);
          imageView=(ImageView) layout.findViewById(R.id.mRImageView);
        }else {
          layout= LayoutInflater.from(context).inflate(R.layout.banner_image_loader_layout, null);
          imageView=(ImageView) layout.findViewById(R.id.mRImageView);
        }
        return imageView;
    }
}
