/*
 * Checks SaveManager against the running MIDlet's RMS store. With no store, loadData sets
 * BirdGame's static settings to their defaults and leaves a store with one record; after
 * saveToStore, a reload brings back the changed values. It also checks that DataRecord falls back
 * to default values for a record whose type it does not recognise.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveManagerTest {

	@BeforeClass
	public static void recordStore() throws Exception {
		Phone.start();  // the record store is the running MIDlet's
	}

	@Test
	public void firstStartWritesTheDefaultsAndARestartReadsTheSavedSettings() throws Exception {
		try {
			// Deleting the store forces the first-start path. A store that is already missing is
			// fine, so that exception is ignored.
			RecordStore.deleteRecordStore("RMS");
		} catch (RecordStoreNotFoundException e) {
		}
		new SaveManager().loadData();
		assertEquals("", BirdGame.playerName);
		assertTrue(BirdGame.soundEnabled && BirdGame.ready && BirdGame.active);
		assertEquals(127, BirdGame.localeState);
		RecordStore store = RecordStore.openRecordStore("RMS", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();

		BirdGame.playerName = "Birdy";
		BirdGame.soundEnabled = false;
		BirdGame.ready = false;
		BirdGame.localeState = 3;
		BirdGame.active = false;
		SaveManager.saveToStore();
		// The fields are set to other values before the reload, so each assertion shows that its
		// value came from the store.
		BirdGame.playerName = null;
		BirdGame.soundEnabled = BirdGame.ready = BirdGame.active = true;
		BirdGame.localeState = 0;
		new SaveManager().loadData();
		assertEquals("Birdy", BirdGame.playerName);
		assertFalse(BirdGame.soundEnabled || BirdGame.ready || BirdGame.active);
		assertEquals(3, BirdGame.localeState);
	}

	@Test
	public void aRecordOfUnknownTypeLeavesTheDefaults() {
		DataRecord record = new DataRecord(new byte[] { 0, 0, 0, 0, 42, 1 });
		// Each getter, asked for field 0, returns its fallback: an empty string, -1 or false.
		assertEquals("", record.getString(0));
		assertEquals(-1, record.getByte(0));
		assertFalse(record.getBoolean(0));
	}
}
