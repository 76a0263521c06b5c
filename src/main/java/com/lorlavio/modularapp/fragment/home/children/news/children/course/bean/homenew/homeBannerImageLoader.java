/*
 * Loads banner pictures with Glide and supplies the ImageView that each banner page uses. The flag
 * set at construction picks a rounded or a plain layout in createImageView. displayImage then
 * fills that view, taking the URL from a banner link object or using the path itself as the URL.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlavio.modularapp.R;
import com.youth.banner.loader.ImageLoader;

public class homeBannerImageLoader extends ImageLoader {
    /**
     * True by default, so the no-argument constructor gives rounded banners.
     */
    private boolean isRadius = true;

    public homeBannerImageLoader() {

    }

    public homeBannerImageLoader(boolean is) {
        this.isRadius = is;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        if (path instanceof HomeNewDataMultiple.HomesBannerlinkto) {
            String url = ((HomeNewDataMultiple.HomesBannerlinkto) path).getImageUrl();
            Glide.with(imageView).load(url).centerCrop().placeholder(R.drawable.nim_message_item_round_bg).into(imageView);
        } else {
            // Any other path must be a String URL, and it is loaded with the article-cover
            // placeholder.
            Glide.with(imageView).load((String) path).centerCrop().placeholder(R.mipmap.ic_default_article_cover).into(imageView);
        }

    }

    //提供createImageView 方法，如果不用可以不重写这个方法，返回null即可
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView;

        if (isRadius) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.banner_image_loader_radius_layout, null).findViewById(R.id.mRImageView);
        } else {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.banner_image_loader_layout, null).findViewById(R.id.mRImageView);
        }
        return imageView;

    }
}
