/*
 * Keeps a list of view entries and forwards each event or message to every entry whose handler is
 * non-null. Views are matched by reference, both when added and when removed, so each view appears
 * at most once. The list lives in a single instance that getInstance creates on first call, and
 * every caller shares it.
 */
package com.lanrivex.adscast.notify;

import android.view.View;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.observer.AdResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A singleton class for dispatching notification events to the registered
 * <code>android.view.View</code> objects.
 */
public final class ViewNotifier {

    /**
     * Raw list whose reads cast to ViewEntry; this holds because addView is the only place that
     * adds to it.
     */
    private ArrayList views = new ArrayList();

    private static ViewNotifier instance = null;

    /**
     * Returns an instance of ViewNotifier.
     * 
     * @return An reference to the ViewNotifier object.
     */
    public static ViewNotifier getInstance() {
        if (instance == null) {
          instance = new ViewNotifier();
        }
        return instance;
    }

    public final void addView(View view, AdResponseHandler observer) {
        if (view == null) {
            return;
        }
        // Adding a view that is already present is ignored, so its first handler stays: add view V
        // with handler A, then with B, and A still gets the callbacks.
        boolean viewExist = false;
        for (int i = 0; i < this.views.size(); i++) {
            ViewEntry entry = (ViewEntry) this.views.get(i);
            if (entry.view == view) {
                viewExist = true;
                break;
            }
        }
        if (!viewExist) {
            this.views.add(new ViewEntry(this, view, observer));
        }
    }

    public final void removeView(View view) {
        for (int i = 0; i < this.views.size(); i++) {
            ViewEntry entry = (ViewEntry) this.views.get(i);
            if (entry.view == view) {
                this.views.remove(i);
                break;
            }
        }
    }
    
    public final void dispatchEvent(AdEvent ae, ProcessResult pr) {
    	try {
    		// An exception thrown by one handler ends the loop, so the entries after it get no
    		// callback for this event.
    		Iterator i = this.views.iterator();	
    		while (i.hasNext()) {
    			ViewEntry vie = (ViewEntry)i.next();
    			if (vie.observer != null) {
    				vie.observer.onResult(ae, pr);
    			}// inner if
    		}//while
    	} catch (Exception e) {
    		e.printStackTrace();
    	}//catch
    }// dispatchEvent
    
    public final void dispatchMessage(int flag, Object message){
    	try {
    		Iterator i = this.views.iterator();
    		while (i.hasNext()) {
    			ViewEntry vie = (ViewEntry)i.next(); 
       			if (vie.observer != null) vie.observer.onMessage(flag, message); // inner if
    		}//while
    	} catch (Exception e) {
    		e.printStackTrace();
    	}//catch
    }// dispatchMessage
}//ViewNotifier
