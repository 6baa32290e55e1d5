/*
 * Turns an ad's statistics into an ordered list of available actions and renders each as a grid
 * cell with a stretched icon and a short Chinese label in the bottom-right corner. Entries are
 * added in a fixed order (save, wallpaper, phone, SMS, web, map, buy, feedback, download). The
 * wallpaper entry is always present; the others appear only when the statistics offer them.
 * getItem returns the entry's key string, which ActionItemClickListener forwards to the grid's
 * handler.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;

import java.util.ArrayList;

public final class ActionAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Raw list of ActionItem entries, so each read casts; list order is the cell order.
	 */
	private ArrayList items;
	
	/**
	 * Cell size taken from the display metrics; it uses the same columnWidth that ActionGridView
	 * sets, so cells match the grid columns.
	 */
	private GridMetrics metrics;
	
	/**
	 * Builds the list of actions the given ad offers.
	 */
	public ActionAdapter(Context context, AdStatisticsVo statistics){
		this.context = context;
		this.items = new ArrayList();
		// Save is offered only when the ad enables it; the unconditional wallpaper block below
		// keeps the list from being empty, so getCount is at least 1.
		if(statistics.saveEnabled){
			ActionItem item = new ActionItem();
			item.key = "SAVE";
			item.icon = MyAdkResourceManager.getInstance().getSaveIcon();
			this.items.add(item);
		}
		{
			ActionItem item = new ActionItem();
			item.key = "WALL";
			item.icon = MyAdkResourceManager.getInstance().getBackgroundIcon();
			this.items.add(item);
		}
		if(statistics.phone != null){
			ActionItem item = new ActionItem();
			item.key = "PHONE";
			item.icon = MyAdkResourceManager.getInstance().getPhoneIcon();
			this.items.add(item);
		}
		if(statistics.sms != null){
			ActionItem item = new ActionItem();
			item.key = "SMS";
			item.icon = MyAdkResourceManager.getInstance().getSmsIcon();
			this.items.add(item);
		}
		if(statistics.web != null){
			ActionItem item = new ActionItem();
			item.key = "WEB";
			item.icon = MyAdkResourceManager.getInstance().getWebIcon();
			this.items.add(item);
		}
		// Float.MAX_VALUE marks an unset coordinate and both must be set, so latitude 31.2 with
		// longitude MAX_VALUE adds no map entry.
		if(statistics.latitude != Float.MAX_VALUE && statistics.longitude != Float.MAX_VALUE){
			ActionItem item = new ActionItem();
			item.key = "MAP";
			item.icon = MyAdkResourceManager.getInstance().getLbsIcon();
			this.items.add(item);
		}
		if(statistics.buy != null){
			ActionItem item = new ActionItem();
			item.key = "BUY";
			item.icon = MyAdkResourceManager.getInstance().getBuyIcon();
			this.items.add(item);
		}

		if(statistics.feedback != null){
			ActionItem item = new ActionItem();
			item.key = "FEEDBACK";
			item.icon = MyAdkResourceManager.getInstance().getFeedbackIcon();
			this.items.add(item);
		}

		if(statistics.download != null){
			ActionItem item = new ActionItem();
			item.key = "DOWNLOAD";
			item.icon = MyAdkResourceManager.getInstance().getDownloadIcon();
			this.items.add(item);
		}
		
		this.metrics = GridMetrics.fromDisplayMetrics(context.getResources().getDisplayMetrics());
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		String string = null;
		// Positions at or past the end return null instead of a key.
		if(position < items.size()){
			string = ((ActionItem)items.get(position)).key;
		}
		return string;
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so callers identify clicks by position or getItem, as
		// ActionItemClickListener does.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		//----- create view
		RelativeLayout.LayoutParams layoutParams = null;

		// The icon fills the whole cell, and FIT_XY stretches it to that size without keeping its
		// aspect ratio.
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView iconView = new ImageView(this.context);
		iconView.setLayoutParams(layoutParams);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 10 from the right edge and 5 from the bottom.
		layoutParams.setMargins(0, 0, 10, 5);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView titleView = new TextView(this.context);
		titleView.setLayoutParams(layoutParams);
		titleView.setTextSize(11);
		titleView.setTextColor(0xff000000);

		// set layout params
		RelativeLayout cellLayout = null;
		// A new cell gets the grid cell size and its two children in this order; a recycled cell
		// is assumed to come from this method, so child 0 is the icon and child 1 the title.
		if(convertView == null){
			cellLayout = new RelativeLayout(this.context);
			cellLayout.setLayoutParams(new AbsListView.LayoutParams(this.metrics.columnWidth, this.metrics.itemHeight));
			cellLayout.setBackgroundColor(Color.TRANSPARENT);

			cellLayout.addView(iconView);
			cellLayout.addView(titleView);
		}
		else{
			cellLayout = (RelativeLayout)convertView;
			iconView = (ImageView)cellLayout.getChildAt(0);
			titleView = (TextView)cellLayout.getChildAt(1);
		}

		iconView.setImageBitmap(((ActionItem)this.items.get(index)).icon);
		String title = null;
		// The label is chosen by key; a key outside these nine leaves the title null, which
		// TextView shows as empty text.
		if(((ActionItem)this.items.get(index)).key.equals("SAVE")){
			title = "保存";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("WALL")){
			title = "墙纸";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("PHONE")){
			title = "电话";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("SMS")){
			title = "短信";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("WEB")){
			title = "网站";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("MAP")){
			title = "地图";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("BUY")){
			title = "购买";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("FEEDBACK")){
			title = "反馈";
		}
		else if(((ActionItem)this.items.get(index)).key.equals("DOWNLOAD")){
			title = "下载";
		}
		titleView.setText(title);
		return cellLayout;
	}
}
