/*
 * Extends Glide's RequestManager so that every request it starts is a GlideRequest. The as method
 * is the single place here that creates new requests. The asX, load, download and file methods
 * forward to the superclass and cast its result to the matching GlideRequest type. Default request
 * options are stored as GlideOptions, because setRequestOptions wraps plain RequestOptions before
 * passing them on.
 */
package com.lorlavio.modularapp.glide_module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Owns and tracks requests for one lifecycle and tree node, pausing and cancelling them with it.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> clazz) {
        // Every cast to GlideRequest in this class relies on the superclass building its requests
        // through this override.
        return new GlideRequest<>(glide, this, clazz, context);
    }

    @NonNull
    @CheckResult
    @SuppressLint("CheckResult")
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Adds the given options on top of the current defaults; it is synchronized like its
        // counterpart below because both change the defaults.
        return (com.lorlavio.modularapp.glide_module.GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the current defaults entirely rather than merging them.
        return (com.lorlavio.modularapp.glide_module.GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        // The listener is added to every request this manager starts later.
        return (com.lorlavio.modularapp.glide_module.GlideRequests) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Each asX call fixes the result type of the next request to Bitmap, GifDrawable, Drawable
        // or File.
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload here is shorthand for asDrawable followed by load, so the result is
        // always a Drawable request.
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer integer) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(integer);
    }

    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(bytes);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object o) {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<android.graphics.drawable.Drawable>) super.load(o);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // Returns a File request that only downloads the source into the disk cache, without
        // decoding it.
        return (com.lorlavio.modularapp.glide_module.GlideRequest<java.io.File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object o) {
        // Same as downloadOnly with the model already set to the given object.
        return (com.lorlavio.modularapp.glide_module.GlideRequest<java.io.File>) super.download(o);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (com.lorlavio.modularapp.glide_module.GlideRequest<java.io.File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof com.lorlavio.modularapp.glide_module.GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new com.lorlavio.modularapp.glide_module.GlideOptions().apply(toSet));
        }
    }
}
