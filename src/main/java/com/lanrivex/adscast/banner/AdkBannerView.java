/*
 * Builds the banner ad view: a thin horizontal progress bar stacked above an AdContentView that
 * shows the ad. The constructors first copy any XML color attributes into the shared BannerConfig
 * singleton, then build the children in initViews. Every style getter and setter here reads or
 * writes that singleton, so all banners in the process share one set of colors. On the first setup
 * for a product id other than AppConfig.getProductId(), initViews opens a session, records the
 * supported sizes in the local registry, sends a register message for a new product and starts a
 * ShowStrategy.
 */
package com.lanrivex.adscast.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.notify.ViewEntry;
import com.lanrivex.adscast.strategy.ShowStrategy;
import com.lanrivex.adscast.utils.AppConfig;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.utils.IdSequence;

public class AdkBannerView extends RelativeLayout {
	// ad contents view
	private AdContentView adContent = null;
	/**
	 * Created in initViews and hidden at first; it is handed to adContent, and the layout places
	 * it above the ad content.
	 */
	private ProgressBar progressBar = null;
	
	public AdkBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before initViews, so colors set in XML are already in BannerConfig
		// when the children are built.
		readAttributes(context, attrs);
		initViews(context);
	}
	
	public AdkBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews(context);
	}
	
	public AdkBannerView(Context context) {
		super(context);
		// With no AttributeSet, no XML attributes are read, and BannerConfig keeps whatever values
		// it already holds.
		initViews(context);
	}
	
	/**
	 * 设置广告view的背景色
	 * @param color 颜色值
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Stores the color in BannerConfig and does not call super, so the value applies to every
		// view reading that singleton, not only this one.
		BannerConfig.getInstance().setBackgroundColor(color);
	}
	
	/**
	 * 返回广告view的背景色
	 * @return 颜色值
	 */
	public int getBackgroundColor() {
		return BannerConfig.getInstance().getBackgroundColor();
	}
	
	/**
	 * 设置广告view的背景透明度
	 * @param alpha 透明度 0~255
	 */
	public void setBackgroundTransparent(int alpha) {
		// The value is used as a Paint alpha; LogoBanner applies it only when it is below 255.
		BannerConfig.getInstance().setBackgroundTransparent(alpha);
	}
	
	/**
	 * 返回广告view的背景透明度
	 * @return 透明度 0~255
	 */
	public int getBackgroundTransparent() {
		return BannerConfig.getInstance().getBackgroundTransparent();
	}
	
	/**
	 * 设置广文view的文字颜色
	 * @param color 颜色值
	 */
	public void setTextColor(int color) {
		BannerConfig.getInstance().setTextColor(color);
	}
	
	/**
	 * 返回广根view的文字颜色
	 * @return 颜色值
	 */
	public int getTextColor() {
		return BannerConfig.getInstance().getTextColor();
	}
	
	/**
	 * 设置广根view的主调颜色
	 * @param color 颜色值 
	 */
	public void setBannerSelectedColor(int color) {
		BannerConfig.getInstance().setSelectedColor(color);
	}
	
	/**
	 * 获取广根view的主调颜色
	 * @return 颜色值
	 */
	public int getBannerSelectedColor() {
		return BannerConfig.getInstance().getSelectedColor();
	}
	
	/**
	 * 设置广告通知侦听器
	 * @param listener
	 */
	public void setListener(AdkListener listener) {
		// adContent is created in initViews, which every constructor calls, so it is never null
		// here.
		adContent.setListener(listener, this);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t ,r ,b);
	}
	
	/**
	 * Initialize
	 * @param context
	 */
	private void initViews(Context context) {
		// The context is stored first, because the session and registry steps below go through
		// AppHolder.
		AppHolder.getInstance().setContext(context);
		if(BannerConfig.getInstance().getBirthday() != null)
			AppSettings.getInstance().setBirthday(BannerConfig.getInstance().getBirthday());
		if(BannerConfig.getInstance().getGender() != null)
			AppSettings.getInstance().setGender(BannerConfig.getInstance().getGender());
		// A height of 0 or less means unset, so it is derived from the screen: 320x480 gives 36,
		// and 480x800 gives 72.
		if(BannerConfig.getInstance().getRefreshInterval() <= 0)
			BannerConfig.getInstance().setRefreshInterval(BannerSizes.getAdHeight(DeviceIdentity.getInstance().getScreenWidth(), DeviceIdentity.getInstance().getScreenHeight()));
		
		if(BannerConfig.getInstance().getProdId() != AppConfig.getProductId()) {
			// The first pair is the banner width and height and the second is the screen size; a
			// 480-wide banner of height 72 on a 480x800 screen gives "480*72,480*800".
			String sizeList = String.format("%d*%d,%d*%d", BannerConfig.getInstance().getScreenWidth(), BannerConfig.getInstance().getRefreshInterval(),
					DeviceIdentity.getInstance().getScreenWidth(), DeviceIdentity.getInstance().getScreenHeight());
			// The session must exist before sendRegister, which returns false without one.
			AppHolder.getInstance().initSession();
			AdCacheDao dao = new AdCacheDao();
			// A known product only has its stored size list updated; an unknown one is added to
			// the registry and also registered with the server.
			if(AdCacheDao.exists(BannerConfig.getInstance().getProdId())) {
				AdRegistry reg = dao.getRegistry(BannerConfig.getInstance().getProdId());
				reg.sizeList = sizeList;
				reg.save();
			} else {
				dao.addRegistry(BannerConfig.getInstance().getProdId(), sizeList);
				BannerReporter.getInstance().sendRegister(BannerConfig.getInstance().getProdId(), sizeList);
			}
			ViewEntry.runStrategy(new ShowStrategy(BannerConfig.getInstance().getProdId(), IdSequence.nextSequence()));
		}
		
		// create ProgressBar
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// These fixed ids let the RelativeLayout.BELOW rule below refer to the progress bar.
		progressBar.setId(5000);
		
		// The bar is a tenth of the banner height, or 5 when that is 0: height 36 gives 3, 72
		// gives 7, and 8 gives 5.
		RelativeLayout.LayoutParams progressLayoutParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(BannerConfig.getInstance().getRefreshInterval()/10 == 0) ? 5 : BannerConfig.getInstance().getRefreshInterval()/10);
		progressBar.setLayoutParams(progressLayoutParam);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		progressBar.setVisibility(View.GONE);
		this.addView(progressBar);
		
		// create AdContent
		adContent = new AdContentView(context);
		adContent.setProgressBar(progressBar);
		adContent.setId(5001);
		
		RelativeLayout.LayoutParams adcontentLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					BannerConfig.getInstance().getRefreshInterval());
		// The content sits under the bar; the bar's id must already be set for this rule to
		// resolve.
		adcontentLayoutParams.addRule(RelativeLayout.BELOW, progressBar.getId());
		this.addView(adContent, adcontentLayoutParams);
	}
	
	/**
	 * 读取自定义属性
	 * @param context
	 * @param attrs
	 */
	private static void readAttributes(Context context, AttributeSet attrs) {
		int resId;
		int resIndex;
		int intValue;
		int colorValue;
		TypedArray types = null;
		
		// Attribute ids are looked up by name in the app package at run time; getIdentifier
		// returns 0 when the app defines no such attribute, and that block is then skipped.
		resId = context.getResources().getIdentifier("backgroundColor", "attr", context.getPackageName());
		if(resId > 0) {
			types = context.obtainStyledAttributes(attrs, new int[] { resId });
			if(types != null) {
				if(types.getIndexCount() > 0) {
					resIndex = types.getIndex(0);
					colorValue = types.getColor(resIndex, 1);
					BannerConfig.getInstance().setBackgroundColor(colorValue);
				}
				// Each TypedArray is recycled as soon as its single value has been read.
				types.recycle();
			}
		}
		
		resId = context.getResources().getIdentifier("backgroundTransparent", "attr", context.getPackageName());
		if(resId > 0) {
			types = context.obtainStyledAttributes(attrs, new int[] { resId });
			if(types != null) {
				if(types.getIndexCount() > 0) {
					resIndex = types.getIndex(0);
					intValue = types.getInt(resIndex, BannerConfig.getInstance().getBackgroundTransparent());
					BannerConfig.getInstance().setBackgroundTransparent(intValue);
				}
				types.recycle();
			}
		}
		
		resId = context.getResources().getIdentifier("textColor", "attr", context.getPackageName());
		if(resId > 0) {
			types = context.obtainStyledAttributes(attrs, new int[] { resId });
			if(types != null) {
				if(types.getIndexCount() > 0) {
					resIndex = types.getIndex(0);
					colorValue = types.getColor(resIndex, BannerConfig.getInstance().getTextColor());
					BannerConfig.getInstance().setTextColor(colorValue);
				}
				types.recycle();
			}
		}
		
		resId = context.getResources().getIdentifier("selectedColor", "attr", context.getPackageName());
		if(resId > 0) {
			types = context.obtainStyledAttributes(attrs, new int[] { resId });
			if(types != null) {
				if(types.getIndexCount() > 0) {
					resIndex = types.getIndex(0);
					colorValue = types.getColor(resIndex, BannerConfig.getInstance().getSelectedColor());
					BannerConfig.getInstance().setSelectedColor(colorValue);
				}
				types.recycle();
			}
		}
	}
}
