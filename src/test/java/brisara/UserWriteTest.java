/*
 * Tests the writing side of User: addUser, updateUser and delUser, checked by reloading with
 * getUsers or by counting rows directly. form builds the edited copy from update(keyUser), so only
 * the fields a test changes differ from the stored user. The return codes checked are 0 for
 * success, 1 for a key that is already taken, and 2 for an update of a user not in the table.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class UserWriteTest {

	static int count(DataBase db, String table, long no) throws Exception {
		// The number is joined into the SQL text, and the query runs on the shared statement db.s,
		// so the result set is closed before returning.
		ResultSet rs = db.s.executeQuery("SELECT COUNT(*) FROM " + table + " WHERE 受給者証番号=" + no);
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	static User form(User keyUser) {
		User formUser = new User();
		formUser.update(keyUser);
		return formUser;
	}

	@Test
	void addUserWritesTheUserWithItsSideSettingsOnce() throws Exception {
		Main main = Fixture.open("34", "335621,335631,335640", 2019, 4);
		User u = Fixture.user(401, 7, 34, Fixture.cal(2019, 1, 10), null);
		u.kana = "ヤマダ";
		u.parentName = "山田 父";
		u.syogaiKubun = 3;
		u.jougen = 2;
		u.jougenNos[0] = 1310000001L;
		u.jougenNames[0] = "事業所A";
		u.tiikiikouNyuusyo1 = Fixture.cal(2019, 2, 1);
		u.tiikiikouNyuusyo2 = Fixture.cal(2019, 3, 1);
		u.yakan2 = false;
		u.chiikiKubun = 2;
		u.yachin = 30000;
		u.daikibo = 1;
		assertEquals(0, User.addUser(main.db, u));
		User again = Fixture.user(401, 7, 46, Fixture.cal(2019, 1, 10), null);
		// Adding the same 受給者証番号 and 市町村番号 again returns 1 and leaves the first user in place; the
		// reload below still shows service 34, not 46.
		assertEquals(1, User.addUser(main.db, again));

		User.getUsers(main, 2019, 4);
		User loaded = Fixture.find(main, 401);
		assertEquals(34, loaded.serviceSyuruiCode);
		assertEquals("ヤマダ", loaded.kana);
		assertEquals("山田 父", loaded.parentName);
		assertEquals(3, loaded.syogaiKubun);
		assertEquals(1310000001L, loaded.jougenNos[0]);
		assertEquals("事業所A", loaded.jougenNames[0]);
		// Comparing getTime values works because Fixture.cal clears the time fields.
		assertEquals(Fixture.cal(2019, 2, 1).getTime(), loaded.tiikiikouNyuusyo1.getTime());
		assertEquals(Fixture.cal(2019, 3, 1).getTime(), loaded.tiikiikouNyuusyo2.getTime());
		assertFalse(loaded.yakan2);
		assertEquals(2, loaded.chiikiKubun);
		assertEquals(30000, loaded.yachin);
		assertEquals(1, loaded.daikibo);
		// The count of 3 is the two samples plus user 401.
		assertEquals(3, main.users.size());
	}

	@Test
	void updateUserSavesChangedValues() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		User keyUser = main.users.get(0);
		User formUser = form(keyUser);
		formUser.name = "見本 二郎";
		formUser.kana = "ミホン";
		formUser.syotokuKubun = 4;
		formUser.customJougen = 1000;
		formUser.juusyouSinsin = false;
		formUser.nantyou = true;
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		User loaded = main.users.get(0);
		assertEquals("見本 二郎", loaded.name);
		assertEquals("ミホン", loaded.kana);
		assertEquals(4, loaded.syotokuKubun);
		assertEquals(1000, loaded.customJougen);
		assertTrue(loaded.nantyou);
		assertFalse(loaded.juusyouSinsin);
		// With 所得区分 4 and service 63 the limit is 4600. customJougen 1000 is stored, but getJougen
		// uses it only for 所得区分 6.
		assertEquals(4600, loaded.getJougen(2019, 4));
	}

	@Test
	void updateUserMovesTheUserToANewKey() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		DataBase db = main.db;
		User keyUser = main.users.get(1);
		// This row sits under the old key, so the count below shows that updateUser moves the
		// user's data rows along with the key.
		Fixture.exec(db.con, "INSERT INTO 実績テーブルV41 VALUES (?, 132209, ?, 1)", keyUser.no, "2019-04-02");
		User formUser = form(keyUser);
		formUser.no = 1234567890L;
		formUser.cityNo = 132210;
		assertEquals(0, User.updateUser(db, keyUser, formUser, 2019, 4));
		// The new key takes over the old row number 1, and the old key is removed from the hash.
		assertEquals(Integer.valueOf(1), db.rowNoHash.get("1234567890 132210"));
		assertNull(db.rowNoHash.get(keyUser.no + " 132209"));
		assertEquals(1, count(db, "実績テーブルV41", 1234567890L));
		// No 保護者テーブル row is left under the old number, yet the parent name and the juusyouSinsin
		// flag read back under the new key.
		assertEquals(0, count(db, "保護者テーブル", keyUser.no));

		User.getUsers(main, 2019, 4);
		User moved = Fixture.find(main, 1234567890L);
		assertEquals(132210, moved.cityNo);
		assertEquals("試作 母江", moved.parentName);
		assertTrue(moved.juusyouSinsin);
		assertNull(Fixture.find(main, keyUser.no));
	}

	@Test
	void updateUserRefusesATakenKeyAndAMissingOne() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		User keyUser = main.users.get(0);
		User formUser = form(keyUser);
		formUser.no = main.users.get(1).no;
		formUser.name = "変更";
		// A key already used by another user returns 1, and a user that is not in the table
		// returns 2. Neither call changes stored data, and autocommit is on afterwards.
		assertEquals(1, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User missing = Fixture.user(555, 1, 63, Fixture.cal(2019, 1, 1), null);
		User missingForm = form(missing);
		missingForm.name = "変更";
		assertEquals(2, User.updateUser(main.db, missing, missingForm, 2019, 4));

		User.getUsers(main, 2019, 4);
		assertEquals("見本 一郎", main.users.get(0).name);
		assertEquals(2, main.users.size());
		assertTrue(main.db.con.getAutoCommit());
	}

	@Test
	void delUserRemovesTheRowsAndClosesUpTheRowNumbers() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		DataBase db = main.db;
		User.addUser(db, Fixture.user(601, 1, 63, Fixture.cal(2019, 1, 1), null));
		User.getUsers(main, 2019, 4);
		User first = main.users.get(0);
		assertEquals(0, User.delUser(db, first));
		assertEquals(0, count(db, "利用者テーブルV41", first.no));
		assertEquals(0, count(db, "保護者テーブル", first.no));
		assertEquals(0, count(db, "重症心身障害児テーブル", first.no));
		// Deleting row 0 closes the gap: the second sample moves from 1 to 0 in the hash, and user
		// 601 moves from 2 to 1 both in the hash and in the 行番号 column.
		assertEquals(Integer.valueOf(0), db.rowNoHash.get("9999999992 132209"));
		assertEquals(Integer.valueOf(1), db.rowNoHash.get("601 1"));
		assertNull(db.rowNoHash.get("9999999991 132209"));
		ResultSet rs = db.s.executeQuery("SELECT 行番号 FROM 利用者テーブルV41 WHERE 受給者証番号=601");
		rs.next();
		assertEquals(1, rs.getInt(1));
		rs.close();
	}

	// Slip 1: the other offices in the V41 table were never cleared.
	@Test
	void updateUserClearsOtherOfficesKeptInTheV41Table() throws Exception {
		Main main = Fixture.open("46", "", 2019, 4);
		User u = Fixture.user(701, 1, 46, Fixture.cal(2019, 1, 1), null);
		u.jougen = 2;
		User.addUser(main.db, u);
		// The other office goes straight into the V41 table, so saving a form with empty arrays
		// has to remove it for jougenNos[0] to read 0.
		Fixture.exec(main.db.con, "INSERT INTO 上限額被管理事業所テーブルV41 VALUES (701, 1, 1310000009, ?)", "旧事業所");
		User.getUsers(main, 2019, 4);
		User keyUser = Fixture.find(main, 701);
		assertEquals(1310000009L, keyUser.jougenNos[0]);
		User formUser = form(keyUser);
		formUser.jougenNos = new long[User.jougenNum];
		formUser.jougenNames = new String[User.jougenNum];
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		assertEquals(0, Fixture.find(main, 701).jougenNos[0]);
	}

	// Slip 2a: 帰宅時支援加算 was saved from keyUser instead of the form.
	@Test
	void updateUserSavesTheFormsKitakujisien() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		User keyUser = main.users.get(0);
		User formUser = form(keyUser);
		// Only the form carries the new value 2; keyUser still holds the stored one.
		formUser.kitakujisien = 2;
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		assertEquals(2, main.users.get(0).kitakujisien);
	}

	// Slip 2b: the month's 関係機関連携 dates were deleted by the key change.
	@Test
	void updateUserKeepsTheMonthsDatesOnAKeyChange() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		User keyUser = main.users.get(0);
		User formUser = form(keyUser);
		formUser.no = 1111111111L;
		formUser.kankeiKikanRenkei1Date = Fixture.cal(2019, 4, 5);
		// With a key change, a date inside the processing month must arrive under the new number.
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		Calendar date = Fixture.find(main, 1111111111L).kankeiKikanRenkei1Date;
		assertNotNull(date);
		assertEquals(5, date.get(Calendar.DATE));
	}

	// Slip 3: 宿泊型利用者H30テーブル stayed under the old key.
	@Test
	void updateUserMovesTheSyukuhakuH30RowOnAKeyChange() throws Exception {
		Main main = Fixture.open("34", "335621,335622,335631,335640", 2019, 4);
		User u = Fixture.user(801, 1, 34, Fixture.cal(2019, 1, 1), null);
		u.yakanCode1 = 335622;
		u.tiikiikouNyuusyo2 = Fixture.cal(2019, 3, 1);
		User.addUser(main.db, u);
		User.getUsers(main, 2019, 4);
		User keyUser = Fixture.find(main, 801);
		User formUser = form(keyUser);
		formUser.tiikiikouNyuusyo2 = keyUser.tiikiikouNyuusyo2;
		formUser.cityNo = 2;
		// Only cityNo changes, and yakanCode1 335622 and tiikiikouNyuusyo2 must move to the new
		// key with the user.
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		User moved = Fixture.find(main, 801);
		assertEquals(2, moved.cityNo);
		assertEquals(335622, moved.yakanCode1);
		assertNotNull(moved.tiikiikouNyuusyo2);
	}

	// Slip 4: delUser left 非初期加算テーブル and 施設外差分テーブルV41 rows behind.
	@Test
	void delUserRemovesNoSyokiAndSisetugaiRows() throws Exception {
		Main main = Fixture.open("46", "", 2019, 4);
		DataBase db = main.db;
		User u = Fixture.user(901, 1, 46, Fixture.cal(2019, 4, 1), null);
		u.noSyoki = true;
		User.addUser(db, u);
		Fixture.exec(db.con, "INSERT INTO 施設外差分テーブルV41 VALUES (901, 1, 2019, 3)");
		User.getUsers(main, 2019, 4);
		assertTrue(Fixture.find(main, 901).noSyoki);
		// The 施設外差分 row is gone after the delete. The same key is then added again without
		// noSyoki, and the flag reads false, which shows the delete also removed the stored flag.
		assertEquals(0, User.delUser(db, Fixture.find(main, 901)));
		assertEquals(0, count(db, "施設外差分テーブルV41", 901));

		User.addUser(db, Fixture.user(901, 1, 46, Fixture.cal(2019, 4, 1), null));
		User.getUsers(main, 2019, 4);
		assertFalse(Fixture.find(main, 901).noSyoki);
	}

	// Finds 2 and 4: after earlier history, a change starting in the processing month was
	// written and then deleted again.
	@Test
	void updateUserKeepsAChangeStartingInTheMonthAfterEarlierHistory() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		long no = 9999999991L;
		Fixture.exec(main.db.con, "INSERT INTO サービス種類更新テーブル VALUES (?, 132209, 46, ?, 0, NULL)", no, "2019-02-01");
		User.getUsers(main, 2019, 4);
		User keyUser = Fixture.find(main, no);
		User formUser = form(keyUser);
		formUser.serviceSyuruiCode = 63;
		formUser.serviceStartDate = Fixture.cal(2019, 4, 10);
		formUser.keiyakuStartDate = Fixture.cal(2019, 4, 10);
		formUser.keiyakuNo = 2;
		// A change to 46 dated February is already stored, and the form restarts 63 from 10 April.
		// After reloading, 46 stays current, while 63 is pending from the 10th with its contract
		// starting that day as number 2.
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		User loaded = Fixture.find(main, no);
		assertEquals(46, loaded.serviceSyuruiCode);
		assertEquals(63, loaded.serviceSyuruiCode1);
		assertEquals(10, loaded.service1StartDate.get(Calendar.DATE));
		assertEquals(10, loaded.keiyaku1StartDate.get(Calendar.DATE));
		assertEquals(2, loaded.keiyaku1No);
	}
}
