/*
 * Holds one registered view paired with the handler that gets its results and messages;
 * ViewNotifier creates one entry per view and reads both fields directly.
 */
package com.lanrivex.adscast.notify;

import android.view.View;

import com.lanrivex.adscast.service.observer.AdResponseHandler;
import com.lanrivex.adscast.strategy.DisplayStrategy;

/**
 * A registered view and its observer.
 */
public class ViewEntry {
    View view;
    AdResponseHandler observer;

    public static void runStrategy(DisplayStrategy strategy){
        if (strategy != null) strategy.execute();
    }//runStrategy()
    
    ViewEntry(ViewNotifier parent, View view, AdResponseHandler observer) {
        this.view = view;
        this.observer = observer;
    }

	public ViewEntry() {
	}

}//ViewEntry
