package com.lanrivex.adscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.model.AdRecordManager;
import com.lanrivex.adscast.notify.FileHelper;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;
import com.lanrivex.adscast.view.AdsMaxView2;
import com.lanrivex.adscast.view.ActionGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.newProcess();
	}

	/** Stores form 101 of product 12 with its full-size image downloaded, as the session does. */
	private AdSchedule storedAd(AdRecord board) {
		AdSchedule form = new AdSchedule();
		form.productId = 12;
		form.groupId = 4;
		form.formId = 101;
		form.resourceId = "pkg101";
		form.board = board;
		long master = AdDatabase.saveSchedule(form);
		ResourceGroup group = new ResourceGroup();
		group.groupName = "pkg101";
		ResourceItem item = new ResourceItem(group);
		item.sizeMode = "fullSize";
		item.mimeType = "http://ads.example/files/banner101.png";
		item.locatorId = 5;
		item.downloadState = 1;
		group.addItem(item);
		AdRegistry.saveResources(master, group);
		FileHelper.copyFile("stubs/data/files/banner101.png", ResourceGroup.buildFilePath(12, 5));
		return AdDatabase.loadSchedule(new AdKey(12, 4, 101));
	}

	private ActivityController<PopAdsActivity> popup(AdSchedule ad) {
		Intent intent = new Intent(app, PopAdsActivity.class).putExtra("vo", AdRecordManager.createRecord(ad));
		return Robolectric.buildActivity(PopAdsActivity.class, intent).setup();
	}

	private static ActionGridView grid(PopAdsActivity activity) {
		return ((AdsMaxView2) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).itemList;
	}

	private static List<Object> keys(ActionGridView grid) {
		List<Object> keys = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			keys.add(grid.getAdapter().getItem(i));
		return keys;
	}

	private static Intent tap(PopAdsActivity activity, String key) {
		ActionGridView grid = grid(activity);
		grid.performItemClick(null, keys(grid).indexOf(key), 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void actionsOfTheAdStartTheirScreensAndLeaveTheirTrace() throws Exception {
		AdRecord board = new AdRecord();
		board.phone = "10086";
		board.sms = "10010";
		board.url = "shop.example/buy";
		board.latitude = 31.5f;
		board.longitude = 121.25f;
		ActivityController<PopAdsActivity> controller = popup(storedAd(board));
		PopAdsActivity activity = controller.get();
		ActionGridView grid = grid(activity);
		assertEquals(List.of("SAVE", "WALL", "PHONE", "SMS", "WEB", "MAP"), keys(grid));
		// a tap on the image shows the grid, another hides it
		View image = ((AdsMaxView2) grid.getParent()).getChildAt(0);
		image.performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		image.performClick();
		assertEquals(View.INVISIBLE, grid.getVisibility());

		assertEquals("tel:10086", tap(activity, "PHONE").getData().toString());
		Intent sms = tap(activity, "SMS");
		assertEquals("smsto:10010", sms.getData().toString());
		assertEquals("10010", sms.getStringExtra("address"));
		Intent web = tap(activity, "WEB");
		assertEquals(AdsWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/buy", web.getStringExtra("web_url"));
		assertEquals("geo:31.5,121.25?z=15", tap(activity, "MAP").getData().toString());

		controller.pause().stop().destroy();
		String traces = AdDatabase.listTraces();
		assertTrue(traces, traces.startsWith("<trace productid=\"12\" groupid=\"4\" formid=\"101\""));
		for (String column : new String[] { "bannerclickviewopen", "bannerclickviewclose", "dialopen", "dialclose", "sms", "webaccessed", "location" })
			assertTrue(column, traces.contains(" " + column + "="));
		assertEquals(null, AppHolder.getInstance().getCurrentSchedule());
		assertEquals(1, StatCounter.getDailyUsage(12));
	}

	@Test
	public void adWithoutContactsOffersSaveAndWallpaper() throws Exception {
		ActivityController<PopAdsActivity> controller = popup(storedAd(new AdRecord()));
		PopAdsActivity activity = controller.get();
		assertEquals(List.of("SAVE", "WALL"), keys(grid(activity)));
		tap(activity, "SAVE");
		assertEquals("保存广告图片成功！", ShadowToast.getTextOfLatestToast());
		File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "12_101_banner101.png");
		assertEquals(new File("stubs/data/files/banner101.png").length(), saved.length());
		try {
			tap(activity, "WALL");
		} catch (NoClassDefFoundError e) {
			// this android-all lacks a class that WallpaperManager loads; the trace is taken before
		}
		controller.pause().stop().destroy();
		assertTrue(AdDatabase.listTraces().contains(" saved="));
		assertTrue(AdDatabase.listTraces().contains(" background="));
	}

	@Test
	public void webScreenLoadsThePageAndKeepsItsLinks() throws Exception {
		Intent intent = new Intent(app, AdsWebViewActivity.class).putExtra("web_url", "http://shop.example/page.html");
		AdsWebViewActivity activity = Robolectric.buildActivity(AdsWebViewActivity.class, intent).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://shop.example/page.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/next.html"));
		assertEquals("http://shop.example/next.html", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getDownloadListener().onDownloadStart("http://shop.example/file.zip", "", "", "application/zip", 10);
		assertNull(shadowOf(activity).getNextStartedActivity());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		assertEquals("退出", menu.getItem(3).getTitle());
	}

	@Test
	public void apkAddressShowsProgressThenItsStatusText() throws Exception {
		AdServerStub server = TestSupport.startServer(app);
		Intent intent = new Intent(app, AdsWebViewActivity.class).putExtra("web_url", server.getBaseUrl() + "/files/app.apk");
		AdsWebViewActivity activity = Robolectric.buildActivity(AdsWebViewActivity.class, intent).setup().get();
		assertEquals(8000, activity.progressBar.getId());
		final TextView tip = activity.tipView;
		// no writable SD card on this machine, or the stand-in has no such file
		TestSupport.await(() -> activity.progressBar.getVisibility() == View.GONE);
		String expected = new File("/sdcard").canWrite() ? "请求错误，安装应用程序失败" : "需要有SD卡，才能下载app.apk";
		assertEquals(expected, tip.getText().toString());
		server.stop();
	}
}
