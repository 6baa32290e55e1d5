/*
 * Base for banner renderers: the constructor allocates an ARGB_8888 bitmap the size of the bounds,
 * wraps it in a canvas and fills it with black. Subclasses draw their ad image into that canvas
 * while they are constructed. drawContent and drawBackground later copy the frame, through
 * getBitmap, onto the target canvas. drawBorder adds a light blue outline.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrivex.adscast.AdsHolder;

public abstract class BannerRenderer {
	  protected Paint paint = null;
	  // 绘图对象
	  protected Canvas canvas = null;
	  private Bitmap bitmap = null;
	  
	  // 绘制区域
	  protected Rect bounds = null;
	  // 广告资源
	  protected AdsHolder adData;
	  
	  protected BannerRenderer(Rect bounds, AdsHolder adData) {
		  this.bounds = bounds;
		  this.adData = adData;
		  // The bounds must have a nonzero width and height, or createBitmap fails.
		  this.bitmap = Bitmap.createBitmap(this.bounds.width(), this.bounds.height(), Bitmap.Config.ARGB_8888);
		  this.canvas = new Canvas();
		  this.canvas.setBitmap(this.bitmap);
		  this.paint = new Paint();
		  this.paint.setColor(Color.BLACK);
		  this.canvas.drawRect(this.bounds, this.paint);
	  }
	  
	  public abstract void drawContent(Canvas c);
	  public abstract void drawBackground(Canvas c);
	  
	  /**
	   * 返回A帧的图形对象，此图形没有渲染和初动画效果
	   */
	  public final Bitmap getBitmap() {
		  return this.bitmap;
	  }
	  
	  protected final void drawBorder(Canvas c) {
		  if (c == null) return;

		  // The stroke is 1 pixel for banners up to 36 high and 2 above that: 36 gives 1, 72 gives
		  // 2.
		  int nBdWidth = bounds.height()<=72/2 ? 1:2;
		  Paint bdPaint = new Paint();
		  bdPaint.setColor(Color.argb(200, 0x60, 0xc8, 0xfd));
		  bdPaint.setStrokeWidth(nBdWidth);
		  bdPaint.setStyle(Paint.Style.STROKE);
		  // bottom-1 keeps the bottom edge of the stroke inside the drawn area.
		  c.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom-1, bdPaint);
	  }
}
