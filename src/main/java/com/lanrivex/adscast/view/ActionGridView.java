/*
 * Sets up a centred, auto-fitting grid of action cells sized from the display metrics and routes
 * item clicks through ActionItemClickListener to the Handler given to setHandler.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 广告Action功能列表。
 *
 */
public final class ActionGridView extends GridView {
	
	private GridMetrics metrics;
	
	public ActionGridView(Context context) {
		super(context);
		
		this.metrics = GridMetrics.fromDisplayMetrics(this.getContext().getResources().getDisplayMetrics());
		
		this.setColumnWidth(metrics.columnWidth);
		// AUTO_FIT with STRETCH_SPACING fits as many columnWidth columns as the width allows and
		// spreads leftover space into the gaps.
		this.setNumColumns(GridView.AUTO_FIT);
		this.setVerticalSpacing(metrics.verticalSpacing);
		this.setHorizontalSpacing(metrics.horizontalSpacing);
		this.setStretchMode(GridView.STRETCH_SPACING);
		this.setGravity(Gravity.CENTER);
		this.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Read directly by ActionItemClickListener, so it must be set before the first click.
	 */
	Handler handler;
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * 列表项点击侦听器。
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ActionItemClickListener(this);
}
