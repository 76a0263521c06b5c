/*
 * Loads banner slides through Glide, center-cropped and without a placeholder, into the
 * mRImageView of the plain banner layout. A BannerBean path loads its banner URL.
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

public class BannerspeculateImageLoader extends ImageLoader {
    private  boolean isRadius;
    public BannerspeculateImageLoader(){
      this.isRadius=true;

    }

    public BannerspeculateImageLoader(boolean isRadius){
        this.isRadius=isRadius;

    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BannerBean){
            BannerBean bean= (BannerBean) path;
            String url = bean.getBannerUrl();
            Glide.with(imageView).load(url).centerCrop().into(imageView);
        }else  {
            Glide.with(imageView).load(((String)path)).centerCrop().into(imageView);
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView   imageView;
        View layout;
          // The plain layout is inflated whatever isRadius holds.
          layout= LayoutInflater.from(context).inflate(R.layout.banner_image_loader_layout, null);
          imageView=(ImageView) layout.findViewById(R.id.mRImageView);
        return imageView;
    }
}
