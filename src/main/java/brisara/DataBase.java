/*
 * Opens a JDBC connection and creates every listed table that is missing. On the first open it
 * also fills the V41 users table, either by moving rows from an older users table or by adding
 * sample users. The constructor checks whether the users table is new before creating anything,
 * because once the creation loop has run that table always exists. The connection, the shared
 * statement and rowNoHash stay on this object, which is handed to the static User methods that
 * migrate, load and write rows.
 */
package brisara;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * 利用者データベース。開くときに無いテーブルを作り、利用者テーブルV41を新しく作ったときは
 * 旧テーブルから移すか、見本の利用者を登録する。
 */
public class DataBase {
	/**
	 * Main closes this connection at the end of its main method, and an exception before that
	 * point skips the close.
	 */
	Connection con;
	/**
	 * Running a new query on a JDBC Statement closes the ResultSet it returned before, so a caller
	 * must finish reading one result before sending the next query through s.
	 */
	Statement s;//共用のステートメント
	/**
	 * The key joins the two numbers with a single space, for example "1234567890 132210" mapped to
	 * 1. The tests show updateUser and delUser keeping it in step with the 行番号 column.
	 */
	Hashtable<String,Integer> rowNoHash = new Hashtable<String,Integer>();//"受給者証番号 市町村番号" → 行番号
	Main main;

	// User に CREATE 文があるテーブル
	static final String[][] USER_TABLES = {
		{User.USERS_TABLE, User.CREATE_USERS_TABLE},
		{User.KANA_TABLE, User.CREATE_KANA_TABLE},
		{User.PARENT_TABLE, User.CREATE_PARENT_TABLE},
		{User.CUSTOM_JOUGEN_TABLE, User.CREATE_CUSTOM_JOUGEN_TABLE},
		{User.TASIKEIGEN_TABLE, User.CREATE_TASIKEIGEN_TABLE},
		{User.SYUKUHAKU_USERS_TABLE, User.CREATE_SYUKUHAKU_USERS_TABLE},
		{User.SYUKUHAKU_USERS_H30_TABLE, User.CREATE_SYUKUHAKU_USERS_H30_TABLE},
		{User.SYUKUHAKU_USERS_TABLE2, User.CREATE_SYUKUHAKU_USERS_TABLE2},
		{User.YACHIN_USERS_TABLE, User.CREATE_YACHIN_USERS_TABLE},
		{User.TIIKISEIKATU_TABLE, User.CREATE_TIIKISEIKATU_TABLE},
		{User.SEISINKYOUDO_TABLE, User.CREATE_SEISINKYOUDO_TABLE},
		{User.NO_YAKAN_USER_TABLE1, User.CREATE_NO_YAKAN_USER_TABLE1},
		{User.NO_YAKAN_USER_TABLE2, User.CREATE_NO_YAKAN_USER_TABLE2},
		{User.NO_YAKAN_USER_TABLE3, User.CREATE_NO_YAKAN_USER_TABLE3},
		{User.NO_TOKUBETUSIEN_USER_TABLE, User.CREATE_NO_TOKUBETUSIEN_USER_TABLE},
		{User.NO_KOBETUKEIKAKU_USER_TABLE, User.CREATE_NO_KOBETUKEIKAKU_USER_TABLE},
		{User.JOUGEN_OFFICE_TABLE, User.CREATE_JOUGEN_OFFICE_TABLE},
		{User.JOUGEN_OFFICE_R01_TABLE, User.CREATE_JOUGEN_OFFICE_R01_TABLE},
		{User.JOUGEN_HUKU_JIDOU_TABLE, User.CREATE_JOUGEN_HUKU_JIDOU_TABLE},
		{User.REHABILI_TABLE, User.CREATE_REHABILI_TABLE},
		{User.SYOGAIKUBUN_TABLE, User.CREATE_SYOGAIKUBUN_TABLE},
		{User.UPDATED_SYOGAIKUBUN_TABLE, User.CREATE_UPDATED_SYOGAIKUBUN_TABLE},
		{User.UPDATED_SERVICESYURUI_TABLE, User.CREATE_UPDATED_SERVICESYURUI_TABLE},
		{User.UPDATED_KEIYAKU_TABLE, User.CREATE_UPDATED_KEIYAKU_TABLE},
		{User.NO_SYOKIKASAN_TABLE, User.CREATE_NO_SYOKIKASAN_TABLE},
		{User.KETTEICODE_TABLE, User.CREATE_KETTEICODE_TABLE},
		{User.KEIKAKU_TABLE, User.CREATE_KEIKAKU_TABLE},
		{User.HIKOYOU_TABLE, User.CREATE_HIKOYOU_TABLE},
		{User.KANKEIKIKANRENKEI1_TABLE, User.CREATE_KANKEIKIKANRENKEI1_TABLE},
		{User.KANKEIKIKANRENKEI2_TABLE, User.CREATE_KANKEIKIKANRENKEI2_TABLE},
		{User.KANKEIKIKANRENKEI1_H30_TABLE, User.CREATE_KANKEIKIKANRENKEI1_H30_TABLE},
		{User.KANKEIKIKANRENKEI2_H30_TABLE, User.CREATE_KANKEIKIKANRENKEI2_H30_TABLE},
		{User.KITAKUJISIEN_TABLE, User.CREATE_KITAKUJISIEN_TABLE},
		{User.USER_KASAN_H30_TABLE, User.CREATE_USER_KASAN_H30_TABLE},
		{User.ZAITAKU_TABLE, User.CREATE_ZAITAKU_TABLE},
		{User.TANKI_TABLE, User.CREATE_TANKI_TABLE},
		{User.JUUSYOUSINSIN_TABLE, User.CREATE_JUUSYOUSINSIN_TABLE},
		{User.DAIKIBO_USER_TABLE, User.CREATE_DAIKIBO_USER_TABLE},
		{User.UPDATED_DAIKIBO_USER_TABLE, User.CREATE_UPDATED_DAIKIBO_USER_TABLE},
		{User.UPDATED_YAKAN1_TABLE, User.CREATE_UPDATED_YAKAN1_TABLE},
	};

