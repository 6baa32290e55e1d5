/*
 * Base for ad button actions: each subclass implements execute, and copyTracking first copies an
 * ad schedule's product, group and form ids into the shared tracking state.
 */
package com.lanrivex.adscast.view;

import com.lanrivex.adscast.utils.AdDisplayState;
import com.lanrivex.adscast.utils.AdSchedule;

public abstract class AdsAction {

    protected AdDisplayState tracker = new AdDisplayState();
    
    public AdsAction(ActionContext context) {
    }
    public abstract void execute();

    public final void copyTracking(AdSchedule item) {
        tracker.productId = item.productId;
        tracker.groupId = item.groupId;
        tracker.formId = item.formId;
    }
}
