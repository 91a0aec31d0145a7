package com.dalnetix.bcc.es.services.local;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.CacheEntryDao;
import com.dalnetix.bcc.es.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	@Test
	public void theCacheCheckStoresEachServicesDate() {
		DatabaseHelper.getInstance(app).getWritableDatabase().delete("cache_entries", null, null);
		Robolectric.buildService(CheckCacheService.class).create().startCommand(0, 1);
		CacheEntryDao entries = new CacheEntryDao(DatabaseHelper.getInstance(app));
		SpiceHost.until(() -> entries.getByService("adbanner/banners").getId() != 0
				&& entries.getByService("route/routes").getId() != 0);
		assertTrue(entries.getByService("route/routes").getStartTime() > 0);
	}
}
