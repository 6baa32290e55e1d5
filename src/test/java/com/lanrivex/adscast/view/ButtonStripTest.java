/*
 * Exercises the related-button strip of AdsMaxView and the call and web-link actions under
 * Robolectric. The strip test fills the view from a statistics record with a phone and an sms
 * number, shows it in an activity, then feeds synthetic touches to the button group and records
 * every message the view sends to its handler. The action tests give the SDK an activity as its
 * context and inspect the intents it starts.
 */
package com.lanrivex.adscast.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrivex.adscast.TestSupport;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonStripTest {
	private Application app;
	/**
	 * Filled by the view's event handler with each message's code and object, in arrival order.
	 */
	private final List<Object> keys = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		app = TestSupport.newProcess();
	}

	/**
	 * Every synthetic touch has y 25 and zero times and meta state; only the action and x change.
	 */
	private static MotionEvent touch(int action, float x) {
		return MotionEvent.obtain(0, 0, action, x, 25, 0);
	}

	@Test
	public void tapMovesTheFocusAndDragChoosesAButton() throws Exception {
		AdStatisticsVo vo = new AdStatisticsVo();
		vo.phone = "10086";
		vo.sms = "10010";
		AdsMaxView view = new AdsMaxView(app);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setAdsItemVo(vo);
		view.setCurrentIndex(0);
		view.setEventHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				keys.add(msg.what + " " + msg.obj);
			}
		});
		view.refreshLayout();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.setContentView(view);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		RelatedBtnGroup group = view.btnGroup;
		// With phone and sms set, four keys are visible, in this order.
		assertEquals(List.of("SAVE", "WALL", "PHONE", "SMS"), group.visibleKeys);

		// a tap on PHONE slides the focus there
		group.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, RelatedBtnGroup.indexToOffset(2) + 10));
		// Ten pixels past a button's offset lands inside that button; the animated focus image
		// shows while the focus moves.
		assertEquals(View.VISIBLE, group.animatedFocusImage.getVisibility());
		// One second of looper time lets the slide finish; a tap only moves the focus and sends no
		// message.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, group.getCurrentIndex());
		assertEquals(View.VISIBLE, group.focusImage.getVisibility());
		assertTrue(keys.isEmpty());

		// pressing the focus and dragging it onto SMS chooses SMS
		group.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, RelatedBtnGroup.indexToOffset(2) + 10));
		// Pressing the focus at index 2 and releasing it over index 3 selects SMS and sends code
		// 514 with the key name.
		group.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, RelatedBtnGroup.indexToOffset(3) + 10));
		group.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, RelatedBtnGroup.indexToOffset(3) + 10));
		assertEquals(3, group.getCurrentIndex());
		assertEquals(List.of("514 SMS"), keys);
		// The settled focus image sits exactly at the left offset of index 3.
		assertEquals(RelatedBtnGroup.indexToOffset(3), group.focusParams.leftMargin);
	}

	@Test
	public void callActionSavesItsTraceAndOpensTheDialer() throws Exception {
		// the host's own screen is the context it gave the SDK
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is given to the new process as its context, so the started intents are
		// recorded on it.
		TestSupport.newProcess(host);
		new CallAction(new ActionContext(), "10086").execute();
		Intent dial = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getData().toString());
		String traces = AdDatabase.listTraces();
		// The trace list must hold both the feedback and the dialclose attribute; the list itself
		// is the failure message.
		assertTrue(traces, traces.contains(" feedback=") && traces.contains(" dialclose="));
	}

	@Test
	public void webLinksKeepASecureAddressAndCompleteAPlainOne() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.newProcess(host);
		new WebLinkAction(new ActionContext(), "https://shop.example/a").execute();
		assertEquals("https://shop.example/a", shadowOf(host).getNextStartedActivity().getStringExtra("web_url"));
		new WebLinkTrackedAction(new ActionContext(), "https://shop.example/b").execute();
		assertEquals("https://shop.example/b", shadowOf(host).getNextStartedActivity().getStringExtra("web_url"));
		new WebLinkTrackedAction(new ActionContext(), "shop.example/c").execute();
		assertEquals("http://shop.example/c", shadowOf(host).getNextStartedActivity().getStringExtra("web_url"));
	}
}
