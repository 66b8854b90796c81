package brisara;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;

@SuppressWarnings({ "serial", "unused" })
public class User implements Serializable {

	long				no;				// 受給者証番号
	int					cityNo;				// 市町村番号
	Calendar	kankeiKikanRenkei1Date;	// 関係機関連携1の日付
	Calendar	kankeiKikanRenkei2Date;	// 関係機関連携2の日付

	int kitakujisien = 0;			// 帰宅時支援加算

	void saveKankeiKikanRenkeiDates(DataBase base, int year) throws Exception {
		saveKankeiKikanRenkeiDates(base, year, this);
	}

	void saveKankeiKikanRenkeiDates(
			DataBase base, int year, User userObj) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  userObj.no    ;
		String keyCode    = " AND 市町村番号="+  userObj.cityNo;
		
		String statement;
		// 関係機関連携1テーブルの削除
		statement = "DELETE FROM 関係機関連携1テーブル" +
			keyNo  +
			keyCode + " AND 年度=" + year;
		// The delete always runs first, so a null date clears the year's row instead of leaving
		// the old one.
		base.s.executeUpdate(statement);
		// 関係機関連携1テーブルの登録
		if(kankeiKikanRenkei1Date != null){
			// Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, so April 1
			// 2019 becomes '2019-4-1'.
			statement =
				"INSERT INTO 関係機関連携1テーブル VALUES ("
					+ no + ","
					+ cityNo + ","
					+ year + ",'"
					+ kankeiKikanRenkei1Date.get(Calendar.YEAR) + "-"
					+ (kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1) + "-"
					+ kankeiKikanRenkei1Date.get(Calendar.DAY_OF_MONTH)
					+ "')";
			base.s.executeUpdate(statement);
		}
		// 関係機関連携2テーブルの削除
		statement = "DELETE FROM 関係機関連携2テーブル" +
			keyNo  +
			keyCode + " AND 年度=" + year;
		base.s.executeUpdate(statement);
		// 関係機関連携2テーブルの登録
		if(kankeiKikanRenkei2Date!=null){
			statement =
				"INSERT INTO 関係機関連携2テーブル VALUES ("
					+ no + ","
					+ cityNo + ","
					+ year + ",'"
					+ kankeiKikanRenkei2Date.get(Calendar.YEAR) + "-"
					+ (kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1) + "-"
					+ kankeiKikanRenkei2Date.get(Calendar.DAY_OF_MONTH)
					+ "')";
			base.s.executeUpdate(statement);
		}

	}
	
	void saveKankeiKikanRenkeiDates(DataBase base,
									String nendo) throws Exception {
		saveKankeiKikanRenkeiDates(base, nendo, this);
	}

	void saveKankeiKikanRenkeiDates(DataBase base,
									String nendo, User userObj) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  userObj.no    ;
		String keyCode    = " AND 市町村番号="  +  userObj.cityNo;
		
		String statement;
		// 関係機関連携1(h30)テーブルの削除
		statement = "DELETE FROM 関係機関連携1H30テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nendo + "'";
		base.s.executeUpdate(statement);
		// 関係機関連携1(h30)テーブルの登録
		if(kankeiKikanRenkei1Date != null){
			statement =
				"INSERT INTO 関係機関連携1H30テーブル VALUES (" 
					+ no + ","
					+ cityNo + ",'"
					+ nendo + "','" 
					+ kankeiKikanRenkei1Date.get(Calendar.YEAR) + "-"
					+ (kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1) + "-"
					+ kankeiKikanRenkei1Date.get(Calendar.DAY_OF_MONTH) +
					"')";
			base.s.executeUpdate(statement);
		}
		// 関係機関連携2テーブル(h30)の削除
		statement = "DELETE FROM 関係機関連携2H30テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nendo + "'";
		base.s.executeUpdate(statement);
		// 関係機関連携2テーブル(h30)の登録
		if(kankeiKikanRenkei2Date!=null){
			statement =
				"INSERT INTO 関係機関連携2H30テーブル VALUES (" 
					+ no + ","
					+ cityNo + ",'"
					+ nendo + "','" 
					+ kankeiKikanRenkei2Date.get(Calendar.YEAR) + "-"
					+ (kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1) + "-"
					+ kankeiKikanRenkei2Date.get(Calendar.DAY_OF_MONTH) +
					"')";
			base.s.executeUpdate(statement);
		}
	}
	
	// 帰宅時支援加算用データの更新
	void saveKitakujisien(DataBase base, String nendo) throws Exception {
		saveKitakujisien(base, nendo, this);
	}
	
	void saveKitakujisien(DataBase base,
						  String nendo, User target) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  target.no    ;
		String keyCode    = " AND 市町村番号="  +  target.cityNo;
		
		String statement;
		// 帰宅時支援加算テーブルの削除
		statement = "DELETE FROM 帰宅時支援加算テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nendo + "'";
		base.s.executeUpdate(statement);
		// 帰宅時支援加算テーブルの登録/zero以下の数値は登録しない
		if(0 < target.kitakujisien){
			statement = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
					+ target.no + ","
					+ target.cityNo + ",'"
					+ nendo + "',"
					+ target.kitakujisien +
					")";
			base.s.executeUpdate(statement);
		}
	}
	
	static int addUser(DataBase base, User user){
		// The new row number is the current cache size. With 3 cached users, the new user gets 3.
		return addUser(base, user, base.rowNoHash.size());
	}

	static int addUser(DataBase base,
					   User user,
					   int rowTableNo) {

		String statement;
		
		String keyNo      = " WHERE 受給者証番号="+  user.no    ;
		String keyCode    = " AND 市町村番号="  +  user.cityNo;
		String keyHistory =  keyNo + keyCode;
		
		statement =
			"SELECT * FROM 利用者テーブルV41"
			+ keyHistory;
		
		try{
			ResultSet rs = base.s.executeQuery(statement);
			// Returns 1 without inserting when the 受給者証番号 and 市町村番号 pair already exists.
			if(rs.next()){
				rs.close();
				return 1;
			}
			rs.close();
			//
			// 利用者テーブルに登録
			//
			int result = insertUsersTable(base, user, rowTableNo);
			// Only a result of 0 adds the "受給者証番号 市町村番号" key to the cache, the same key format
			// delUser looks up.
			if(result == 0){
				// rowNoHash の更新
				base.rowNoHash.
					put(Long.toString(user.no) + " " +
						Long.toString(user.cityNo), rowTableNo);
			}
			return result;
		}catch(Exception e){
			e.printStackTrace();
			System.err.println(statement);
			return -1;
		}
	}

	static int delUser(DataBase base, User user){
		return delUser(base, user, true);
	}

	static int delUser(DataBase base, User user, boolean renumberRowTableNo){

		String statement;
		
		String keyNo      = " WHERE 受給者証番号="+  user.no    ;
		String keyCode    = " AND 市町村番号="  +  user.cityNo;
		String keyHistory =  keyNo + keyCode;
		//
		String[] tbls = {
				"利用者テーブルV41",
				"上限額被管理事業所テーブルV41",
				"上限額被管理事業所テーブルR01",
				"リハビリテーション加算テーブルV41",
				"障害程度区分テーブルV41",
				"決定サービスコードテーブルV41",
				"実績テーブルV41",
				"時間テーブルV41",
				"送迎テーブル",
				"上限額管理テーブルV41",
				"上限額管理テーブル2V41",
				"未計画テーブルV41",
				"宿泊型利用者テーブル",
				"宿泊型利用者H30テーブル",
				"宿泊型利用者テーブル2",
				"家賃利用者テーブル",
				"カナテーブル",
				"カスタム上限テーブル",
				"計画相談支援テーブル",
				"計画相談支援テーブル1",
				"計画相談支援テーブル2",
				"非雇用契約テーブル",
				"地域生活テーブル",
				"精神強度テーブル",
				"非夜間支援利用者テーブル1",
				"非夜間支援利用者テーブル2",
				"非夜間支援利用者テーブル3",
				"非特別支援利用者テーブル",
				"非個別計画利用者テーブル",
				"大規模住居減算利用者テーブル",
				"保護者テーブル",
				"関係機関連携1テーブル",
				"関係機関連携2テーブル",
				"関係機関連携1H30テーブル",
				"関係機関連携2H30テーブル",
				"利用者加算H30テーブル",
				"在宅利用者テーブル",
				"短期入所テーブル",
				"帰宅時支援加算テーブル",
				"実費算定額テーブル",
				"児童実績テーブル",
				"障害程度区分更新テーブル",
				"大規模住居減算利用者更新テーブル",
				"夜間支援1更新テーブル",
				"サービス種類更新テーブル",
				"契約更新テーブル",
				"多子軽減テーブル",
				"重症心身障害児テーブル",
				"複数児童上限額管理テーブル",
				"複数児童上限額管理加算テーブル",
				"備考テーブル"
		};
		
		try{
			// All table deletes and the renumbering commit or roll back together. Auto-commit is
			// switched back on in both cases.
			base.con.setAutoCommit(false);
			//----- 利用者関連テーブルの削除 -----
			for(int ii = 0; ii < tbls.length; ii++){
				statement = "DELETE FROM " + tbls[ii] + keyHistory;
				base.s.executeUpdate(statement);
			}
			//----- 行番号の詰込み -----
			if(renumberRowTableNo == true){
				// A user missing from rowNoHash makes this throw, which rolls back all the deletes
				// and returns -1.
				int delUserRowTableNo = base.rowNoHash.get(
									Long.toString(user.no) + " " +
									Long.toString(user.cityNo));
				ResultSet rs = base.s.executeQuery(
					"SELECT * FROM 利用者テーブルV41 WHERE "
					 + "行番号 > " + delUserRowTableNo);
				
				// A second statement is needed because running another query or update on base.s
				// would close the open ResultSet being walked here.
				Statement s2 = base.con.createStatement();
				while(rs.next()){
					long no = rs.getLong("受給者証番号");
					int cityNo = rs.getInt("市町村番号");
					int rowTableNo = rs.getInt("行番号");
					// Every row after the deleted one moves up by one so the row numbers stay
					// without gaps.
					--rowTableNo;
					statement =
						"UPDATE 利用者テーブルV41 SET "
						+ "行番号=" + rowTableNo 
						+ " WHERE 受給者証番号="  + no
						+ " AND   市町村番号=" + cityNo;
					s2.executeUpdate(statement);
				}
				s2.close();
				rs.close();
			}
			base.con.commit();
			base.con.setAutoCommit(true);
		}
		catch(Exception e){
			e.printStackTrace();
			try{
				base.con.rollback();
				base.con.setAutoCommit(true);
			}
			catch(Exception e2){
				e2.printStackTrace();
			}
			return -1;
		}

		//----- rowNoHash の更新 -----
		if(renumberRowTableNo == true){
			// The cache is changed only after the commit succeeds, so a rolled-back delete leaves
			// the cache as it was. The old row number is read before the key is removed, so the
			// shift below still has it.
			int delUserRowTableNo =
				base.rowNoHash.get(
					Long.toString(user.no) + " " + Long.toString(user.cityNo));

			base.rowNoHash.remove(Long.toString(user.no) + " " + Long.toString(user.cityNo));
			Enumeration<String> e = base.rowNoHash.keys();
			while(e.hasMoreElements()){
				String key = e.nextElement();
				int value = base.rowNoHash.get(key);
				// Keeps the cache's numbering in step with the table. For example, deleting row 3
				// of rows 1 to 5 makes rows 4 and 5 into 3 and 4.
				if(value > delUserRowTableNo){
					base.rowNoHash.put(key, value - 1);
				}
			}
		}
		return 0;
	}
}
