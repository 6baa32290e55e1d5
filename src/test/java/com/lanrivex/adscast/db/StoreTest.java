package com.lanrivex.adscast.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivex.adscast.TestSupport;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.notify.FileHelper;
import com.lanrivex.adscast.utils.AdDisplayState;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	/** Form 101 of product 12 in the group with one banner-size resource at location 5. */
	private static void storeForm(int groupId) {
		AdSchedule form = new AdSchedule();
		form.productId = 12;
		form.groupId = groupId;
		form.formId = 101;
		form.resourceId = "pkg";
		form.board = new AdRecord();
		AdDatabase.saveSchedule(form);
		ResourceGroup group = new ResourceGroup();
		group.groupName = "pkg";
		ResourceItem item = new ResourceItem(group);
		item.sizeMode = "bannerSize";
		item.mimeType = "text/url";
		item.resourceUrl = "http://ads.example/banner.png";
		item.locatorId = 5;
		group.addItem(item);
		AdDatabase.saveDataPackage(12, groupId, group);
	}

	@Test
	public void downloadedResourceMakesTheFormActive() throws Exception {
		storeForm(4);
		assertFalse(AdDatabase.loadSchedule(new AdKey(12, 4, 101)).isActiveNow());
		assertNull(AdDatabase.findActiveSchedule(12));
		AdDatabase.markDownloaded(5, "http://ads.example/banner.png");
		ResourceItem item = AdDatabase.getResourceGroup(12, 4, "pkg").items.get(0);
		assertEquals(1, item.downloadState);
		assertEquals(3, item.getFileType());
		assertEquals(101, AdDatabase.findActiveSchedule(12).formId);
	}

	@Test
	public void dayPatternsAndEndDatesDecideTheSelection() throws Exception {
		storeForm(1);
		AdDatabase.markDownloaded(5, "http://ads.example/banner.png");
		AdSchedule form = AdDatabase.loadSchedule(new AdKey(12, 1, 101));
		form.timesLimit = form.dailyLimit = 9;
		form.endDate = new Date(System.currentTimeMillis() + 24L * 3600 * 1000);
		assertTrue(form.isActiveNow());
		// every day but today: of the month (day 1 is bit 31), then of the week (Monday is bit 31)
		Calendar now = Calendar.getInstance();
		form.monthDayPattern = 0xFFFFFFFEL & ~(0x80000000L >> (now.get(Calendar.DAY_OF_MONTH) - 1));
		assertFalse(form.isActiveNow());
		form.monthDayPattern = 0;
		form.weekDayPattern = 0xFE000000L & ~(0x80000000L >> ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		assertFalse(form.isActiveNow());

		// equal priority: the one ending first, a Saturday, before the one ending the Monday after
		AdSchedule first = new AdSchedule(), later = new AdSchedule();
		first.endDate = new Date(2030 - 1900, 0, 5);
		later.endDate = new Date(2030 - 1900, 0, 7);
		assertTrue(first.hasHigherPriorityThan(later, PolicyMode._POLICYMODE_BANNER));
		assertFalse(later.hasHigherPriorityThan(first, PolicyMode._POLICYMODE_BANNER));
	}

	@Test
	public void clearProductRemovesRowsAndFiles() throws Exception {
		storeForm(4);
		File file = new File(ResourceGroup.buildFilePath(12, 5));
		FileHelper.copyFile("stubs/data/files/banner101.png", file.getPath());
		AdDatabase.markDownloaded(5, "http://ads.example/banner.png");
		AdDatabase.clearProduct(12);
		assertFalse(AdDatabase.exists(new AdKey(12, 4, 101)));
		assertNull(AdDatabase.getResourceGroup(12, 4, "pkg"));
		assertFalse(file.exists());
	}

	@Test
	public void tracesStopAtFifty() throws Exception {
		for (int i = 0; i < 55; i++)
			new AdDisplayState().saveIfUnderLimit();
		assertEquals(50, AdDatabase.getDisplayStateCount(-1));
	}

	@Test
	public void countersKeepTotalsAndStartEachDayAtZero() throws Exception {
		StatCounter.recordVisit(12);
		StatCounter.recordVisit(12);
		StatCounter.recordClick(12);
		StatCounter.addUsage(12, 3);
		StatRecord record = new StatRecord(new StatCounter(), 12);
		assertEquals(2, record.visits);
		assertEquals(1, record.clicks);
		assertEquals(3, record.dailyUsage);
		record.date = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		record.save();
		StatCounter.recordVisit(12);
		record = new StatRecord(new StatCounter(), 12);
		assertEquals(1, record.visits);
		assertEquals(3, record.totalVisits);
		assertEquals(0, record.clicks);
		assertEquals(1, record.totalClicks);
		assertEquals(0, StatCounter.getDailyUsage(12));
		assertTrue(record.totalUsage == 3);
		StatCounter.resetStats(12);
		assertEquals(0, new StatRecord(new StatCounter(), 12).totalVisits);
	}
}
