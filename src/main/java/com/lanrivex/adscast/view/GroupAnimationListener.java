package com.lanrivex.adscast.view;

import android.view.View;
import android.view.animation.Animation;

final class GroupAnimationListener implements Animation.AnimationListener {

	private RelatedBtnGroup group;

	GroupAnimationListener(RelatedBtnGroup group){
		this.group = group;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The moving image shows the target's icon, taken from targetIndex, while the static
		// focus stays hidden.
		group.animatedFocusImage.setImageBitmap(group.iconForKey((String)group.visibleKeys.get(group.targetIndex)));
		group.animatedFocusImage.setVisibility(View.VISIBLE);
		group.focusImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		group.animatedFocusImage.setVisibility(View.INVISIBLE);
		// The target becomes currentIndex only at the end of the animation. Taps during the
		// animation still compare against the old index.
		group.currentIndex = group.targetIndex;
		group.focusImage.setVisibility(View.VISIBLE);
		group.focusImage.setImageBitmap(group.iconForKey((String)group.visibleKeys.get(group.getCurrentIndex())));
		group.focusImage.requestLayout();

		// Places the focus on the new item using the group's own orientation.
		group.updateFocusLayout(group.getOrientation());
	}
}
