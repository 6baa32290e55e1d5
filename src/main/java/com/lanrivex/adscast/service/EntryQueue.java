/*
 * Sorted, duplicate-free event queue; add, locking the list, rejects events matching the current
 * session or any queued entry.
 */
package com.lanrivex.adscast.service;

import java.util.ArrayList;

import com.lanrivex.adscast.service.xspagent.AgentContext;

public final class EntryQueue {
	ArrayList entries;
	private AdEvent current;

	public EntryQueue() 
	{
		current= null;
		this.entries = new ArrayList();
	}
	
	public final boolean add(AdEvent event)
	{
		synchronized(entries){
		boolean matches = false;
		if(event != null) {
			if(AgentContext.getInstance().getCurrentSession() == null ||
				!event.matches(AgentContext.getInstance().getCurrentSession())) 
			{
				for(int i=0; i < this.entries.size(); i++)
				{
					AdEvent e = (AdEvent)this.entries.get(i);
					if(event.matches(e)) {
						matches = true;
						break;
					}
				}
			} else {
				matches = true;
			}
		}
		// Walks back past each entry the event compares greater than, so larger events come first
		// and ties keep arrival order: with 5,3,1 queued, 4 goes after 5.
		if(!matches) {
			// add the event in order.
			int i = this.entries.size() - 1;
			while(i >= 0 && event.compareTo((AdEvent)this.entries.get(i)) > 0) i --;
			this.entries.add(i+1, event);
			return true;
		} else {
			return false;
		}
		}
	}
	
}
