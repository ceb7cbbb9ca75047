/*
 * Persists a few BirdGame settings in a single record of an RMS record store, encoded with
 * DataRecord. saveToStore writes the player name, sound flag, ready flag, locale state and active
 * flag under keys 0 to 4. loadData reads them back, or installs defaults and saves them when no
 * record exists. Each read or write opens the store, uses record ID 1 and closes it again, leaving
 * the static store field null between calls.
 */
import javax.microedition.rms.RecordStore;

final class SaveManager {
    /**
     * Only keys 0 to 4 are used by the save and load methods.
     */
    private static int keyIndex0 = 0,
    		// index of 1st saved data piece
    		keyIndex1 = 1,
    		// index of 2nd saved data piece
    		keyIndex2 = 2,
			// index of 3rd saved data piece
    	    keyIndex3 = 3,
    	    // index of 4th...
    	    keyIndex4 = 4,
	        keyIndex5 = 5,
    	    keyIndex6 = 6,
        	keyIndex7 = 7,
        	keyIndex8 = 8,
        	keyIndex9 = 9,
        	keyIndex10 = 10,
        	keyIndex11 = 11,
        	keyIndex12 = 12,
        	keyIndex13 = 13,
        	
    	    keyCount = 14;

    private static RecordStore store;  // declaring store
    private static String strStoreName = "RMS";  // name of store
    
    public SaveManager() {
    }
    
    public static void saveToStore() {
        try {
            DataRecord record = new DataRecord();
            record.putString(keyIndex0, BirdGame.playerName);
            record.putBoolean(keyIndex1, BirdGame.soundEnabled);
        	record.putBoolean(keyIndex2, BirdGame.ready);
        	record.putByte(keyIndex3, BirdGame.localeState);
        	record.putBoolean(keyIndex4, BirdGame.active);
            // putting all saved data

            writeRecord(SaveManager.strStoreName, record.toByteArray());
            // writes the record to the store

        } catch (Exception exc) {
        	exc.printStackTrace();
        }
    }
    
    public final void loadData() {
    	try {
    		byte[] data = readRecord(SaveManager.strStoreName);
    		// A null result means the store had no record or could not be read; defaults are then
    		// written so that the next load finds a record.
    		if (data == null) {
    			BirdGame.playerName = "";
    			BirdGame.soundEnabled = true;
    			BirdGame.ready = true;
    			BirdGame.localeState = 127;
    			BirdGame.active = true;

    			saveToStore();
    			return;
    		}
    		DataRecord record = new DataRecord(data);
    		BirdGame.playerName = record.getString(keyIndex0);
    		BinLoader.log("sName load: " + BirdGame.playerName);
    		BirdGame.soundEnabled = record.getBoolean(keyIndex1);
    		BirdGame.ready = record.getBoolean(keyIndex2);
    		// A missing locale key yields -1 here, not the default 127.
    		BirdGame.localeState = record.getByte(keyIndex3);
    		BirdGame.active = record.getBoolean(keyIndex4);
    		// loading all values

    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    }

    private static void closeStore() {
    	if (store == null) {
            return;
        }

        try {
            store.closeRecordStore();
        } catch (Exception exc) {
        }

        store = null;
    }

    private static void openStore(String name) {
    	try {
            store = RecordStore.openRecordStore(name, true);

        } catch (Exception exc) {
        }
    }

    private static byte[] readRecord(String name) {
        byte[] ret = null;

        try {
        	openStore(name);

            // The record is taken to be ID 1, the first ID that addRecord assigns in a new store.
            if (store.getNumRecords() > 0) {
            	ret = store.getRecord(1);
            }

            closeStore();

        } catch (Exception exc) {
            ret = null;
        }

        return ret;	
    }

    private static void writeRecord(String name, byte[] buffer) {
    	 try {
    		 openStore(name);

             if (store.getNumRecords() > 0) {
            	 store.setRecord(1, buffer, 0, buffer.length);
             } else {
            	 store.addRecord(buffer, 0, buffer.length);
             }

    	 } catch (Exception exc) {
    	 }

    	 // Runs after the try so that the store closes even when a write fails.
    	 closeStore(); 
    }
}
