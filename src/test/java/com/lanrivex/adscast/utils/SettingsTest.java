/*
 * Checks that app settings, device identity, app config, ad settings and the counters keep or
 * regain their values across TestSupport.newProcess(), either from saved files and preferences or
 * by reading them again. The set helper writes private fields by reflection, so a settings object
 * or a sequence's state can be shaped without a public setter.
 */
package com.lanrivex.adscast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanrivex.adscast.TestSupport;

import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings and identity persist in their files and preferences and come back in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.newProcess();
	}

	/**
	 * getDeclaredField looks only in the object's own class, so inherited fields cannot be set
	 * this way.
	 */
	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	public void appSettingsComeBackInANewProcess() throws Exception {
		AppSettings settings = AppSettings.getInstance();
		settings.setBirthday("1990-05-07");
		settings.setGender("female");
		settings.setTimeout(5);
		settings.setFlag(0x20, true);
		settings.setSubscriberId("460001234567890");
		settings.save();
		TestSupport.newProcess();
		settings = AppSettings.getInstance();
		// Date(90, 4, 7) counts years from 1900 and months from zero, which is how it matches the
		// saved birthday string.
		assertEquals(new Date(90, 4, 7), settings.getBirthday());
		assertEquals("female", settings.getGender());
		assertEquals(10, settings.getTimeout());
		assertEquals(0x20, settings.getFlags());
		assertEquals("460001234567890", settings.getSubscriberId());
		// the subscriber id falls back to the stored one
		assertEquals("460001234567890", DeviceIdentity.getInstance().getSubscriberId());
	}

	@Test
	public void subscriberIdComesFromTheSimOrIsMadeUp() throws Exception {
		// With no subscriber id from the SIM, the identity makes one up that starts with android;
		// the test then sets a SIM id and reads it in a new process.
		assertTrue(DeviceIdentity.getInstance().getSubscriberId().startsWith("android"));
		TestSupport.newProcess();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460009876543210");
		assertEquals("460009876543210", DeviceIdentity.getInstance().getSubscriberId());
	}

	@Test
	public void appConfigHasDefaultsUntilThePreferencesSayOtherwise() throws Exception {
		// read as an app built for Android 7 or later reads them
		app.getApplicationInfo().targetSdkVersion = 24;
		assertEquals(1, AppConfig.getProductId());
		assertEquals("http://test.portal.example", AppConfig.getServerPortal());
		assertEquals("/adservice1/active", AppConfig.getServerUrlActive());
		assertEquals("/adservice1/nope", AppConfig.getServerUrlNope());
		assertEquals("/adservice1/getform", AppConfig.getServerUrlGetform());
		// Values written to the Config preferences replace the defaults on the next read, without
		// a new process.
		app.getSharedPreferences("Config", 0).edit().putLong("productId", 12).putString("profileName", "other.data").commit();
		assertEquals(12, AppConfig.getProductId());
		assertEquals("other.data", AppConfig.getProfileName());
	}

	@Test
	public void adSettingsReadTheirFile() throws Exception {
		assertEquals(3, AdSettings.getInstance().getMaxDisplayCount());
		assertEquals(20, AdSettings.getInstance().getMaxCacheSize());
		// The private constructor builds an AdSettings whose two fields are then set and
		// serialised into the settings file.
		Constructor<AdSettings> constructor = AdSettings.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		AdSettings written = constructor.newInstance();
		set(written, "maxCacheSize", 7);
		set(written, "minIntervalMinutes", 2);
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput(AppConfig.getSettingsName(), 0));
		out.writeObject(written);
		out.close();
		// getInstance is asked again in the same process and returns the values from the file just
		// written.
		assertEquals(7, AdSettings.getInstance().getMaxCacheSize());
		assertEquals(2, AdSettings.getInstance().getMinIntervalMinutes());
	}

	@Test
	public void countersPersistAndTheDailyOneStartsOver() throws Exception {
		assertEquals(1, Numerator.incrementAndSave());
		assertEquals(2, Numerator.incrementAndSave());
		assertEquals(1, TimeSequence.nextSequence());
		assertEquals(2, TimeSequence.nextSequence());
		TestSupport.newProcess();
		// Both counters continue from their saved values after the new process.
		assertEquals(3, Numerator.incrementAndSave());
		assertEquals(3, TimeSequence.nextSequence());
		// The private singleton's lastDate is moved back one day, so the next call sees a new day
		// and restarts at 1.
		Field instance = TimeSequence.class.getDeclaredField("instance");
		instance.setAccessible(true);
		set(instance.get(null), "lastDate", new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		assertEquals(1, TimeSequence.nextSequence());
		// IdSequence starts from whatever is stored, so only the step of one is checked.
		int next = IdSequence.nextSequence();
		assertEquals(next + 1, IdSequence.nextSequence());
	}
}
