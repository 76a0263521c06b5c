package com.lorlavio.modularapp.view

import android.util.TypedValue
import android.view.View

/** dp to whole pixels for this view's screen. */
fun View.getDp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

/** dp to pixels for this view's screen. */
fun View.getDp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

/** sp to pixels for this view's screen and font scale. */
fun View.getSp(value: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)
