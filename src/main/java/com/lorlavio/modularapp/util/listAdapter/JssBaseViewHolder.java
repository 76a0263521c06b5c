/*
 * Extends BaseViewHolder so that every setter, the overridden ones included, returns
 * JssBaseViewHolder and a chain can go on into the app's own setters. Each setter looks its view
 * up by id with getView, casts it to the type it needs, changes it and returns this; a view of the
 * wrong type throws ClassCastException at that assignment. The image setters hand the view to
 * GlideApp, tying the request to a fragment or to the view, and the alias methods only forward to
 * another setter.
 */
package com.lorlavio.modularapp.util.listAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.view.VerifyIconLayout;

import java.io.File;

/**
 * The app's list row holder: BaseViewHolder's setters returning this type, so that the chains
 * reach the app's own setters, and those setters (network images, HTML text, drawables, badges).
 */
public class JssBaseViewHolder extends BaseViewHolder {

    public JssBaseViewHolder(View view) {
        super(view);
    }

    /**
     * The narrowed return type keeps a chain on this class.
     */
    @Override
    public JssBaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    @Override
    public JssBaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * The text read as HTML.
     */
    public JssBaseViewHolder setHtmlText(int viewId, String html) {
        TextView view = getView(viewId);
        // A null html shows as empty text; "<b>5</b>元" shows a bold 5 followed by 元.
        view.setText(html == null ? "" : Html.fromHtml(html));
        return this;
    }

