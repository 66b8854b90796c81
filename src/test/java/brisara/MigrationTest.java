/*
 * Builds a database in an older layout, V32 or B10, then opens the program on the same url. The
 * DataBase constructor finds no V41 users table and moves the old rows across. oldDatabase creates
 * the old users table and side tables with one side row for user 1001, and oldUser adds a user
 * row. assertSideRowsMoved checks that each side row reached its V41 table carrying the user's
 * 市町村番号, which the old tables lack.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Older databases in the same file are moved into the V41 tables when DataBase opens. (A new one: MainTest.) */
class MigrationTest {

	/**
	 * These 19 columns are shared by both layouts; V32 adds a leading 行番号 column, which
	 * oldDatabase puts in front.
	 */
	static final String USER_COLUMNS = "受給者証番号 BIGINT, 氏名 VARCHAR(50), 都道府県 VARCHAR(50), 市町村 VARCHAR(50), "
			+ "市町村番号 INT, 所得区分 INT, サービス種類コード INT, サービス開始年月日 DATE, サービス終了 INT, "
			+ "サービス終了年月日 DATE, 契約原則 INT, 契約支給量 INT, 契約番号 INT, 契約開始年月日 DATE, 契約終了 INT, "
			+ "契約終了年月日 DATE, 上限額管理 INT, 上限額管理事業所番号 BIGINT, 上限額管理事業所名称 VARCHAR(50)";

	/**
	 * None of these has a 市町村番号 column, so the city number in the V41 copies has to come from the
	 * user row.
	 */
	static final String[] OLD_TABLES = {
		"上限額被管理事業所テーブル(受給者証番号 BIGINT, 事業所番号 BIGINT, 事業所名称 VARCHAR(50))",
		"リハビリテーション加算テーブル(受給者証番号 BIGINT, リハビリテーション加算 INT)",
		"障害程度区分テーブル(受給者証番号 BIGINT, 障害程度区分 INT)",
		"決定サービスコードテーブル(受給者証番号 BIGINT, 決定サービスコード INT)",
		"実績テーブルB2(受給者証番号 BIGINT, 日付 DATE, 値 INT)",
		"上限額管理テーブル(受給者証番号 BIGINT, 年 INT, 月 INT, 管理結果 INT, 管理結果額 INT)",
		"上限額管理テーブル2(受給者証番号 BIGINT, 年 INT, 月 INT, 事業所番号 BIGINT, 総費用額 INT, 利用者負担額 INT)",
		"時間テーブル(受給者証番号 BIGINT, 日付 DATE, 開始時間 TIME, 終了時間 TIME)",
		"施設外差分テーブル(受給者証番号 BIGINT, 年 INT, 値 INT)",
		"未計画テーブル(受給者証番号 BIGINT, 年 INT, 月 INT)",
	};

	/** An old database: its user table, the old side tables, and one row in each for user 1001. */
	static Connection oldDatabase(String url, String usersTable) throws Exception {
		Connection con = DriverManager.getConnection(url);
		Statement s = con.createStatement();
		s.executeUpdate("CREATE TABLE " + usersTable + "(" + (usersTable.endsWith("V32") ? "行番号 INT, " : "") + USER_COLUMNS + ")");
		// Each entry already holds its column list, so only CREATE TABLE is put in front.
		for (String table : OLD_TABLES) s.executeUpdate("CREATE TABLE " + table);
		s.close();
		// Only user 1001 gets side rows, and 決定サービスコードテーブル is left empty here so that a test can
		// fill it.
		Fixture.exec(con, "INSERT INTO 上限額被管理事業所テーブル VALUES (1001, 1310000002, ?)", "被管理所");
		Fixture.exec(con, "INSERT INTO リハビリテーション加算テーブル VALUES (1001, 1)");
		Fixture.exec(con, "INSERT INTO 障害程度区分テーブル VALUES (1001, 4)");
		Fixture.exec(con, "INSERT INTO 実績テーブルB2 VALUES (1001, ?, 1)", "2019-04-02");
		Fixture.exec(con, "INSERT INTO 上限額管理テーブル VALUES (1001, 2019, 4, 1, 5000)");
		Fixture.exec(con, "INSERT INTO 上限額管理テーブル2 VALUES (1001, 2019, 4, 1310000002, 10000, 1000)");
		Fixture.exec(con, "INSERT INTO 時間テーブル VALUES (1001, ?, ?, ?)", "2019-04-02", "10:00:00", "15:00:00");
		Fixture.exec(con, "INSERT INTO 施設外差分テーブル VALUES (1001, 2019, 3)");
		Fixture.exec(con, "INSERT INTO 未計画テーブル VALUES (1001, 2019, 4)");
		// The connection is returned open, and each test closes it at its end.
		return con;
	}

