/*
 * Tap handler for the AdsMaxView media area that flips the button strip between VISIBLE and
 * INVISIBLE; a strip set to GONE matches neither branch and stays as it is.
 */
package com.lanrivex.adscast.view;

import android.view.View;
import android.widget.RelativeLayout;

final class AdsMaxViewClickListener implements View.OnClickListener {
    private AdsMaxView owner;
    AdsMaxViewClickListener(AdsMaxView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        if (owner.btnGroup.getVisibility() == RelativeLayout.VISIBLE) {
            owner.btnGroup.setVisibility(RelativeLayout.INVISIBLE);
        } else if (owner.btnGroup.getVisibility() == RelativeLayout.INVISIBLE) {
            owner.btnGroup.setVisibility(RelativeLayout.VISIBLE);
        }
    }

}
