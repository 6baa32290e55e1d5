package com.lanrivex.adscast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.lanrivex.adscast.service.AdSession;
import com.lanrivex.adscast.service.EntryQueue;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.stubs.AdServerStub;
import com.lanrivex.adscast.utils.AppHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a fresh process for each test (the SDK's singletons cleared), the ad-server
 * stand-in started on this machine and named in AppConfig's serverPortal, and waiting for the
 * session's worker thread.
 */
public final class TestSupport {
	private static final String[] SINGLETONS = { "utils.AppHolder", "utils.AppSettings", "utils.AdSettings", "utils.AppConfig",
			"utils.DeviceIdentity", "utils.Numerator", "utils.TimeSequence", "banner.BannerConfig", "banner.BannerReporter",
			"notify.ViewNotifier", "service.xspagent.AgentContext", "provider.AdsCastDbHelper", "model.AdRecordManager" };

	private TestSupport() {
	}

	/** Clears the singletons and gives AppHolder the test application. */
	public static Application newProcess() throws Exception {
		return newProcess(RuntimeEnvironment.getApplication());
	}

	/** Clears the singletons and gives AppHolder the host's context. */
	public static Application newProcess(Context host) throws Exception {
		for (String name : SINGLETONS) {
			Field field = Class.forName("com.lanrivex.adscast." + name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		AppHolder.getInstance().setContext(host);
		return app;
	}

	public static AdServerStub startServer(Context context) throws Exception {
		AdServerStub server = new AdServerStub(0, new File("stubs/data"));
		context.getSharedPreferences("Config", 0).edit().putString("serverPortal", server.getBaseUrl()).commit();
		return server;
	}

	/** Waits until the session, if any, has no event queued or running. */
	public static void awaitIdle() throws Exception {
		final AdSession session = AppHolder.getInstance().getSession();
		if (session == null)
			return;
		Field queue = AdSession.class.getDeclaredField("queue");
		queue.setAccessible(true);
		final EntryQueue entries = (EntryQueue) queue.get(session);
		Field list = EntryQueue.class.getDeclaredField("entries");
		list.setAccessible(true);
		final List<?> waiting = (List<?>) list.get(entries);
		await(() -> waiting.isEmpty() && AgentContext.getInstance().getCurrentSession() == null);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			Thread.sleep(20);
		}
	}
}
