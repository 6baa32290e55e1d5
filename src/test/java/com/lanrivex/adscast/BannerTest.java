package com.lanrivex.adscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.banner.AdContentView;
import com.lanrivex.adscast.banner.AdkBannerView;
import com.lanrivex.adscast.banner.AdkListener;
import com.lanrivex.adscast.banner.BannerConfig;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.ResourceGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest implements AdkListener {
	private Application app;
	private AdServerStub server;
	private final List<String> callbacks = new ArrayList<String>();

	@Override
	public void onReceiveAd(AdkBannerView view) {
		callbacks.add("received");
	}

	@Override
	public void onFailedAd(AdkBannerView view) {
		callbacks.add("failed");
	}

	@Before
	public void setUp() throws Exception {
		app = TestSupport.newProcess();
		server = TestSupport.startServer(app);
		BannerConfig.getInstance().setProdId(12);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.awaitIdle();
		server.stop();
	}

	private static AdContentView content(AdkBannerView banner) {
		return (AdContentView) banner.findViewById(5001);
	}

	/** Lays the banner out 480 wide and draws its content view. */
	private static Bitmap draw(AdkBannerView banner) {
		banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
		banner.layout(0, 0, 480, banner.getMeasuredHeight());
		AdContentView content = content(banner);
		Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A banner for product 12 whose ad the stand-in delivered and that shows it. */
	private AdkBannerView bannerShowingAd() throws Exception {
		AdkBannerView banner = new AdkBannerView(app);
		banner.setListener(this);
		TestSupport.await(() -> {
			ResourceGroup group = AdDatabase.getResourceGroup(12, 4, "pkg101");
			return group != null && group.hasReadyItem();
		});
		// the banner asks again every refresh interval
		ShadowLooper.idleMainLooper(AppSettings.getInstance().getRefreshInterval(), TimeUnit.SECONDS);
		TestSupport.await(() -> callbacks.contains("received"));
		return banner;
	}

	@Test
	public void xmlAttributesLandInBannerConfigAndBuildTheViews() throws Exception {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.backgroundColor, "#ff112233")
				.addAttribute(R.attr.backgroundTransparent, "128").addAttribute(R.attr.textColor, "#ff445566")
				.addAttribute(R.attr.selectedColor, "#80778899").build();
		BannerConfig.getInstance().setBirthday("1990-05-07");
		BannerConfig.getInstance().setGender(true);
		AdkBannerView banner = new AdkBannerView(app, attrs);
		assertEquals(0xff112233, BannerConfig.getInstance().getBackgroundColor());
		assertEquals(128, BannerConfig.getInstance().getBackgroundTransparent());
		assertEquals(0xff445566, BannerConfig.getInstance().getTextColor());
		assertEquals(0x80778899, BannerConfig.getInstance().getSelectedColor());
		ProgressBar bar = (ProgressBar) banner.getChildAt(0);
		assertEquals(5000, bar.getId());
		assertEquals(View.GONE, bar.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getChildAt(1).getLayoutParams();
		assertEquals(5001, banner.getChildAt(1).getId());
		assertEquals(36, params.height);
		assertEquals(5000, params.getRules()[RelativeLayout.BELOW]);
		assertEquals(app, AppHolder.getInstance().getContext());
		assertNotNull(AppHolder.getInstance().getSession());
		assertEquals(90, AppSettings.getInstance().getBirthday().getYear());
		assertEquals("male", AppSettings.getInstance().getGender());
	}

	@Test
	public void deliveredAdIsDrawnAndReported() throws Exception {
		AdkBannerView banner = bannerShowingAd();
		assertEquals(List.of("failed", "received"), callbacks);
		Bitmap drawn = draw(banner);
		assertEquals(Color.rgb(0, 160, 0), drawn.getPixel(20, drawn.getHeight() / 2));
		// pressed, the selected colour lies over the ad
		content(banner).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
		assertNotEquals(Color.rgb(0, 160, 0), draw(banner).getPixel(20, drawn.getHeight() / 2));
		TestSupport.await(() -> String.join("\n", server.requests).contains("<LOGVIEWED prodId=\"12\" groupid=\"4\" formid=\"101\""));
	}

	@Test
	public void noAdAndNoServerGivesFailedAndTheDefaultImage() throws Exception {
		server.stop();
		AdkBannerView banner = new AdkBannerView(app);
		banner.setListener(this);
		TestSupport.await(() -> callbacks.contains("failed"));
		ShadowLooper.idleMainLooper(AppSettings.getInstance().getRefreshInterval(), TimeUnit.SECONDS);
		TestSupport.awaitIdle();
		assertEquals(List.of("failed", "failed"), callbacks);
		Bitmap drawn = draw(banner);
		Bitmap image = MyAdkResourceManager.loadImage("adpoohad36.png");
		assertEquals(image.getPixel(20 * image.getWidth() / drawn.getWidth(), 18), drawn.getPixel(20, 18));
		server = TestSupport.startServer(app);
	}

	@Test
	public void tapDownloadsTheFullSizeFileThenOpensThePopupOnce() throws Exception {
		AdkBannerView banner = bannerShowingAd();
		ProgressBar bar = (ProgressBar) banner.getChildAt(0);
		content(banner).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(0, bar.getProgress());
		// let the download finish without running the banner's messages, then run them one by one
		long end = System.currentTimeMillis() + 10000;
		while (!String.join("\n", server.requests).contains("GET /files/full101.gif") && System.currentTimeMillis() < end)
			Thread.sleep(20);
		Thread.sleep(500);
		int last = 0;
		end = System.currentTimeMillis() + 10000;
		while (bar.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertTrue(bar.getProgress() >= last);
			last = bar.getProgress();
		}
		assertEquals(100, last);
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopAdsActivity.class.getName(), popup.getComponent().getClassName());
		AdStatisticsVo vo = (AdStatisticsVo) popup.getSerializableExtra("vo");
		assertEquals(101, vo.formId);
		assertEquals("10086", vo.phone);
		assertEquals(4, vo.fileType);
		assertTrue(String.join("\n", server.requests).contains("<REQUEST prodId=\"12\" cmd=\"click\" para=\"101\""));
		// the popup is open: a second tap opens none
		content(banner).performClick();
		TestSupport.awaitIdle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// closed, but the host set flag 0x20: none either
		AppHolder.getInstance().setCurrentSchedule(null);
		AppSettings.getInstance().setFlag(0x20, true);
		content(banner).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(AdDatabase.exists(new AdKey(12, 4, 101)));
	}
}
