/*
 * Checks PKLegacyDatabaseManager's stored login and settings on the Robolectric application
 * context, writing through each method and reading the values back.
 */
package com.syderio.pokerking.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PKLegacyDatabaseManagerTest {

	@Test
	public void writesAndReadsBackTheUserAndSettings() {
		PKLegacyDatabaseManager db = new PKLegacyDatabaseManager(RuntimeEnvironment.getApplication());
		db.UpdateUserInfoTable("ann", "pw1");
		db.UpdateUserInfoTable("bob", "pw2");
		// The second update replaces the first: only the last name and password pair comes back.
		assertArrayEquals(new String[] { "bob", "pw2" }, db.SelectFromUserInfoTable());
		db.InsertIntoSettingTable("sound", "1");
		db.UpdateSettingTable("sound", "0");
		db.InsertIntoSettingTable("vibrate", "1");
		// Updating an existing key changes its value, so sound reads 0, not the inserted 1.
		assertEquals("0", db.SelectSettingTable("sound"));
		assertEquals("1", db.SelectSettingTable("vibrate"));
		db.InsertIntoSettingTable("card_style", "2");
		Map<String, String> all = new HashMap<String, String>();
		all.put("sound", "0");
		all.put("vibrate", "1");
		all.put("card_style", "2");
		// The no-argument select returns every setting as one map.
		assertEquals(all, db.SelectSettingTable());
		db.DeleteFromUserInfoTable();
		// After the delete, the user select gives null rather than an empty array.
		assertNull(db.SelectFromUserInfoTable());
	}
}
