/*
 * Renders a banner frame: the scheduled ad image, or a bundled default when there is no ad data,
 * scaled into the bounds of the base bitmap. A logo, 36 or 72 in size depending on height, sits at
 * the right edge. drawContent copies the frame with optional alpha, then adds the logo and border.
 * drawBackground does the same and then tints everything with the selected color. Load failures
 * are printed and leave a bitmap null, and the draw methods then skip that part.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrivex.adscast.AdsHolder;
import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

public final class LogoBanner extends BannerRenderer {
	private Bitmap adBitmap = null;
	private Bitmap logoBitmap = null;
	
	public LogoBanner(Rect bounds, AdsHolder resource) {
		super(bounds, resource);
		
		// The image is drawn into the base canvas here, once, so later draws only copy the
		// finished bitmap.
		if (adData == null) {
			loadDefaultImage();
		} else {
			loadAdImage();
		}
		
		try {
			if (bounds.height() < 72) {
				logoBitmap = MyAdkResourceManager.loadImage("Miidilogo36.png");
			} else {
				logoBitmap = MyAdkResourceManager.loadImage("Miidilogo72.png");
			}
			if(logoBitmap == null) throw new Exception("get resource  Miidilogo36.png failed");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void drawContent(Canvas c) {
		// A zero-sized canvas or a missing ad image makes the frame draw nothing.
		if(adBitmap == null || c.getWidth() == 0 || c.getHeight() == 0) return;
		Paint alphaPaint = null;
		// Below 255 a Paint carries the alpha; otherwise the null paint draws the frame fully
		// opaque.
		if(BannerConfig.getInstance().getBackgroundTransparent() < 255) 
		{	 alphaPaint = new Paint();
			 alphaPaint.setAlpha(BannerConfig.getInstance().getBackgroundTransparent());
		}
		 c.drawBitmap(getBitmap(), 0, 0, alphaPaint);
		 // draw logo miidilogo
		 drawLogo(c);
		 
		 drawBorder(c);
	}
	
	@Override
	public void drawBackground(Canvas c) {
		if(adBitmap == null) return;
		
		Paint alphaPaint = null;
		if(BannerConfig.getInstance().getBackgroundTransparent() < 255) 
		{	 alphaPaint = new Paint();
			 alphaPaint.setAlpha(BannerConfig.getInstance().getBackgroundTransparent());
		}
		 c.drawBitmap(getBitmap(), 0, 0, alphaPaint);
		 // draw logo miidilogo
		 drawLogo(c);
		 
		 drawBorder(c);
		 // draw selected color
		 c.drawColor(BannerConfig.getInstance().getSelectedColor());
	}
	
	private void drawLogo(Canvas c) {
		if(logoBitmap == null) return;
		// The logo is right-aligned and centered vertically: bounds 480x72 with a 60x40 logo give
		// left 420 and top 16.
		int left = bounds.width() - logoBitmap.getWidth();
		int top = (bounds.height() - logoBitmap.getHeight()) / 2;
		 c.drawBitmap(logoBitmap, left, top, null);
	}
	
	// 装载广告图片
	private boolean loadAdImage() {
		 adBitmap = null;
		 try {
			 AdSchedule schedule = adData.getItem();
			 // Failures such as a missing group or image are caught below and printed; adBitmap
			 // then stays null, unless drawing fails after a successful decode.
			 ResourceGroup resGroup = AdDatabase.getResourceGroup(schedule.productId, schedule.groupId, schedule.resourceId);
			 if(resGroup.hasReadyItem()) {
				 ResourceItem resItem = null;
				 for(ResourceItem item : resGroup.items) {
					 // The first item with size category 1 is used and the others are ignored.
					 if(item.getSizeCategory() == 1) {
						 resItem = item;
						 break;
					 }
				 }
				 if(resItem != null) {
					 adBitmap = BitmapFactory.decodeFile(ResourceGroup.buildFilePath(schedule.productId, resItem.locatorId));
					 if(adBitmap == null) throw new Exception("read image failed");
					 // The whole source image is scaled into bounds on the base canvas.
					 canvas.drawBitmap(adBitmap, new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight()), bounds, paint);	 
				 }
			 }
		 } catch(Exception ex) {
			 ex.printStackTrace();
		 }
		 return true;
	}
	
	private boolean loadDefaultImage() {
		 try {
			 // Heights under 72 use the 36 image and taller banners the 72 one, the same split
			 // used for the logo.
			 if (bounds.height() < 72){
				 adBitmap = MyAdkResourceManager.loadImage("adpoohad36.png");
			 } else {
				 adBitmap = MyAdkResourceManager.loadImage("adpoohad72.png");
			 }
			 if(adBitmap == null) throw new Exception("get resource  adpoohad.png failed");
			 canvas.drawBitmap(adBitmap, new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight()), bounds, paint);
		 } catch(Exception ex) {
			 ex.printStackTrace();
		 }
		 	 
		 return true;
	}
}
