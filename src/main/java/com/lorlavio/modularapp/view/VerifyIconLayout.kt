/*
 * A horizontal row that builds three fixed icons when it is constructed and lets callers show or
 * hide each one on its own. An optional tint color comes from the styled attributes. The tint is
 * set when each icon is built, set again each time the layout attaches to a window, and cleared
 * when it detaches. A color of 0 means no tint.
 */
package com.lorlavio.modularapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorlavio.modularapp.R

/**
 * 功能:图标集合  实名认证/职业认证/职称认证
 */
class VerifyIconLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var realName = R.mipmap.ic_column_my_authentication
    private var profession = R.mipmap.ic_column_my_authentication_profession
    private var jobTitle = R.mipmap.ic_column_my_title

    /**
     * 0 also means no tint, so a tint of fully transparent 0x00000000 is treated as unset and
     * ignored.
     */
    private var drawableColor: Int = 0

    private lateinit var realNameView: ImageView
    private lateinit var professionView: ImageView
    private lateinit var jobTitleView: ImageView

    init {
        orientation = HORIZONTAL

        // drawableColor must be read before the newImageView calls below, because newImageView
        // checks it when it builds each icon.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyIconLayout)
        // first attribute of the VerifyIconLayout styleable: tint color for the icons
        drawableColor = typeArray.getColor(0, 0)
        typeArray.recycle()

        realNameView = newImageView(realName)
        professionView = newImageView(profession)
        jobTitleView = newImageView(jobTitle)

        addView(realNameView)
        addView(professionView)
        addView(jobTitleView)

    }

    private fun newImageView(drawableId: Int): ImageView {
        val imageView = ImageView(context)
        if (drawableColor != 0) {
            imageView.setColorFilter(drawableColor)
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // LayoutParams resolves to LinearLayout.LayoutParams, so each icon gets a 12dp square plus
        // 4dp on each side.
        val param = LayoutParams(getDp(12), getDp(12))
        param.marginStart = getDp(4)
        param.marginEnd = getDp(4)
        imageView.layoutParams = param
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, drawableId))
        return imageView
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon gives up its space and margins and the
     * remaining icons close the gap.
     */
    fun toggleRealNameView(isVisible: Boolean) {
        realNameView.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun toggleProfessionView(isVisible: Boolean) {
        professionView.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun toggleJobTitleView(isVisible: Boolean) {
        jobTitleView.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Sets the tint again because onDetachedFromWindow clears it. Without this, a reattached
     * layout would show untinted icons.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (drawableColor != 0) {
            realNameView.setColorFilter(drawableColor)
            professionView.setColorFilter(drawableColor)
            jobTitleView.setColorFilter(drawableColor)
        }
    }

    /**
     * Clears all three filters even when no tint was set.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        realNameView.clearColorFilter()
        professionView.clearColorFilter()
        jobTitleView.clearColorFilter()
    }
}
