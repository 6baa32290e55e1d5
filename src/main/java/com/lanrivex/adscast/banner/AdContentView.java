package com.lanrivex.adscast.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.lanrivex.adscast.AdsHolder;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.notify.FileHelper;
import com.lanrivex.adscast.notify.ViewEntry;
import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.observer.AdResponseHandler;
import com.lanrivex.adscast.strategy.ShowStrategy;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.IdSequence;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

/**
 * The banner's drawing surface. It is registered with ViewNotifier, driven through its
 * BannerHandler, draws the current ad with LogoBanner, and on a tap makes the ad's full-size file
 * ready before the popup opens. Every refresh interval of AppSettings it runs the show strategy
 * again.
 */
public class AdContentView extends View {
	BannerState animationState = null;
	private final BannerHandler handler;
	private final AdResponseHandler responseHandler;
	private final ContentLoader contentLoader = new ContentLoader();
	private AdkListener listener = null;
	private AdkBannerView adView = null;
	private ProgressBar progressBar = null;
	private AdsHolder currentAd = null;
	private AdKey wantedKey = null;
	private LogoBanner renderer = null;
	private boolean pressed = false;
	private int downloadTag = -1;
	private long shownAt = 0;

	/**
	 * Receives the ad keys and content requests that reach the view through ViewNotifier, on any
	 * thread; the loading itself runs on the view's handler.
	 */
	public final class ContentLoader {
		public final void loadAdKey(AdKey key) {
			wantedKey = key;
			load();
		}

		public final void loadContent() {
			wantedKey = null;
			load();
		}

		private void load() {
			if (animationState == null)
				animationState = BannerState._ADKPHRASE_LOAD;
			handler.sendEmptyMessage(100001);
		}
	}

	public AdContentView(Context context) {
		super(context);
		handler = new BannerHandler(this);
		responseHandler = new AdResponseHandler(this);
		ViewNotifier.getInstance().addView(this, responseHandler);
		handler.sendEmptyMessageDelayed(100004, refreshMillis());
	}

	public final void setListener(AdkListener listener, AdkBannerView adView) {
		this.listener = listener;
		this.adView = adView;
	}

	public final void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public static BannerState getState(AdContentView owner) {
		return owner.animationState;
	}

	static void loadAd(AdContentView owner) {
		owner.loadAd();
	}

	static void requestAd(AdContentView owner) {
		owner.requestAd();
	}

	static void handleAdMessage(AdContentView owner, Message msg) {
		owner.onDownloadMessage(msg);
	}

	public static Handler getMessageHandler(AdContentView owner) {
		return owner.handler;
	}

	public static ContentLoader getContentLoader(AdContentView owner) {
		return owner.contentLoader;
	}

	public static AdkListener getAdListener(AdContentView owner) {
		return owner.listener;
	}

	public static AdkBannerView getAdView(AdContentView owner) {
		return owner.adView;
	}

	public static AdsHolder getCurrentAd(AdContentView owner) {
		return owner.currentAd;
	}

	public static int getDownloadTag(AdContentView owner) {
		return owner.downloadTag;
	}

	private static long refreshMillis() {
		return AppSettings.getInstance().getRefreshInterval() * 1000L;
	}

	/**
	 * Shows the wanted key's ad when its files are ready, else the product's best active ad, else
	 * the default image. A newly shown ad counts as a visit; each load is reported as viewed.
	 */
	private void loadAd() {
		long productId = BannerConfig.getInstance().getProdId();
		AdSchedule schedule = wantedKey == null || wantedKey.productId != productId ? null : AdDatabase.loadSchedule(wantedKey);
		if (schedule == null || !schedule.isResourceReady())
			schedule = AdDatabase.findActiveSchedule(productId);
		AdSchedule shown = currentAd == null ? null : currentAd.getItem();
		long now = System.currentTimeMillis();
		if (schedule == null) {
			currentAd = null;
		} else {
			if (shown == null || shown.groupId != schedule.groupId || shown.formId != schedule.formId) {
				StatCounter.recordVisit(productId);
				shownAt = now;
			}
			currentAd = new AdsHolder(schedule);
			BannerReporter.sendLogViewed(productId, schedule.groupId, schedule.formId, shownAt, now);
		}
		renderer = null;
		invalidate();
	}

	private void requestAd() {
		handler.removeMessages(100004);
		ViewEntry.runStrategy(new ShowStrategy(BannerConfig.getInstance().getProdId(), IdSequence.nextSequence()));
		handler.sendEmptyMessageDelayed(100004, refreshMillis());
	}

	/**
	 * A tap on an ad: counted and reported, then the popup opens at once when the full-size file
	 * is there, or after it is downloaded.
	 */
	private void onTap() {
		if (currentAd == null)
			return;
		AdSchedule schedule = currentAd.getItem();
		StatCounter.recordClick(schedule.productId);
		BannerReporter.sendRequest(schedule.productId, "click", String.valueOf(schedule.formId));
		ResourceGroup group = AdDatabase.getResourceGroup(schedule.productId, schedule.groupId, schedule.resourceId);
		ResourceItem item = group == null ? null : group.findFirstFullSizeItem();
		if (item == null)
			return;
		if (item.downloadState != 0) {
			handler.sendMessage(handler.obtainMessage(100008, schedule));
		} else if (AppHolder.getInstance().getSession() != null) {
			animationState = BannerState._ADKPHRASE_FULLSIZE_LOADING;
			downloadTag = item.locatorId;
			progressBar.setProgress(0);
			progressBar.setVisibility(VISIBLE);
			String request = String.format("<DOWNLOAD prodId=\"%d\" url=\"%s\" filename=\"%s\" locId=\"%d\" reqId=\"%d\" prg=\"%s\"/>", schedule.productId,
					item.resourceUrl, ResourceGroup.buildFilePath(schedule.productId, item.locatorId), item.locatorId, IdSequence.nextSequence(), "on");
			AppHolder.getInstance().getSession().sendRequest(request, new FileHelper());
		}
	}

	/**
	 * Progress of the full-size download; when it is dropped the bar goes away and, if the file
	 * came, the popup opens.
	 */
	private void onDownloadMessage(Message msg) {
		ProcessResult result = (ProcessResult) msg.obj;
		if (result != ProcessResult.XSP_PROC_DROP) {
			progressBar.setProgress((result.ordinal() + 1) * 100 / ProcessResult.values().length);
			return;
		}
		progressBar.setProgress(100);
		progressBar.setVisibility(GONE);
		animationState = BannerState._ADKPHRASE_LOAD;
		downloadTag = -1;
		if (msg.arg1 == 0 && currentAd != null)
			handler.sendMessage(handler.obtainMessage(100008, currentAd.getItem()));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewNotifier.getInstance().addView(this, responseHandler);
		handler.removeMessages(100004);
		handler.sendEmptyMessageDelayed(100004, refreshMillis());
	}

	/**
	 * A banner taken off the screen gets no more messages and no longer asks for ads.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ViewNotifier.getInstance().removeView(this);
		handler.removeMessages(100004);
	}

	/**
	 * The configured background, then the ad (or the default image); the selected colour over it
	 * while pressed.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		if (renderer == null)
			renderer = new LogoBanner(new Rect(0, 0, getWidth(), getHeight()), currentAd);
		canvas.drawColor(BannerConfig.getInstance().getBackgroundColor());
		if (pressed)
			renderer.drawBackground(canvas);
		else
			renderer.drawContent(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			performClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		onTap();
		return true;
	}
}