    /**
     * Shows the view, or hides it without keeping its space (GONE).
     */
    @Override
    public JssBaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE lets the views around it take its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Forwards to setVisible, so hiding here also uses GONE.
     */
    public JssBaseViewHolder setViewVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible);
    }

    /**
     * Shows the view, or hides it keeping its space (INVISIBLE).
     */
    public JssBaseViewHolder setVisibleAndInvisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Sets the selected state, which selector drawables and colour lists read to pick their
     * selected look.
     */
    public JssBaseViewHolder setViewSelect(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    @Override
    public JssBaseViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public JssBaseViewHolder setViewEnabled(int viewId, boolean enabled) {
        return setEnabled(viewId, enabled);
    }

    /**
     * textColor is a colour value such as 0xFF333333, not a resource id; resolve a resource with
     * ContextCompat.getColor first.
     */
    @Override
    public JssBaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * gravity takes Gravity flags, for example Gravity.CENTER.
     */
    public JssBaseViewHolder setTextGravity(int viewId, int gravity) {
        TextView view = getView(viewId);
        view.setGravity(gravity);
        return this;
    }

    @Override
    public JssBaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    @Override
    public JssBaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    @Override
    public JssBaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public JssBaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // A view that is not Checkable is left as it is, without an error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public JssBaseViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Whole stars on a RatingBar.
     */
    public JssBaseViewHolder setRatingBar(int viewId, int rating) {
        // The int widens to a float, so 3 gives 3.0 stars.
        return setRating(viewId, rating);
    }

    public JssBaseViewHolder setCardViewBackgroundColor(int viewId, Context context, int colorRes) {
        CardView view = getView(viewId);
        // colorRes must be a colour resource id; a raw colour value is not a valid id and fails to
        // resolve.
        view.setCardBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * The same resource rule as setCardViewBackgroundColor, applied to the card's stroke.
     */
    public JssBaseViewHolder setMaterialCardViewStrokeColor(int viewId, Context context, int colorRes) {
        MaterialCardView view = getView(viewId);
        view.setStrokeColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public JssBaseViewHolder setTextLeftDrawable(Context context, int viewId, int drawableRes) {
        return setTextDrawable(context, viewId, drawableRes, true);
    }

    public JssBaseViewHolder setTextRightDrawable(Context context, int viewId, int drawableRes) {
        return setTextDrawable(context, viewId, drawableRes, false);
    }

    /**
     * Forwards to setTextRightDrawable.
     */
    public JssBaseViewHolder setTextRighttDrawable(Context context, int viewId, int drawableRes) {
        return setTextRightDrawable(context, viewId, drawableRes);
    }

    private JssBaseViewHolder setTextDrawable(Context context, int viewId, int drawableRes, boolean left) {
        TextView view = getView(viewId);
        // Resource 0 gives no drawable, which clears that side.
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // All four sides are replaced at once: setting the left drawable removes any right, top or
        // bottom one, and setting the right removes the left.
        view.setCompoundDrawables(left ? drawable : null, null, left ? null : drawable, null);
        return this;
    }

    /**
     * A network image, cropped to fill the view; the placeholder shows while it loads and when it
     * fails.
     */
    public JssBaseViewHolder setImageNetUrl(Fragment fragment, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        // into cancels an earlier Glide request on this view, which matters when rows are
        // recycled; with(fragment) ties the request to the fragment's lifecycle.
        GlideApp.with(fragment).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(view);
        return this;
    }

    /**
     * GlideApp.with(view) takes the lifecycle from the view instead of a fragment; no placeholder
     * or error image is set.
     */
    public JssBaseViewHolder setImageNetUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        GlideApp.with(view).load(url).centerCrop().into(view);
        return this;
    }

    public JssBaseViewHolder setImageNetUrl(int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        GlideApp.with(view).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(view);
        return this;
    }

    /**
     * Like the fragment overload above, but with no placeholder or error image.
     */
    public JssBaseViewHolder setImageNetUrl(Fragment fragment, int viewId, String url) {
        ImageView view = getView(viewId);
        GlideApp.with(fragment).load(url).centerCrop().into(view);
        return this;
    }

    /**
     * A network image, whole inside the view.
     */
    public JssBaseViewHolder setImageNetUrlNew(Fragment fragment, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        // fitCenter scales the whole image into the view, leaving empty bands where the aspect
        // ratios differ, while centerCrop fills the view and cuts off what overflows.
        GlideApp.with(fragment).load(url).placeholder(placeholder).error(placeholder).fitCenter().into(view);
        return this;
    }

    public JssBaseViewHolder setZJImageNetUrl(Fragment fragment, int viewId, String url, int placeholder) {
        // Forwards to setImageNetUrl with the fragment, so the image is cropped to fill the view.
        return setImageNetUrl(fragment, viewId, url, placeholder);
    }

    /**
     * A network image cut to a circle, for avatars.
     */
    public JssBaseViewHolder setCircleCropImageNetUrl(Fragment fragment, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        // circleCrop cuts only the loaded image to a circle; the placeholder and error image show
        // as they are, uncropped.
        GlideApp.with(fragment).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
        return this;
    }

    public JssBaseViewHolder setCircleCropImageNetUrl(Fragment fragment, int viewId, String url) {
        ImageView view = getView(viewId);
        GlideApp.with(fragment).load(url).circleCrop().into(view);
        return this;
    }

    public JssBaseViewHolder setCircleCropImageNetUrl(int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        GlideApp.with(view).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
        return this;
    }

    /**
     * A frame of the video as its thumbnail.
     */
    public JssBaseViewHolder setVideoThumbnail(Fragment fragment, int viewId, String videoUrl, int placeholder) {
        ImageView view = getView(viewId);
        // frame(0) asks Glide for the frame at time 0 microseconds; a URL that cannot be decoded
        // shows the placeholder.
        GlideApp.with(fragment).load(videoUrl).frame(0).placeholder(placeholder).error(placeholder).centerCrop().into(view);
        return this;
    }

    /**
     * An image file on this device; nothing for an empty path.
     */
    public JssBaseViewHolder setImageLocalUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        // A null path counts as empty and leaves the view untouched.
        if (path != null && !path.isEmpty()) {
            GlideApp.with(view).load(new File(path)).centerCrop().into(view);
        }
        return this;
    }

    /**
     * An image file on this device; the placeholder shows while it loads, when it fails and for an
     * empty path.
     */
    public JssBaseViewHolder setImageLocalUrl(int viewId, String path, int placeholder) {
        ImageView view = getView(viewId);
        // A null or empty path skips Glide and sets the placeholder directly.
        if (path == null || path.isEmpty()) {
            view.setImageResource(placeholder);
        } else {
            GlideApp.with(view).load(new File(path)).placeholder(placeholder).error(placeholder).centerCrop().into(view);
        }
        return this;
    }

    /**
     * The view must be a VerifyIconLayout; each of the three toggle setters passes the flag on to
     * that layout's own method.
     */
    public JssBaseViewHolder setTogglerealNameView(int viewId, boolean visible) {
        VerifyIconLayout view = getView(viewId);
        view.toggleRealNameView(visible);
        return this;
    }

    public JssBaseViewHolder setToggleProfession(int viewId, boolean visible) {
        VerifyIconLayout view = getView(viewId);
        view.toggleProfessionView(visible);
        return this;
    }

    public JssBaseViewHolder setToggleJobTitleView(int viewId, boolean visible) {
        VerifyIconLayout view = getView(viewId);
        view.toggleJobTitleView(visible);
        return this;
    }

    @Override
    public JssBaseViewHolder addOnClickListener(int... viewIds) {
        // The cast narrows the base method's result, so the chain stays on this class.
        return (JssBaseViewHolder) super.addOnClickListener(viewIds);
    }

    @Override
    public JssBaseViewHolder addOnLongClickListener(int... viewIds) {
        return (JssBaseViewHolder) super.addOnLongClickListener(viewIds);
    }
}
