package com.lanrivex.adscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SmsManager;

import com.lanrivex.adscast.banner.AdkBannerView;
import com.lanrivex.adscast.banner.BannerConfig;
import com.lanrivex.adscast.banner.BannerSizes;
import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.notify.ViewEntry;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.AdSession;
import com.lanrivex.adscast.service.observer.AdCallback;
import com.lanrivex.adscast.strategy.ShowStrategy;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SessionExchangeTest {
	private Application app;
	private AdServerStub server;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.newProcess();
		server = TestSupport.startServer(app);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.awaitIdle();
		server.stop();
	}

	@Test
	public void firstBannerActivatesAndStoresTheForms() throws Exception {
		BannerConfig.getInstance().setProdId(12);
		new AdkBannerView(app);
		final AdKey key = new AdKey(12, 4, 101);
		TestSupport.await(() -> {
			if (!AdDatabase.exists(key))
				return false;
			ResourceGroup group = AdDatabase.getResourceGroup(12, 4, "pkg101");
			return group != null && group.hasReadyItem();
		});
		String log = String.join("\n", server.requests);
		assertTrue(log, log.matches("(?s).*/getform .*/active .*<ACTIVATE prodId=\"12\".*/getform .*GET /files/banner101.png.*"));
		assertFalse(log.contains("full101"));
		AdSchedule form = AdDatabase.loadSchedule(key);
		assertEquals("10086", form.board.phone);
		assertEquals(400, form.priority);
		ResourceGroup group = AdDatabase.getResourceGroup(12, 4, "pkg101");
		ResourceItem banner = group.items.get(0);
		assertEquals(1, banner.getSizeCategory());
		assertEquals(3, banner.getFileType());
		assertTrue(new File(ResourceGroup.buildFilePath(12, banner.locatorId)).length() > 0);
		assertEquals(0, group.findFirstFullSizeItem().downloadState);
		AdRegistry registry = new AdCacheDao().getRegistry(12);
		assertEquals(5, registry.dailyLimit);
		assertEquals(server.getBaseUrl() + "/profile/12", registry.profileUrl);
	}

	@Test
	public void bannersRegisterTheirProductAndSizes() throws Exception {
		BannerConfig.getInstance().setProdId(12);
		new AdkBannerView(app);
		int width = DeviceIdentity.getScreenWidth(), height = DeviceIdentity.getScreenHeight();
		String sizes = width + "*" + BannerSizes.getAdHeight(width, height) + "," + width + "*" + height;
		assertEquals(sizes, new AdCacheDao().getRegistry(12).sizeList);
		TestSupport.await(() -> String.join("\n", server.requests).contains("<REGISTER prodId=\"12\" size=\"" + sizes + "\""));
		BannerConfig.getInstance().setRefreshInterval(50);
		new AdkBannerView(app);
		assertEquals(width + "*50," + width + "*" + height, new AdCacheDao().getRegistry(12).sizeList);
	}

	@Test
	public void billingTypeUsesUpTheDailyLimit() throws Exception {
		BannerConfig.getInstance().setProdId(12);
		new AdkBannerView(app);
		TestSupport.await(() -> AdDatabase.exists(new AdKey(12, 4, 101)) && new AdCacheDao().getRegistry(12).dailyLimit == 5);
		// a get-form still running would refuse the strategy's equal one
		TestSupport.awaitIdle();
		AdDatabase.clearProduct(12);
		// no stored form: the show strategy asks again, now as an activated device
		ViewEntry.runStrategy(new ShowStrategy(12, 1));
		TestSupport.await(() -> StatCounter.getDailyUsage(12) == 5);
	}

	@Test
	public void failedDownloadLeavesNoFileAndNoResultCode() throws Exception {
		AppHolder.getInstance().initSession();
		final String target = ResourceGroup.buildFilePath(12, 77);
		final AdEvent[] done = new AdEvent[1];
		AppHolder.getInstance().getSession().sendRequest("<DOWNLOAD prodId=\"12\" url=\"" + server.getBaseUrl() + "/files/missing.png\" filename=\""
				+ target + "\" locId=\"77\" reqId=\"1\" prg=\"off\"/>", event -> done[0] = event);
		TestSupport.await(() -> done[0] != null);
		assertEquals(null, done[0].payload.code);
		assertFalse(new File(target).exists());
	}

	@Test
	public void smsEventsAreSentThroughSmsManagerAndEqualOnesRefused() throws Exception {
		AppHolder.getInstance().initSession();
		AdSession session = AppHolder.getInstance().getSession();
		final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1);
		final AdCallback record = event -> {
			ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			sent.add(last == null ? "none" : last.getDestinationAddress() + ":" + last.getText());
			shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		};
		assertTrue(session.sendRequest("<SMS address=\"10010\" text=\"balance\"/>", event -> {
			record.handleEvent(event);
			running.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}));
		running.await();
		// the first is still running: a different one waits, an equal one is refused
		assertFalse(session.sendRequest("<SMS address=\"10010\" text=\"balance\"/>"));
		assertTrue(session.sendRequest("<SMS address=\"\" text=\"none\"/>", record));
		assertTrue(session.sendRequest("<SMS address=\"10010\" text=\"bill\"/>", record));
		assertFalse(session.sendRequest("<SMS address=\"10010\" text=\"bill\"/>"));
		release.countDown();
		TestSupport.await(() -> sent.size() == 3);
		assertEquals(Arrays.asList("10010:balance", "none", "10010:bill"), sent);
	}
}
