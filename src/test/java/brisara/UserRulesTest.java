/*
 * Tests User's rules on single objects and on the side rows they save. It covers per-period saving
 * of 関係機関連携 dates and 帰宅時支援, the upper limit from 所得区分, the 決定サービスコード, service pairs at an office,
 * which service of a pair is off on a day, and copying through update. office builds an Office for
 * April 2019 from a code list, and user builds a user starting on 1 January 2019.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class UserRulesTest {

	static Office office(String syuruis) {
		Properties settings = new Properties();
		settings.setProperty("syuruis", syuruis);
		// The processing month is fixed at April 2019, which chkEndedBefore and isMultiServiceUser
		// do not vary here.
		return new Office(settings, 2019, 4);
	}

	static User user(int syurui, int syotoku) {
		User u = Fixture.user(1, 1, syurui, Fixture.cal(2019, 1, 1), null);
		u.syotokuKubun = syotoku;
		return u;
	}

	@Test
	void kankeiKikanRenkeiDatesAreSavedPerFiscalYearBeforeApril2018AndPerMonthAfter() throws Exception {
		Main main = Fixture.open("63", "", 2017, 6);
		User u = main.users.get(0);
		u.kankeiKikanRenkei1Date = Fixture.cal(2017, 6, 10);
		u.kankeiKikanRenkei2Date = Fixture.cal(2017, 7, 1);
		// The int form stores under fiscal year 2017, while the String form below stores under the
		// month 2019-4-1.
		u.saveKankeiKikanRenkeiDates(main.db, 2017);
		u.kankeiKikanRenkei1Date = Fixture.cal(2019, 4, 3);
		u.kankeiKikanRenkei2Date = null;
		// The second date is null, so the April 2019 row holds only the first date.
		u.saveKankeiKikanRenkeiDates(main.db, "2019-4-1");

		// January 2018 falls in fiscal year 2017 and finds the June and July dates. April 2019
		// finds the monthly row, and May 2019 has no row, so the date is null.
		User.getUsers(main, 2018, 1);
		assertEquals(10, main.users.get(0).kankeiKikanRenkei1Date.get(Calendar.DATE));
		assertEquals(Calendar.JULY, main.users.get(0).kankeiKikanRenkei2Date.get(Calendar.MONTH));
		User.getUsers(main, 2019, 4);
		assertEquals(3, main.users.get(0).kankeiKikanRenkei1Date.get(Calendar.DATE));
		assertNull(main.users.get(0).kankeiKikanRenkei2Date);
		User.getUsers(main, 2019, 5);
		assertNull(main.users.get(0).kankeiKikanRenkei1Date);

		// Saving fiscal 2017 again with only the second date replaces the earlier values, and the
		// first date reads null afterwards.
		u.kankeiKikanRenkei1Date = null;
		u.kankeiKikanRenkei2Date = Fixture.cal(2017, 7, 1);
		u.saveKankeiKikanRenkeiDates(main.db, 2017);
		User.getUsers(main, 2018, 1);
		assertNull(main.users.get(0).kankeiKikanRenkei1Date);
		assertNotNull(main.users.get(0).kankeiKikanRenkei2Date);
	}

	@Test
	void kitakujisienIsSavedForTheMonthAndZeroLeavesNoRow() throws Exception {
		Main main = Fixture.open("63", "", 2019, 4);
		User u = main.users.get(0);
		u.kitakujisien = 3;
		u.saveKitakujisien(main.db, "2019-4-1");
		// The value is read back only for the month it was saved under; May gives 0.
		User.getUsers(main, 2019, 4);
		assertEquals(3, main.users.get(0).kitakujisien);
		User.getUsers(main, 2019, 5);
		assertEquals(0, main.users.get(0).kitakujisien);

		u.kitakujisien = 0;
		// Saving 0 removes the month's row instead of storing a 0.
		u.saveKitakujisien(main.db, "2019-4-1");
		assertEquals(0, UserWriteTest.count(main.db, "帰宅時支援加算テーブル", u.no));
	}

	@Test
	void jougenFollowsSyotokuKubun() {
		// 所得区分 1 gives 0. Values 2 and 3 give 1500 before a cut-off and 0 after it: for 2 the
		// change falls between March and April 2010, and for 3 between December 2009 and January
		// 2011 in these checks. Value 4 gives 9300, or 4600 for services 61, 63, 64 and 55 and for
		// 24 with tanki 1. Value 5 gives 37200, 6 returns customJougen, and 7 gives -1.
		assertEquals(0, user(46, 1).getJougen(2009, 1));
		assertEquals(1500, user(46, 2).getJougen(2010, 3));
		assertEquals(0, user(46, 2).getJougen(2010, 4));
		assertEquals(1500, user(46, 3).getJougen(2009, 12));
		assertEquals(0, user(46, 3).getJougen(2011, 1));
		assertEquals(9300, user(46, 4).getJougen(2019, 4));
		for (int syurui : new int[] {61, 63, 64, 55}) assertEquals(4600, user(syurui, 4).getJougen(2019, 4));
		User tanki = user(24, 4);
		assertEquals(9300, tanki.getJougen(2019, 4));
		tanki.tanki = 1;
		assertEquals(4600, tanki.getJougen(2019, 4));
		assertEquals(37200, user(46, 5).getJougen(2019, 4));
		User custom = user(46, 6);
		custom.customJougen = 12345;
		assertEquals(12345, custom.getJougen(2019, 4));
		assertEquals(-1, user(46, 7).getJougen(2019, 4));
	}

	@Test
	void ketteiCodeFollowsServiceKubunAndTanki() {
		// The arguments are service, kubun and tanki. For 24, tanki 1 gives 244000 and 0 gives
		// 241000. For 61, kubun 1 gives 613000 and 2 gives 612000, while for 63, 1 gives 632000
		// and 2 gives 631000.
		assertEquals(244000, User.getKetteiCode(24, 0, 1));
		assertEquals(241000, User.getKetteiCode(24, 0, 0));
		assertEquals(613000, User.getKetteiCode(61, 1, 0));
		assertEquals(612000, User.getKetteiCode(61, 2, 0));
		assertEquals(632000, User.getKetteiCode(63, 1, 0));
		assertEquals(631000, User.getKetteiCode(63, 2, 0));
		assertEquals(461000, User.getKetteiCode(46, 1, 0));
		User u = user(61, 1);
		u.nantyou = true;
		// setKetteiCode takes the kubun from the user's flags. nantyou alone gives 612000, the
		// same as kubun 2, and adding juusyouSinsin gives 613000, the same as kubun 1.
		u.setKetteiCode();
		assertEquals(612000, u.ketteiCode);
		u.juusyouSinsin = true;
		u.setKetteiCode();
		assertEquals(613000, u.ketteiCode);
	}

	@Test
	void multiServiceNeedsBothServicesAtTheOfficeInTheirOrder() {
		// Order matters: 22 then 46 passes at an office with both codes, but the reverse fails. 61
		// with 64 passes at an office with 63 and 64, as Office.is61364 accepts 61 or 63, and 22
		// with 24 passes at an office with 42 and 24.
		assertTrue(User.isMultiServiceUser(office("22,46"), 22, 46));
		assertFalse(User.isMultiServiceUser(office("22,46"), 46, 22));
		assertFalse(User.isMultiServiceUser(office("46"), 22, 46));
		assertTrue(User.isMultiServiceUser(office("43,46"), 43, 46));
		assertTrue(User.isMultiServiceUser(office("63,64"), 61, 64));
		assertFalse(User.isMultiServiceUser(office("61,63"), 61, 64));
		assertTrue(User.isMultiServiceUser(office("42,24"), 22, 24));
		User u = user(42, 1);
		u.serviceSyuruiCode1 = 24;
		// A 42 user with second service 24 passes at an office offering 22 and 24, and fails where
		// only 42 is offered.
		assertTrue(u.is22424User(office("22,24")));
		assertFalse(u.is22424User(office("42")));
	}

	@Test
	void chkEndedBeforeTellsWhichServiceOfAPairIsOff() {
		User u = user(22, 1);
		u.serviceSyuruiCode1 = 46;
		u.service1StartDate = Fixture.cal(2019, 4, 15);
		// The result is -1 when the office lacks the pair. With the pair it gives 0 on day 5,
		// before the second service starts on the 15th, and -1 on day 20, when both services are
		// on. It gives 1 once the main service has ended on the 10th, and 0 on the 26th after the
		// second service ended on the 25th.
		assertEquals(-1, u.chkEndedBefore(2019, 4, 5, office("22")));
		Office pair = office("22,46");
		assertEquals(0, u.chkEndedBefore(2019, 4, 5, pair));
		assertEquals(-1, u.chkEndedBefore(2019, 4, 20, pair));
		u.serviceEnd = 1;
		u.serviceEndDate = Fixture.cal(2019, 4, 10);
		assertEquals(1, u.chkEndedBefore(2019, 4, 20, pair));
		u.serviceEnd = 0;
		u.service1End = 1;
		u.service1EndDate = Fixture.cal(2019, 4, 25);
		assertEquals(0, u.chkEndedBefore(2019, 4, 26, pair));

		User child = user(61, 1);
		child.serviceSyuruiCode1 = 64;
		child.service1StartDate = Fixture.cal(2019, 1, 1);
		child.serviceEnd = 1;
		child.serviceEndDate = Fixture.cal(2019, 3, 25);
		// For the 61 and 64 pair, a main service ending on 25 March gives -1 when asked for 20
		// April and 1 for 26 April.
		assertEquals(-1, child.chkEndedBefore(2019, 4, 20, office("61,64")));
		assertEquals(1, child.chkEndedBefore(2019, 4, 26, office("61,64")));
	}

	@Test
	void updateCopiesTheOtherUsersSettings() {
		User other = user(34, 4);
		other.kana = "カナ";
		other.parentName = "保護者";
		other.keiyakuGensoku = 0;
		other.ketteiCode = 345000;
		other.yakanCode1 = 335641;
		other.syogaiKubun = 5;
		other.kitakujisien = 2;
		other.jougenNos[0] = 1310000001L;
		User copy = new User();
		// The copy starts from new User(), and every checked field ends equal to the source,
		// including the arrays and the side settings.
		copy.update(other);
		assertEquals(1, copy.no);
		assertEquals(34, copy.serviceSyuruiCode);
		assertEquals("カナ", copy.kana);
		assertEquals("保護者", copy.parentName);
		assertEquals(0, copy.keiyakuGensoku);
		assertEquals(345000, copy.ketteiCode);
		assertEquals(335641, copy.yakanCode1);
		assertEquals(5, copy.syogaiKubun);
		assertEquals(2, copy.kitakujisien);
		assertEquals(1310000001L, copy.jougenNos[0]);
	}

	// Slip: update(User) left out the three 地域移行 dates, so saving the copy lost them.
	@Test
	void aSavedCopyKeepsTheTiikiikouDates() throws Exception {
		Main main = Fixture.open("34", "", 2019, 4);
		User u = Fixture.user(1001, 1, 34, Fixture.cal(2019, 1, 1), null);
		u.tiikiikouNyuusyo1 = Fixture.cal(2019, 2, 1);
		u.tiikiikouNyuusyo2 = Fixture.cal(2019, 2, 2);
		u.tiikiikouTaisyo = Fixture.cal(2019, 2, 3);
		User.addUser(main.db, u);
		User.getUsers(main, 2019, 4);
		User keyUser = Fixture.find(main, 1001);
		User formUser = new User();
		formUser.update(keyUser);
		// A copy saved under an unchanged key returns 0. The three 地域移行 dates read back, which
		// shows that update copies them.
		assertEquals(0, User.updateUser(main.db, keyUser, formUser, 2019, 4));
		User.getUsers(main, 2019, 4);
		User loaded = Fixture.find(main, 1001);
		assertEquals(1, loaded.tiikiikouNyuusyo1.get(Calendar.DATE));
		assertEquals(2, loaded.tiikiikouNyuusyo2.get(Calendar.DATE));
		assertEquals(3, loaded.tiikiikouTaisyo.get(Calendar.DATE));
	}

	// Finds 3 and 5: the three-argument forms wrote the receiver's number and dates.
	@Test
	void kankeiKikanRenkeiDatesAreSavedForThePassedUser() throws Exception {
		Main main = Fixture.open("63", "", 2017, 6);
		User receiver = main.users.get(0), passed = main.users.get(1);
		passed.kankeiKikanRenkei1Date = Fixture.cal(2017, 6, 12);
		// These are called on the first sample but are given the second one. After loading, only
		// the passed user has the dates, in both the fiscal-year period and the month.
		receiver.saveKankeiKikanRenkeiDates(main.db, 2017, passed);
		passed.kankeiKikanRenkei1Date = Fixture.cal(2019, 4, 8);
		receiver.saveKankeiKikanRenkeiDates(main.db, "2019-4-1", passed);
		User.getUsers(main, 2018, 1);
		assertEquals(12, Fixture.find(main, passed.no).kankeiKikanRenkei1Date.get(Calendar.DATE));
		assertNull(Fixture.find(main, receiver.no).kankeiKikanRenkei1Date);
		User.getUsers(main, 2019, 4);
		assertEquals(8, Fixture.find(main, passed.no).kankeiKikanRenkei1Date.get(Calendar.DATE));
		assertNull(Fixture.find(main, receiver.no).kankeiKikanRenkei1Date);
	}
}
