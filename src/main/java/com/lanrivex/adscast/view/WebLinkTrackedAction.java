/*
 * Matches WebLinkAction except for the tracker call before launch: it calls setLastRendered
 * instead of setLastReady, then opens the link in AdsWebViewActivity through the web_url extra.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;

import com.lanrivex.adscast.AdsWebViewActivity;
import com.lanrivex.adscast.utils.AppHolder;

public final class WebLinkTrackedAction extends AdsAction {
    private String url;
    
    public WebLinkTrackedAction(ActionContext context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public final void execute() {
        tracker.setLastRendered();
        tracker.saveIfUnderLimit();
        
        String url = this.url;
        if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) { 
            url = "http://" + url;
        }
        
        Intent it = new Intent(AppHolder.getInstance().getContext(), AdsWebViewActivity.class);
        it.putExtra("web_url", url);
        AppHolder.getInstance().getContext().startActivity(it);
    }

}
