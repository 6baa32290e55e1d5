/*
 * Alternative full-screen ad view: a MediaView fills the area and an ActionGridView sits along the
 * bottom edge as a half-transparent overlay that lists the ad's actions. The AdsView calls map
 * onto the grid's visibility, selection and handler, and tapping the media shows or hides the
 * grid. refreshLayout does nothing here, because setAdsItemVo fills the grid straight away through
 * a new adapter.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.model.vo.AdStatisticsVo;

public class AdsMaxView2 extends RelativeLayout implements AdsView {
    public ActionGridView itemList;
    private MediaView mediaView;
    /**
     * Read from the grid's selection rather than stored in a field, unlike AdsMaxView.
     */
    public int getCurrentIndex() {
        return itemList.getSelectedItemPosition();
    }
    /**
     * Always 0. Here orientation only changes image scaling and is not stored.
     */
    public int getOrientation() {
        return 0;
    }
    @Override
    public void setOrientation(int orientation) {
        // HORIZONTAL shows the image unscaled and centred, VERTICAL stretches it to fill the view.
        // Any other value leaves the scale type unchanged.
        switch(orientation) {
            case LinearLayout.HORIZONTAL:
                mediaView.imageView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case LinearLayout.VERTICAL:
                mediaView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
    }
    @Override
    public void setBtnVisible(int visibility) {
        itemList.setVisibility(visibility);
    }

    @Override
    public void setCurrentIndex(int index) {
        itemList.setSelection(index);
    }

    @Override
    public int getBtnVisible() {
        return itemList.getVisibility();
    }

    @Override
    public void setEventHandler(Handler handler) {
        itemList.setHandler(handler);
    }

    /**
     * Field initialisers run before the constructor body, so the listener already exists when the
     * media view is wired to it.
     */
    private View.OnClickListener clickListener = new AdsMaxView2ClickListener(this);
    
    public AdsMaxView2(Context context) {
        super(context);
        mediaView = new MediaView(context);
        mediaView.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mediaView, params);
        
        itemList = new ActionGridView(context);
        // 0x80000000 is black at half alpha, so the media stays visible behind the grid.
        itemList.setBackgroundColor(0x80000000);
        itemList.setPadding(10,10,10,10);
        // Full width and only as tall as its content, pinned to the bottom edge with a 10 pixel
        // gap.
        params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, 10);
        addView(itemList, params);
    }
    
    @Override
    public void setAdsItemVo(AdStatisticsVo vo) {
        // A new adapter for each ad replaces all of the previous ad's actions at once.
        itemList.setAdapter(new ActionAdapter(this.getContext(), vo));
        mediaView.loadMedia(vo.filePath, vo.fileType);
    }

    @Override
    public final void refreshLayout() {
    }

}
