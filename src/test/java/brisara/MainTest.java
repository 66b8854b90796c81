/*
 * Checks what User.getUsers loads for a processing month: the sample users of a new database,
 * dated update rows, users whose service has ended, yakan codes taken from the office, other
 * offices for jougen 2, and fallbacks when a row or an end date is missing. Most tests insert rows
 * straight through SQL and then reload, which refills main.users.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void newDatabaseStartsWithTheTwoSampleUsersAndKeepsThem() throws Exception {
		String url = Fixture.newUrl();
		Main main = Fixture.open(url, "63", "", 2019, 4);
		assertEquals(2, main.users.size());
		User first = main.users.get(0);
		assertEquals(9999999991L, first.no);
		assertEquals(132209, first.cityNo);
		assertEquals("見本 一郎", first.name);
		assertEquals("見本 父男", first.parentName);
		assertEquals(63, first.serviceSyuruiCode);
		assertTrue(first.juusyouSinsin);
		assertEquals(632000, first.ketteiCode);
		assertEquals("試作 花江", main.users.get(1).name);
		assertEquals("試作 母江", main.users.get(1).parentName);
		assertEquals(2, main.selectUsers.size());

		// The second open on the same url finds the V41 users table already there, so no samples
		// are added again and the count stays 2.
		Main again = Fixture.open(url, "63", "", 2019, 5);
		assertEquals(2, again.users.size());
		assertEquals(9999999992L, again.users.get(1).no);
	}

	@Test
	void datedUpdatesBeforeTheMonthBecomeCurrentAndInsideItStayPending() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		DataBase db = main.db;
		long first = 9999999991L, second = 9999999992L;
		// These rows bypass User and go straight into the tables, so only the loading side is
		// being exercised.
		Fixture.exec(db.con, "INSERT INTO 障害程度区分テーブルV41 VALUES (?, 132209, 2)", first);
		Fixture.exec(db.con, "INSERT INTO 障害程度区分更新テーブル VALUES (?, 132209, 4, ?)", first, "2019-02-01");
		Fixture.exec(db.con, "INSERT INTO 障害程度区分更新テーブル VALUES (?, 132209, 5, ?)", first, "2019-04-10");
		Fixture.exec(db.con, "INSERT INTO 障害程度区分更新テーブル VALUES (?, 132209, 6, ?)", first, "2019-06-01");
		Fixture.exec(db.con, "INSERT INTO サービス種類更新テーブル VALUES (?, 132209, 46, ?, 0, NULL)", first, "2019-03-01");
		Fixture.exec(db.con, "INSERT INTO サービス種類更新テーブル VALUES (?, 132209, 46, ?, 0, NULL)", second, "2019-04-15");
		// For April 2019, the 2019-02-01 kubun row is before the month and becomes current (4).
		// The 2019-04-10 row falls inside the month and is held as syogaiKubun1 with its date. The
		// June row affects neither field.
		User.getUsers(main, 2019, 4);

		User u1 = Fixture.find(main, first);
		assertEquals(4, u1.syogaiKubun);
		assertEquals(5, u1.syogaiKubun1);
		assertEquals(10, u1.syogaiKubun1Date.get(java.util.Calendar.DATE));
		// The March service row makes 46 current, leaves no pending change (-1) and sets the
		// kettei code to 461000. The second user's change on 15 April stays pending, with 63 still
		// current.
		assertEquals(46, u1.serviceSyuruiCode);
		assertEquals(-1, u1.serviceSyuruiCode1);
		assertEquals(461000, u1.ketteiCode);

		User u2 = Fixture.find(main, second);
		assertEquals(63, u2.serviceSyuruiCode);
		assertEquals(46, u2.serviceSyuruiCode1);
		assertEquals(15, u2.service1StartDate.get(java.util.Calendar.DATE));
	}

	@Test
	void userWhoseServiceEndedBeforeTheMonthIsLeftOut() throws Exception {
		Main main = Fixture.open("46", "", 2019, 4);
		// User 101's service ended in March, before the month, so it is left out; 102 ends inside
		// April and stays. The count of 3 includes the two samples.
		User.addUser(main.db, Fixture.user(101, 1, 46, Fixture.cal(2018, 4, 1), Fixture.cal(2019, 3, 20)));
		User.addUser(main.db, Fixture.user(102, 1, 46, Fixture.cal(2018, 4, 1), Fixture.cal(2019, 4, 20)));
		User.getUsers(main, 2019, 4);
		assertNull(Fixture.find(main, 101));
		assertNotNull(Fixture.find(main, 102));
		assertEquals(3, main.users.size());
	}

	@Test
	void syukuhakuUserWithoutYakanCodesGetsThemFromTheOffice() throws Exception {
		Main main = Fixture.open("34", "335642,335633,335640", 2019, 4);
		User.addUser(main.db, Fixture.user(201, 1, 34, Fixture.cal(2019, 1, 1), null));
		User.getUsers(main, 2019, 4);
		User u = Fixture.find(main, 201);
		// The user was added with no yakan codes, and after loading they equal the office's kasans
		// in the order listed.
		assertEquals(335642, u.yakanCode1);
		assertEquals(335633, u.yakanCode2);
		assertEquals(335640, u.yakanCode3);
	}

	@Test
	void jougenKanri2LoadsTheOtherOfficesFromR01() throws Exception {
		Main main = Fixture.open("46", "", 2019, 4);
		User u = Fixture.user(301, 1, 46, Fixture.cal(2019, 1, 1), null);
		u.jougen = 2;
		u.jougenNos[0] = 1310000001L;
		u.jougenNames[0] = "事業所A";
		u.jougenNos[1] = 1310000002L;
		u.jougenNames[1] = "事業所B";
		User.addUser(main.db, u);
		User.getUsers(main, 2019, 4);
		User loaded = Fixture.find(main, 301);
		assertEquals(2, loaded.jougen);
		assertEquals(1310000001L, loaded.jougenNos[0]);
		assertEquals("事業所B", loaded.jougenNames[1]);
		// Slots with no office stay 0.
		assertEquals(0, loaded.jougenNos[2]);
	}

	// Find 1: a repeated row made a multi-service user's earlier second service the main one.
	@Test
	void multiServiceUserKeepsBothServicesOverRepeatedRows() throws Exception {
		Main main = Fixture.open("22,46", "", 2019, 4);
		User.addUser(main.db, Fixture.user(1101, 1, 22, Fixture.cal(2018, 4, 1), null));
		Fixture.exec(main.db.con, "INSERT INTO サービス種類更新テーブル VALUES (1101, 1, 46, ?, 0, NULL)", "2019-03-01");
		Fixture.exec(main.db.con, "INSERT INTO 障害程度区分更新テーブル VALUES (1101, 1, 3, ?)", "2019-01-01");
		Fixture.exec(main.db.con, "INSERT INTO 障害程度区分更新テーブル VALUES (1101, 1, 4, ?)", "2019-02-01");
		// The office offers both 22 and 46, and the 46 row is dated March, so 22 stays main and 46
		// becomes the second service. Both kubun rows fall before April, so the later one, 4, is
		// current.
		User.getUsers(main, 2019, 4);
		User u = Fixture.find(main, 1101);
		assertEquals(4, u.syogaiKubun);
		assertEquals(22, u.serviceSyuruiCode);
		assertEquals(46, u.serviceSyuruiCode1);
	}

	// Finds 7 and 8: a missing 宿泊型 row or a missing end date closed the program.
	@Test
	void missingDatesFallBackToTheUserRowOrToNoEnd() throws Exception {
		Main main = Fixture.open("34,46", "", 2019, 4);
		User.addUser(main.db, Fixture.user(1201, 1, 34, Fixture.cal(2019, 1, 10), null));
		// With the 宿泊型 row deleted, the start day 10 comes from the users table row instead.
		Fixture.exec(main.db.con, "DELETE FROM 宿泊型利用者テーブル WHERE 受給者証番号=1201");
		User.addUser(main.db, Fixture.user(1202, 1, 46, Fixture.cal(2018, 4, 1), null));
		Fixture.exec(main.db.con, "INSERT INTO 契約更新テーブル VALUES (1202, 1, 1, 0, 2, ?, 1, NULL)", "2019-03-01");
		Fixture.exec(main.db.con, "INSERT INTO サービス種類更新テーブル VALUES (1202, 1, 46, ?, 1, NULL)", "2019-03-01");
		// Both update rows end in a NULL date after a value of 1. After loading, serviceEnd and
		// keiyaku1End read 0, and the contract number 2 is still taken.
		User.getUsers(main, 2019, 4);
		assertEquals(10, Fixture.find(main, 1201).serviceStartDate.get(java.util.Calendar.DATE));
		User u = Fixture.find(main, 1202);
		assertEquals(0, u.serviceEnd);
		assertEquals(0, u.keiyaku1End);
		assertEquals(2, u.keiyaku1No);
	}
}
