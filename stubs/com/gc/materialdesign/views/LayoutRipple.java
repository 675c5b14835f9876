/*
 * Stand-in for the material-design library's LayoutRipple, which no registry here serves: a
 * layout that, when pressed, shows a ripple of the set colour spreading from the set origin.
 * Android's RippleDrawable draws the ripple and keeps its own speed.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    private Float xRippleOrigin;
    private Float yRippleOrigin;

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setxRippleOrigin(Float xRippleOrigin) {
        this.xRippleOrigin = xRippleOrigin;
    }

    public void setyRippleOrigin(Float yRippleOrigin) {
        this.yRippleOrigin = yRippleOrigin;
    }

    public void setRippleColor(int rippleColor) {
        setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null,
                new ColorDrawable(Color.WHITE)));
    }

    public void setRippleSpeed(float rippleSpeed) {
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // The ripple starts from the set origin rather than from the touch point.
        super.drawableHotspotChanged(xRippleOrigin != null ? xRippleOrigin : x,
                yRippleOrigin != null ? yRippleOrigin : y);
    }
}
