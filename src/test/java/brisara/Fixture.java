/*
 * Test helpers that start the program the way Main does, but on a fresh in-memory H2 database.
 * newUrl names a new database on each call, and DB_CLOSE_DELAY=-1 keeps it alive after its
 * connections close, so a second open on the same url sees the earlier rows. The other helpers
 * build dates and users, run parameterised SQL and find a loaded user.
 */
package brisara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Properties;

/** Opens the program on an in-memory database the way Main does, and builds users and rows. */
class Fixture {
	static int count = 0;

	static String newUrl() {
		// The pre-increment makes the first name test1.
		return "jdbc:h2:mem:test" + (++count) + ";DB_CLOSE_DELAY=-1";
	}

	static Main open(String url, String syuruis, String kasans, int year, int month) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("url", url);
		settings.setProperty("syuruis", syuruis);
		settings.setProperty("kasans", kasans);
		return new Main(settings, year, month);
	}

	static Main open(String syuruis, String kasans, int year, int month) throws Exception {
		return open(newUrl(), syuruis, kasans, year, month);
	}

	static Calendar cal(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so two calls with the same date compare equal
		// through getTime. Month is given from 1 and turned into Calendar's 0-based month.
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	static User user(long no, int cityNo, int syurui, Calendar start, Calendar end) {
		// Both arrays are sized jougenNum and left as zeros and nulls, so the user starts with no
		// other offices.
		return new User(no, "利用者" + no, "東京都", "東大和市", cityNo, 1, syurui, start, end, null, null, 0, 1,
				0, 0, "", new long[User.jougenNum], new String[User.jougenNum]);
	}

	static void exec(Connection con, String sql, Object... values) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		// JDBC parameters count from 1, so values[0] binds to the first placeholder.
		for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}

	static User find(Main main, long no) {
		// Returns null when no loaded user has this number.
		for (User u : main.users) if (u.no == no) return u;
		return null;
	}
}
