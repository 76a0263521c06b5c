/*
 * Groups the image, title and count views of one row.
 */
package com.lorlavio.modularapp.live.nim.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView count;
}
