/*
 * Drives the RelatedBtnGroup focus along the x axis. Pressing another item animates the focus
 * there. Pressing the focused item starts a drag that follows the finger; on release it re-lays
 * the focus and dispatches that item's action.
 */
package com.lanrivex.adscast.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class HorizontalTouchListener implements View.OnTouchListener {

	private RelatedBtnGroup group;

	HorizontalTouchListener(RelatedBtnGroup group){
		this.group = group;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			float x = event.getX();
			int index = group.offsetToIndex(x);
			// A press on another item never sets dragging, so its move and up events do nothing.
			if(index != group.currentIndex){
				group.focusImage.setVisibility(View.INVISIBLE);
				group.targetIndex = index;
				group.animateFocusHorizontally(group.currentIndex, index);
				// jump
			}
			else{
				group.dragging = true;
			}

			break;
		}
		case MotionEvent.ACTION_UP:
			if(group.dragging){
				int index = group.getCurrentIndex();
				group.dragging = false;
				group.updateFocusLayout(LinearLayout.HORIZONTAL);
				group.dispatchAction(index);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(group.dragging){
				group.moveFocus(event, LinearLayout.HORIZONTAL);
			}
			break;
		}
		// Returning true claims the gesture, so later moves and the release keep arriving here.
		return true;
	}
}
