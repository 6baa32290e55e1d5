/*
 * Tap handler for the AdsMaxView2 media area that flips the action grid between VISIBLE and
 * INVISIBLE; a grid set to GONE matches neither branch and stays as it is.
 */
package com.lanrivex.adscast.view;

import android.view.View;
import android.widget.RelativeLayout;

final class AdsMaxView2ClickListener implements View.OnClickListener {
    private AdsMaxView2 owner;
    AdsMaxView2ClickListener(AdsMaxView2 view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        if (owner.itemList.getVisibility() == RelativeLayout.VISIBLE) {
            owner.itemList.setVisibility(RelativeLayout.INVISIBLE);
        } else if (owner.itemList.getVisibility() == RelativeLayout.INVISIBLE) {
            owner.itemList.setVisibility(RelativeLayout.VISIBLE);
        }
    }

}
