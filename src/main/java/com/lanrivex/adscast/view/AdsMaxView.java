/*
 * Full-screen ad view that lays a MediaView over the whole area and puts a RelatedBtnGroup button
 * strip on top of it. Every AdsView call except setAdsItemVo goes only to the strip; setAdsItemVo
 * also hands the file path and type to the media view. Tapping the media shows or hides the strip.
 * refreshLayout must run after setAdsItemVo, because the strip's buildLayout reads the button keys
 * that setVo collects, and it places its marker using the orientation and index set beforehand.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.model.vo.AdStatisticsVo;

public class AdsMaxView extends RelativeLayout implements AdsView {
    public RelatedBtnGroup btnGroup;
    private MediaView mediaView;
    private int orientation;
    private int currentIndex;
    private View.OnClickListener clickListener = new AdsMaxViewClickListener(this);

    @Override
    public int getBtnVisible() {
        return btnGroup.getVisibility();
    }

    @Override
    public void setBtnVisible(int visibility) {
        btnGroup.setVisibility(visibility);
    }

    @Override
    public void setEventHandler(Handler eventHandler) {
        btnGroup.setEventHandler(eventHandler);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int idx) {
        currentIndex = idx;
        btnGroup.setCurrentIndex(idx);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        btnGroup.setOrientation(orientation);
    }

    public AdsMaxView(Context context) {
        super(context);

        mediaView = new MediaView(context);
        mediaView.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mediaView, params);

        btnGroup = new RelatedBtnGroup(context);
        // Added after the media view so that it draws above it; its layout params come later from
        // setOrientation.
        addView(btnGroup);
    }

    @Override
    public void setAdsItemVo(AdStatisticsVo vo) {
        btnGroup.setVo(vo);
        mediaView.loadMedia(vo.filePath, vo.fileType);
    }

    @Override
    public final void refreshLayout() {
        btnGroup.buildLayout();
    }
}
