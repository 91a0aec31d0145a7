/*
 * Runs the DAOs against the app's single DatabaseHelper. The first test stores a ride and reads
 * its fields back, links a stage and a selected image through the ride's guid, updates its tags
 * and sync status, and deletes it together with its images. The second fills and clears the tag
 * table, then inserts a cache entry for one service and updates its content.
 */
package com.dalnetix.bcc.es.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.model.Reference;
import com.dalnetix.bcc.es.model.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RideDaoTest {

	/**
	 * Every DAO in these tests is built on this one helper, so both tests work on the same
	 * database.
	 */
	private final DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void aRideIsStoredFoundUpdatedAndDeletedWithItsStagesAndImages() {
		RideDao rides = new RideDao(helper);
		Activity2 ride = new Activity2();
		ride.setGuid("ride-1");
		ride.setDistance(1234.5);
		ride.setElapsed(60000);
		// Its first and last points.
		ride.setFirstPoint(7);
		ride.setLastPoint(9);
		// -1 is treated as a failed insert, so any other value means the ride row was written.
		assertTrue(rides.insertRide(ride) != -1);
		assertEquals(1234.5, rides.getRide("ride-1").getDistance(), 0.001);
		assertEquals(7, rides.getRide("ride-1").getFirstPoint());
		assertEquals(9, rides.getRide("ride-1").getLastPoint());
		// A ride that was just inserted is the first unsynced ride.
		assertEquals("ride-1", rides.getFirstUnsyncedRide().getGuid());

		Reference stage = new Reference();
		stage.setGuid("stage-1");
		stage.setRideGuid("ride-1");
		new StageDao(helper).insertStage(stage);
		Area photo = new Area();
		photo.setGuid("photo-1");
		photo.setRideGuid("ride-1");
		photo.setSelected(1);
		new ImageDao(helper).insert(photo);
		// countStages finds the single stage linked by the ride's guid. The image is linked the
		// same way and is checked after the delete.
		assertEquals(1, rides.countStages("ride-1"));

		rides.updateTags("1,3", "ride-1");
		rides.updateSyncStatus(1, "ride-1");
		assertEquals("1,3", rides.getRide("ride-1").getTagsIds());
		// After the sync status is set to 1, the ride still counts as a pending upload, while
		// getFirstUnsyncedStatus gives -1.
		assertTrue(rides.hasPendingUpload());
		assertEquals(-1, rides.getFirstUnsyncedStatus());

		rides.deleteRide("ride-1");
		// getRide still returns an object for a deleted guid; its null guid is what shows that no
		// row was found.
		assertNull(rides.getRide("ride-1").getGuid());
		// Deleting the ride also removes the images stored with its guid.
		assertTrue(new ImageDao(helper).getImagesByRide("ride-1").isEmpty());
	}

	@Test
	public void metadataTablesAreClearedAndFilled() {
		TagDao tags = new TagDao(helper);
		for (String name : new String[] { "Montaña", "Ciudad" }) {
			Tag tag = new Tag();
			// Each id is the current count plus one, so the tags get 1 and 2, and getAll lists
			// them in that order.
			tag.setId(tags.getAll().size() + 1);
			tag.setName(name);
			tags.insert(tag);
		}
		assertEquals("Ciudad", tags.getAll().get(1).getName());
		tags.clear();
		assertTrue(tags.getAll().isEmpty());

		CacheEntryDao cache = new CacheEntryDao(helper);
		// A service with no entry gives an object with id 0, not null.
		assertEquals(0, cache.getByService("common/home").getId());
		com.dalnetix.bcc.es.model.Notice entry = new com.dalnetix.bcc.es.model.Notice();
		entry.setService("common/home");
		entry.setContentModified(100);
		cache.insert(entry);
		// updateContent gets the entry read back from the table, not the object that was inserted.
		entry = cache.getByService("common/home");
		entry.setContent("{}");
		cache.updateContent(entry);
		assertEquals("{}", cache.getByService("common/home").getContent());
		// updateContent changes the content and keeps contentModified at 100.
		assertEquals(100, cache.getByService("common/home").getContentModified());
		// The database outlives the test: its entry goes, so later cache syncs start empty.
		helper.getWritableDatabase().delete("cache_entries", null, null);
	}
}
