/*
 * Feeds hand-built ad-server answers for product 12 through the get-form agent's disposal and
 * checks what lands in the database, the registry, the view notifier and the trace store. The
 * answer helper wraps a body in a protocol envelope that carries a success result and disposes it
 * as a get-form reply. The form helper builds a body with one form delivery and the data package
 * its resourceId names. The last two tests drive the agents and the entry queue directly.
 */
package com.lanrivex.adscast.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.lanrivex.adscast.TestSupport;
import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.service.observer.AdResponseHandler;
import com.lanrivex.adscast.service.xspagent.ActivationAgent;
import com.lanrivex.adscast.service.xspagent.DownloadAgent;
import com.lanrivex.adscast.service.xspagent.GetFormAgent;
import com.lanrivex.adscast.service.xspagent.NopeAgent;
import com.lanrivex.adscast.service.xspstack.AgentDisposalMethod;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AdDisplayState;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.ResourceGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Answers of the ad server read through AgentDisposalMethod, XmlTagParser and the observers, as a
 * get-form exchange of product 12 reads them. Their data is full-size, which the banner policy does
 * not download ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerParsingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	/**
	 * Only productId is set on the event; the bytes are passed as UTF-8.
	 */
	private static void answer(String body) throws Exception {
		GetFormEntry event = new GetFormEntry(null);
		event.productId = 12;
		String xml = "<xsp-protocol><result code=\"000000\"/>" + body + "</xsp-protocol>";
		new AgentDisposalMethod(new GetFormAgent(event)).dispose(xml.getBytes("UTF-8"));
	}

	/**
	 * The form's resourceId p<id> equals the dataPackage id, which is how the package is later
	 * found for the form; its one data item is a 480x72 full-size image URL.
	 */
	private static String form(String id, String attributes, String children) {
		return "<body><formDeliveries><form id=\"" + id + "\" type=\"ads\" resourceId=\"p" + id + "\"" + attributes + ">" + children
				+ "</form></formDeliveries><dataDeliveries><dataPackage id=\"p" + id + "\"><data name=\"fullSize\" mimetype=\"text/url\""
				+ " width=\"480\" height=\"72\">http://ads.example/b" + id + ".png</data></dataPackage></dataDeliveries></body>";
	}

	@Test
	public void formIsStoredWithItsBoardPatternAndPackage() throws Exception {
		answer(form("7", "", "<priority>urgent</priority><momentStrategy pattern=\"1-3,31\"/><phone>10086</phone>"
				+ "<webUrl>shop.example</webUrl><latitude>31.5</latitude><longitude>x</longitude>"));
		// Pattern 1-3,31 sets bits 31, 30 and 29 for days 1 to 3, giving 0xE0000000, and bit 1 for
		// day 31, giving 0x2, so 0xE0000002 in all; urgent is stored as priority 500.
		AdSchedule form = AdDatabase.loadSchedule(new AdKey(12, 1, 7));
		assertEquals(500, form.priority);
		// day 1 is bit 31, day 31 bit 1
		assertEquals(0xE0000002L, form.monthDayPattern);
		assertEquals("10086", form.board.phone);
		assertEquals("shop.example", form.board.url);
		assertEquals(31.5f, form.board.latitude, 0);
		// The longitude x does not parse as a number and is stored as Float.MAX_VALUE.
		assertEquals(Float.MAX_VALUE, form.board.longitude, 0);
		assertEquals(1, form.board.adType);
		// The group is looked up by the resourceId p7; its full-size item falls in size category
		// 2.
		ResourceGroup group = AdDatabase.getResourceGroup(12, 1, "p7");
		assertEquals("http://ads.example/b7.png", group.items.get(0).resourceUrl);
		assertEquals(2, group.items.get(0).getSizeCategory());
	}

	@Test
	public void unknownPriorityTakesTheLowestLevel() throws Exception {
		// soon matches no known level, so the priority falls to 200, the lowest.
		answer(form("7", "", "<priority>soon</priority>"));
		assertEquals(200, AdDatabase.loadSchedule(new AdKey(12, 1, 7)).priority);
	}

	@Test
	public void resentFormReplacesTheStoredOneAndDefaultReplacesItsGroup() throws Exception {
		answer(form("7", "", "<phone>1</phone>"));
		answer(form("7", "", "<phone>2</phone>"));
		// Sending form 7 twice leaves one row under middle key value 1, holding the later phone.
		assertEquals(1, AdDatabase.countForm(12, 1));
		assertEquals("2", AdDatabase.loadSchedule(new AdKey(12, 1, 7)).board.phone);
		answer(form("8", " default=\"true\"", ""));
		answer(form("9", " default=\"true\"", ""));
		// Default forms are stored under middle key value 4 and a newer one replaces the older, so
		// only form 9 remains there while form 7 is untouched.
		assertEquals(1, AdDatabase.countForm(12, 4));
		assertTrue(AdDatabase.exists(new AdKey(12, 4, 9)));
		assertTrue(AdDatabase.exists(new AdKey(12, 1, 7)));
	}

	@Test
	public void productConfigUpgradeAndActionsChangeTheStore() throws Exception {
		// The registry row for product 12 is created first; the productConfig in the answer then
		// updates it.
		new AdCacheDao().addRegistry(12, "480*72,480*800");
		answer(form("7", "", "") + "<productConfig id=\"12\"><dailyLimit>7</dailyLimit><profileURL>http://p/12</profileURL></productConfig>"
				+ "<clientUpgradeDetails><version>2.0</version></clientUpgradeDetails>"
				+ "<clientUpgradeDetails><version>2.1</version><downloadURL>http://u/2.1.apk</downloadURL><strategy>demanded</strategy></clientUpgradeDetails>"
				+ "<clientUpgradeDetails><version>2.2</version><strategy>optional</strategy></clientUpgradeDetails>");
		AdRegistry registry = new AdCacheDao().getRegistry(12);
		assertEquals(7, registry.dailyLimit);
		assertEquals("http://p/12", registry.profileUrl);
		// Of the three upgrade entries only 2.1 carries both the demanded strategy and a download
		// URL, and the query returns exactly that version.
		assertEquals("2.1", DatabaseUtils.stringForQuery(AdsCastDbHelper.getInstance(null).getReadableDatabase(),
				"SELECT group_concat(version) FROM myupgrade WHERE strategy=? AND downloadurl=?", new String[] { "demanded", "http://u/2.1.apk" }));

		AdSchedule form = AdDatabase.loadSchedule(new AdKey(12, 1, 7));
		// The schedule is removed and saved again with a counter of 3, so the reset action has a
		// nonzero value to clear.
		AdDatabase.removeKey(new AdKey(12, 1, 7));
		form.totalTimesExperienced = 3;
		AdDatabase.saveSchedule(form);
		answer("<action productId=\"12\">reset</action>");
		assertEquals(0, AdDatabase.loadSchedule(new AdKey(12, 1, 7)).totalTimesExperienced);
		answer("<action productId=\"12\">clear</action>");
		assertFalse(AdDatabase.exists(new AdKey(12, 1, 7)));
	}

	@Test
	public void stopListReachesTheRegisteredViews() throws Exception {
		answer(form("7", "", "") + form("8", "", ""));
		final List<Object> received = new ArrayList<Object>();
		// The handler records the message code and form id of each key the notifier passes to the
		// registered view.
		ViewNotifier.getInstance().addView(new android.view.View(AppHolder.getInstance().getContext()), new AdResponseHandler(null) {
			@Override
			public void onMessage(int what, Object obj) {
				received.add(what + " " + ((AdKey) obj).formId);
			}
		});
		answer("<stop>12</stop>");
		// The stop answer delivers code 1000 once for each stored form of product 12, here forms 7
		// and 8 in that order.
		assertEquals(List.of("1000 7", "1000 8"), received);
	}

	@Test
	public void acceptedLogsDropTheOldestTraces() throws Exception {
		for (int i = 1; i <= 3; i++) {
			AdDisplayState trace = new AdDisplayState();
			trace.formId = i;
			trace.saveIfUnderLimit();
		}
		answer("<logAccepted>2</logAccepted>");
		// logAccepted 2 removes the two oldest traces, those of forms 1 and 2, leaving only the
		// one for form 3.
		assertEquals(1, AdDatabase.getDisplayStateCount(-1));
		assertTrue(AdDatabase.listTraces().contains("formid=\"3\""));
	}

	@Test
	public void agentsPassOnFailedDisposalsAndTakeAnswersWithoutResult() throws Exception {
		ActivationEntry activation = new ActivationEntry(null);
		// An envelope with no result element is taken without error and leaves the activation
		// payload's code null.
		new AgentDisposalMethod(new ActivationAgent(activation)).dispose("<xsp-protocol/>".getBytes("UTF-8"));
		assertNull(activation.payload.code);

		// an answer that is no XML, and a file that cannot be written
		AdServerStub server = TestSupport.startServer(AppHolder.getInstance().getContext());
		try {
			DownloadEntry download = new DownloadEntry(null);
			download.info.name = "/no/such/folder/1001.dat";
			AdEvent[] events = { new ActivationEntry(null), new GetFormEntry(null), new NopeEntry(null), download };
			for (AdEvent event : events) {
				// Every event points at a PNG file on the server, so each agent gets an answer
				// that is not XML; the download also has a path whose folder does not exist.
				event.url = server.getBaseUrl() + "/files/banner101.png";
				event.message = "<REQUEST prodId=\"12\"/>";
			}
			assertThrows(DisposalException.class, () -> new ActivationAgent(events[0]).observe());
			assertThrows(DisposalException.class, () -> new GetFormAgent(events[1]).observe());
			assertThrows(DisposalException.class, () -> new NopeAgent(events[2]).observe());
			assertThrows(DisposalException.class, () -> new DownloadAgent(download).observe());
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void queueRefusesAnEqualEventAndOrdersByKind() throws Exception {
		EntryQueue queue = new EntryQueue();
		NopeEntry report = new NopeEntry(null);
		// This report and the next differ only in the case of the code, and the queue counts them
		// as equal and refuses the second.
		report.info.code = "LOGVIEWED";
		report.info.label = "12";
		report.info.value = "<LOGVIEWED prodId=\"12\"/>";
		assertTrue(queue.add(report));
		NopeEntry same = new NopeEntry(null);
		same.info.code = "logviewed";
		same.info.label = "12";
		same.info.value = "<LOGVIEWED prodId=\"12\"/>";
		assertFalse(queue.add(same));
		DownloadEntry download = new DownloadEntry(null);
		GetFormEntry forms = new GetFormEntry(null);
		ActivationEntry activation = new ActivationEntry(null);
		assertTrue(queue.add(download));
		assertTrue(queue.add(forms));
		assertTrue(queue.add(activation));
		// Entries come out ordered by type, activation, get-form, report, then download, whatever
		// the order they were added in.
		assertEquals(List.of(activation, forms, report, download), queue.entries);
	}
}
