/*
 * Runs a host screen with a text line and a banner for product 12 in Robolectric, pointed at a
 * local stub server, and waits until the banner reports an ad. HostActivity builds the screen and
 * is also the banner's listener; its onReceiveAd sets the static flag that the test's wait loop
 * polls. After the wait the test prints what the server received, draws the decor view into a
 * bitmap and saves it as a PNG.
 */
package com.lanrivex.adscast.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivex.adscast.TestSupport;
import com.lanrivex.adscast.banner.AdkBannerView;
import com.lanrivex.adscast.banner.AdkListener;
import com.lanrivex.adscast.banner.BannerConfig;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AppSettings;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example host app: a screen holding a banner of product 12, run under Robolectric against the
 * ad-server stand-in. Surefire skips it by default; run it with
 * mvn -q test -Dtest=ExampleHostRun
 * It prints the banner's callbacks and writes target/example-host.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHostRun {
	/**
	 * Static so that the activity Robolectric creates and the test method share it; only
	 * onReceiveAd sets it.
	 */
	static boolean received = false;

	public static class HostActivity extends Activity implements AdkListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The product id goes into the shared config before the banner view is created and
			// attached.
			BannerConfig.getInstance().setProdId(12);
			LinearLayout screen = new LinearLayout(this);
			screen.setOrientation(LinearLayout.VERTICAL);
			TextView text = new TextView(this);
			text.setText("Host app");
			screen.addView(text);
			AdkBannerView banner = new AdkBannerView(this);
			banner.setListener(this);
			screen.addView(banner);
			setContentView(screen);
		}

		@Override
		public void onReceiveAd(AdkBannerView view) {
			System.out.println("host: onReceiveAd");
			received = true;
		}

		@Override
		public void onFailedAd(AdkBannerView view) {
			System.out.println("host: onFailedAd");
		}
	}

	@Test
	public void run() throws Exception {
		TestSupport.newProcess();
		AdServerStub server = TestSupport.startServer(org.robolectric.RuntimeEnvironment.getApplication());
		System.out.println("ad server stand-in at " + server.getBaseUrl());
		Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// Twenty seconds of wall-clock time bound the wait, so a banner that never gets an ad ends
		// the loop instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (!received && System.currentTimeMillis() < end) {
			TestSupport.awaitIdle();
			// Each pass lets background work settle, then advances the main looper's clock by one
			// refresh interval, read in seconds, so timed work posted to the main thread comes
			// due.
			ShadowLooper.idleMainLooper(AppSettings.getInstance().getRefreshInterval(), TimeUnit.SECONDS);
		}
		// Math.min keeps the 90-character cut valid for requests shorter than that.
		for (String request : server.requests)
			System.out.println("server got: " + request.substring(0, Math.min(request.length(), 90)));
		View screen = host.getWindow().getDecorView();
		// The decor view has been laid out by setup(), so its width and height give the bitmap's
		// size.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/example-host.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/example-host.png");
		server.stop();
	}
}
