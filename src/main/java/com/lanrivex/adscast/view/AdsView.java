/*
 * Contract shared by the two full-screen ad views, so callers can set ad data, orientation,
 * selection, handler and button visibility without knowing the layout.
 */
package com.lanrivex.adscast.view;

import android.os.Handler;

import com.lanrivex.adscast.model.vo.AdStatisticsVo;

public interface AdsView {
    int getBtnVisible();

    void setBtnVisible(int visibility);

    void setOrientation(int orientation);

    void setCurrentIndex(int index);

    void setEventHandler(Handler adkEventHandler);

    void setAdsItemVo(AdStatisticsVo vo);

    void refreshLayout();
}
