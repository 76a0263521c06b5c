/*
 * A CardView subclass that adds no behaviour of its own: the two shorter constructors pass null
 * attributes and a zero style on to the three-argument constructor, and dispatchDraw only calls
 * super.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class MemberShipMaterialCardView extends CardView {


    public MemberShipMaterialCardView(Context context) {
        this(context, null);
    }

    public MemberShipMaterialCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberShipMaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