	// User が読み書きするだけのテーブルと、受給者証番号・市町村番号の後の列
	static final String[][] OTHER_TABLES = {
		{"実績テーブルV41", ", 日付 DATE, 値 INT"},
		{"時間テーブルV41", ", 日付 DATE, 開始時間 TIME, 終了時間 TIME"},
		{"送迎テーブル", ""},
		{"上限額管理テーブルV41", ", 年 INT, 月 INT, 管理結果 INT, 管理結果額 INT"},
		{"上限額管理テーブル2V41", ", 年 INT, 月 INT, 事業所番号 BIGINT, 総費用額 INT, 利用者負担額 INT"},
		{"未計画テーブルV41", ", 年 INT, 月 INT"},
		{"施設外差分テーブルV41", ", 年 INT, 値 INT"},
		{"計画相談支援テーブル1", ""},
		{"計画相談支援テーブル2", ""},
		{"実費算定額テーブル", ""},
		{"児童実績テーブル", ""},
		{"複数児童上限額管理加算テーブル", ""},
		{"備考テーブル", ""},
	};

	DataBase(Main main, String url) throws SQLException {
		this.main = main;
		con = DriverManager.getConnection(url);
		s = con.createStatement();
		// This must be read before the loop below creates the users table, or a brand-new database
		// would look like an existing one and get neither migration nor samples.
		boolean newUsersTable = !tableExists(User.USERS_TABLE);
		// Each pair is {name, CREATE statement}, and only absent tables are created, so reopening
		// a database leaves its data in place.
		for (String[] table : USER_TABLES) {
			if (!tableExists(table[0])) s.executeUpdate(table[1]);
		}
		for (String[] table : OTHER_TABLES) {
			if (!tableExists(table[0])) {
				// The suffix, when not empty, starts with a comma. For example 未計画テーブルV41 becomes
				// CREATE TABLE 未計画テーブルV41(受給者証番号 BIGINT, 市町村番号 INT, 年 INT, 月 INT), while an empty
				// suffix gives a table holding only the two key columns.
				s.executeUpdate("CREATE TABLE " + table[0] + "(受給者証番号 BIGINT, 市町村番号 INT" + table[1] + ")");
			}
		}
		// This runs after every table exists, so the migration can write into the V41 side tables.
		// V32 is checked first, so it wins when both old tables are present, and samples are added
		// only when neither is.
		if (newUsersTable) {
			if (tableExists("利用者テーブルV32")) {
				User.fromV32toUsersTable(this);
			} else if (tableExists("利用者テーブルB10")) {
				User.fromB10toUsersTable(this);
			} else {
				User.createSampleUsers(this);
			}
		}
	}

	boolean tableExists(String name) throws SQLException {
		// Null catalog and schema match any. The name is a LIKE pattern for getTables, so an
		// underscore or percent sign in it would also match other names.
		ResultSet rs = con.getMetaData().getTables(null, null, name, new String[] {"TABLE"});
		boolean exists = rs.next();
		rs.close();
		return exists;
	}
}
