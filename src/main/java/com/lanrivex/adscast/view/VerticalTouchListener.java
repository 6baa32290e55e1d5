/*
 * Follows the same flow as HorizontalTouchListener but on the y axis. Pressing another item
 * animates the focus vertically, and pressing the focused item starts a drag. Releasing that drag
 * re-lays the focus vertically and dispatches the current item's action.
 */
package com.lanrivex.adscast.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class VerticalTouchListener implements View.OnTouchListener {

	private RelatedBtnGroup group;

	VerticalTouchListener(RelatedBtnGroup group){
		this.group = group;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			float y = event.getY();
			int index = group.offsetToIndex(y);
			// Only a press on the already focused item enables dragging; other presses just start
			// the jump animation.
			if(index != group.currentIndex){
				group.focusImage.setVisibility(View.INVISIBLE);
				group.targetIndex = index;
				group.animateFocusVertically(group.currentIndex, index);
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
				group.updateFocusLayout(LinearLayout.VERTICAL);
				group.dispatchAction(index);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(group.dragging){
				group.moveFocus(event, LinearLayout.VERTICAL);
			}
			break;
		}
		return true;
	}
}
