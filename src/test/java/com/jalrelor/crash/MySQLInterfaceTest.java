/*
 * Exercises MySQLInterface on a live database. One test writes a row through HtmlSpider.save2sql
 * and reads its columns back. The other takes a scratch table from creation through comment and
 * column lookups, inserts, counting and emptying to deletion. Each test opens its own connection
 * with Create and ends with Close.
 */
package com.jalrelor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

/** Runs against the MariaDB that build.sh starts, database test with its crashdata table. */
public class MySQLInterfaceTest {

	@Test
	public void save2sqlInsertsARowThatReadsBack() throws Exception {
		MySQLInterface db = new MySQLInterface();
		db.Create();
		// Removes rows that earlier runs left for that day, so the count below is just the one row
		// inserted.
		db.executeUpdate("DELETE FROM crashdata WHERE day='2026-12-09'");
		new HtmlSpider().save2sql("2026-12-09", 1, 5, 0.2, "9.2.0", "android");
		ResultSet rs = db.executeQuery("SELECT mapnavi,map,rate,sv,os FROM crashdata WHERE day='2026-12-09'");
		assertEquals(1, db.GetResultSetCount(rs));
		assertEquals(1, rs.getInt("mapnavi"));
		assertEquals(5, rs.getInt("map"));
		assertEquals(0.2, rs.getDouble("rate"), 0);
		assertEquals("9.2.0", rs.getString("sv"));
		assertEquals("android", rs.getString("os"));
		db.Close();
	}

	@Test
	public void helpersWorkOnATableFromCreationToDeletion() throws Exception {
		MySQLInterface db = new MySQLInterface();
		db.Create();
		// Dropping first means the table is missing at the start, even if an earlier run stopped
		// before DeleteTable.
		db.execute("DROP TABLE IF EXISTS helper_test");
		assertFalse(db.CheckTableIsExist("helper_test"));
		db.execute("CREATE TABLE helper_test (id INT AUTO_INCREMENT PRIMARY KEY COMMENT 'key', name VARCHAR(9) COMMENT 'label')");
		assertTrue(db.CheckTableIsExist("helper_test"));
		assertEquals(Arrays.asList("key", "label"), db.GetColumnCommentList("test", "helper_test"));
		assertTrue(db.executeUpdate("INSERT INTO helper_test (name) VALUES ('a')"));
		assertTrue(db.executeUpdate("INSERT INTO helper_test (name) VALUES ('b')"));
		// Two inserts into the AUTO_INCREMENT key of a freshly created table get ids 1 and 2, so
		// the last id is 2.
		assertEquals(2, db.GetLastID());
		assertTrue(db.execute("SELECT name FROM helper_test"));
		ResultSet rs = db.executeQuery("SELECT * FROM helper_test");
		assertEquals(2, db.GetResultSetCount(rs));
		assertEquals(Arrays.asList("id", "name"), db.GetColumnNameList(rs));
		db.EmptyTableContent("helper_test");
		assertEquals(0, db.GetResultSetCount(db.executeQuery("SELECT * FROM helper_test")));
		db.DeleteTable("helper_test");
		assertFalse(db.CheckTableIsExist("helper_test"));
		db.Close();
		// After Close, executeQuery returns null rather than throwing.
		assertNull(db.executeQuery("SELECT 1"));
	}
}