	static void oldUser(Connection con, String usersTable, Object... values) throws Exception {
		// V32 needs one more placeholder for 行番号, so callers pass 20 values for V32 and 19 for
		// B10.
		String marks = usersTable.endsWith("V32") ? "?," : "";
		Fixture.exec(con, "INSERT INTO " + usersTable + " VALUES (" + marks + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", values);
	}

	/** 市町村番号 of each row of the user in a V41 table, or -1 when it has none. */
	static int cityOf(DataBase db, String table, long no) throws Exception {
		PreparedStatement ps = db.con.prepareStatement("SELECT 市町村番号 FROM " + table + " WHERE 受給者証番号=?");
		ps.setLong(1, no);
		ResultSet rs = ps.executeQuery();
		// Only the first matching row is read, and -1 marks a table with no row for the user.
		int city = rs.next() ? rs.getInt(1) : -1;
		ps.close();
		return city;
	}

	static void assertSideRowsMoved(DataBase db) throws Exception {
		String[] tables = {"上限額被管理事業所テーブルV41", "リハビリテーション加算テーブルV41", "障害程度区分テーブルV41",
				"実績テーブルV41", "上限額管理テーブルV41", "上限額管理テーブル2V41", "時間テーブルV41", "施設外差分テーブルV41",
				"未計画テーブルV41"};
		// The table name is the assertion message, so a failure says which table lost the row.
		for (String table : tables) assertEquals(132209, cityOf(db, table, 1001), table);
	}

	@Test
	void v32DatabaseIsMovedIntoV41() throws Exception {
		String url = Fixture.newUrl();
		Connection con = oldDatabase(url, "利用者テーブルV32");
		oldUser(con, "利用者テーブルV32", 1, 1001L, "甲 太郎", "東京都", "東大和市", 132209, 2, 46, "2018-04-01", 0, null, 0, 20, 3, "2018-04-01", 0, null, 2, 1310000001L, "管理所");
		// The first value is 行番号: 1001 gets 1 and 1002 gets 0. The loaded list puts 1002 first,
		// which shows users are ordered by 行番号 rather than by number.
		oldUser(con, "利用者テーブルV32", 0, 1002L, "乙 花子", "東京都", "立川市", 132021, 1, 46, "2018-05-01", 0, null, 1, 0, 1, null, 0, null, 0, 0L, "");
		Main main = Fixture.open(url, "46", "", 2019, 4);
		assertSideRowsMoved(main.db);
		assertEquals(2, main.users.size());
		User first = main.users.get(0);
		assertEquals(1002L, first.no);
		assertEquals(132021, first.cityNo);
		User u = main.users.get(1);
		assertEquals("甲 太郎", u.name);
		// syogaiKubun, rehabili and the other office come from the old side tables, not from the
		// user row.
		assertEquals(4, u.syogaiKubun);
		assertTrue(u.rehabili);
		// In the V32 row, the values after 所得区分 2 and service 46 give 契約原則 0, 支給量 20 and 契約番号 3.
		assertEquals(0, u.keiyakuGensoku);
		assertEquals(20, u.keiyakuRyou);
		assertEquals(1310000001L, u.jougenNo);
		assertEquals(1310000002L, u.jougenNos[0]);
		assertEquals("被管理所", u.jougenNames[0]);
		con.close();
	}

	@Test
	void b10DatabaseIsWrittenThroughInsertUsersTable() throws Exception {
		String url = Fixture.newUrl();
		Connection con = oldDatabase(url, "利用者テーブルB10");
		// This row has a service end flag of 1 and an end date of 31 May 2019, so the user is
		// still loaded for April and keeps serviceEnd 1.
		oldUser(con, "利用者テーブルB10", 1001L, "甲 太郎", "東京都", "東大和市", 132209, 2, 46, "2018-04-01", 1, "2019-05-31", 1, 0, 1, null, 0, null, 2, 1310000001L, "管理所");
		Main main = Fixture.open(url, "46", "", 2019, 4);
		assertSideRowsMoved(main.db);
		assertEquals(1, main.users.size());
		User u = main.users.get(0);
		assertEquals(1001L, u.no);
		assertEquals(1, u.serviceEnd);
		assertEquals(4, u.syogaiKubun);
		assertTrue(u.rehabili);
		assertEquals(1310000002L, u.jougenNos[0]);
		con.close();
	}

	// Slip 1: 契約原則 was read but never set on the migrated user.
	@Test
	void b10UserKeepsItsKeiyakuGensoku() throws Exception {
		String url = Fixture.newUrl();
		Connection con = oldDatabase(url, "利用者テーブルB10");
		// This row carries 契約原則 0 with 支給量 20, and both must survive the B10 move.
		oldUser(con, "利用者テーブルB10", 1001L, "甲 太郎", "東京都", "東大和市", 132209, 2, 46, "2018-04-01", 0, null, 0, 20, 3, "2018-04-01", 0, null, 0, 0L, "");
		Main main = Fixture.open(url, "46", "", 2019, 4);
		assertEquals(0, main.users.get(0).keiyakuGensoku);
		assertEquals(20, main.users.get(0).keiyakuRyou);
		con.close();
	}

	// Slip 2: the derived 決定サービスコード row of a 22 user stopped the side-table copy.
	@Test
	void b10KetteiCodeReplacesTheDerivedOneAndTheCopyGoesOn() throws Exception {
		String url = Fixture.newUrl();
		Connection con = oldDatabase(url, "利用者テーブルB10");
		oldUser(con, "利用者テーブルB10", 1001L, "甲 太郎", "東京都", "東大和市", 132209, 2, 22, "2018-04-01", 0, null, 1, 0, 1, null, 0, null, 0, 0L, "");
		// For a service 22 user, the stored code 223000 must win over any code derived from the
		// service, and the side rows must still be moved afterwards.
		Fixture.exec(con, "INSERT INTO 決定サービスコードテーブル VALUES (1001, 223000)");
		Main main = Fixture.open(url, "22", "", 2019, 4);
		assertEquals(223000, main.users.get(0).ketteiCode);
		assertSideRowsMoved(main.db);
		con.close();
	}
}
