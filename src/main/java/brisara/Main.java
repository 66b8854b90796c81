/*
 * Reads settings.properties, builds an Office and a DataBase for one processing year and month,
 * and loads that month's users. It then prints one line per user with the user's upper limit. The
 * tests also go through the constructor, which must build the Office before the database and the
 * database before User.getUsers, because getUsers fills users and selectUsers through this object.
 */
package brisara;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

/**
 * 起動。設定ファイルから事業所とデータベースを開き、処理年月の利用者を一覧にする。
 * 引数: [処理年 処理月]（省略時は今月）
 */
public class Main {
	Office office;
	DataBase db;
	ArrayList<User> users = new ArrayList<User>();
	/**
	 * After loading, this holds one flag per entry in users; the test checks that both lists have
	 * the same size.
	 */
	ArrayList<Boolean> selectUsers = new ArrayList<Boolean>();

	// 事業所、データベース、利用者をつなぐ。テストも同じ道を通る
	Main(Properties settings, int year, int month) throws SQLException {
		office = new Office(settings, year, month);
		// With no url setting, an H2 file database under ./data is used.
		db = new DataBase(this, settings.getProperty("url", "jdbc:h2:./data/users"));
		User.getUsers(this, year, month);
	}

	static void splash(String message) {
		System.err.println(message);
	}

	public static void main(String[] args) throws Exception {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months count from 0, so April gives 3 + 1 = 4.
		int month = now.get(Calendar.MONTH) + 1;
		// Both values must be given; a single argument is ignored, and text that is not a number
		// makes parseInt throw.
		if (args.length >= 2) {
			year = Integer.parseInt(args[0]);
			month = Integer.parseInt(args[1]);
		}
		Properties settings = new Properties();
		// The file is read as UTF-8 through a Reader, because Properties.load on a raw stream
		// assumes ISO-8859-1 and would garble the Japanese values.
		Reader in = new InputStreamReader(new FileInputStream("settings.properties"), "UTF-8");
		settings.load(in);
		in.close();
		Main main = new Main(settings, year, month);
		for (User u : main.users) {
			System.out.println(u.no + " " + u.cityNo + " " + u.name + " " + u.serviceSyuruiCode + " "
					+ u.ketteiCode + " " + u.getJougen(year, month));
		}
		main.db.con.close();
	}
}
