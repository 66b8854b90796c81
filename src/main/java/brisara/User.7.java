package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * One user record as moved between the user tables. It also holds the static steps that copy the
 * B10 and V32 user tables and the related per-user tables into their V41 forms.
 */
public class User implements Serializable{
	String parentName = "";
	/**
	 * Length of the two per-user office arrays passed to the constructor; every path here builds
	 * them with 8 empty slots.
	 */
	static int jougenNum = 8;
	boolean juusyouSinsin = false;
		
		/**
		 * Copies each row of 利用者テーブルB10 into a User and writes it through insertUsersTable, then
		 * moves the related tables. Any SQLException ends the whole copy, and rows already written
		 * stay written.
		 */
		static void fromB10toUsersTable(DataBase dataBase){
			try {
				ResultSet stmtOld = 
						dataBase.s.executeQuery("SELECT * FROM 利用者テーブルB10");
				// Position passed to insertUsersTable. It counts from 0 in the order the rows are
				// read, so it does not come from a stored row number.
				int index = 0;
				while(stmtOld.next()){
					long jyujyusyaBangou =  stmtOld.getLong("受給者証番号");
					String simei = stmtOld.getString("氏名");
					String todouhuken = stmtOld.getString("都道府県");
					String sityouson = stmtOld.getString("市町村");
					int sityouson_bangou = stmtOld.getInt("市町村番号");
					int syotokusyubetsu = stmtOld.getInt("所得区分");					
					int servicestartnou = stmtOld.getInt("サービス種類コード");
					Calendar serviceStart = Calendar.getInstance();
					serviceStart.setTime(stmtOld.getDate("サービス開始年月日"));
					int serviceEnteiOrNot = stmtOld.getInt("サービス終了");
					Calendar serviceEnd = null;
					// The end date is read only when サービス終了 is 1. Any other value leaves
					// serviceEnd null, whatever the date column holds.
					if (serviceEnteiOrNot == 1){
						serviceEnd = Calendar.getInstance();
						serviceEnd.setTime(stmtOld.getDate("サービス終了年月日"));
					}
					
					int keiyakugennsoku = stmtOld.getInt("契約原則");
					Calendar keiyakukaisi = null;
					int keiyakusikyuRyou = 0;
					int keiyakubangou = 1; 
					int keiyakuend = 0;
					Calendar keiyakuEnd = null;
					
					// Contract fields are read only when 契約原則 is 0. Otherwise the start and end
					// stay null, the amount stays 0 and the number stays 1.
					if (keiyakugennsoku == 0){
						keiyakukaisi = Calendar.getInstance();
						keiyakukaisi.setTime(stmtOld.getDate("契約開始年月日"));
						keiyakusikyuRyou =  stmtOld.getInt("契約支給量");
						keiyakubangou = stmtOld.getInt("契約番号");
						keiyakuend = stmtOld.getInt("契約終了");
						if (keiyakuend == 1){
							keiyakuEnd =  Calendar.getInstance();
							keiyakuEnd.setTime(stmtOld.getDate("契約終了年月日"));
						}
					}
					
					int jougenkanri = stmtOld.getInt("上限額管理");					
					long jigyousyobang = stmtOld.getLong("上限額管理事業所番号");
					String jigyousyomeisyou = stmtOld.getString("上限額管理事業所名称");
					// The B10 row's office list is not carried over. These arrays keep their
					// default 0 and null entries.
					long[] jigyousyobangou = new long[jougenNum];
					String[] jigyousyomeisyou_ = new String[jougenNum];
					// A stored contract number of 0 is written as 1, so a migrated user never gets
					// contract number 0.
					if (keiyakubangou == 0){
						keiyakubangou = 1;
					}
					User user = new User(jyujyusyaBangou, simei, todouhuken, sityouson , 
							sityouson_bangou, syotokusyubetsu, servicestartnou, 
							serviceStart, serviceEnd, keiyakukaisi, keiyakuEnd, 
							keiyakusikyuRyou, keiyakubangou, jougenkanri,
							jigyousyobang, jigyousyomeisyou, jigyousyobangou, jigyousyomeisyou_);
					insertUsersTable(dataBase, user, index);
					index++;
				}		
				stmtOld.close();
				// This must run after the user rows are written, because each related row looks up
				// its 市町村番号 in 利用者テーブルV41.
				fromOldToOtherTable(dataBase);
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}
		
		/**
		 * Copies 利用者テーブルV32 row by row into 利用者テーブルV41 with literal INSERT statements, keeping the
		 * stored 行番号. It then moves the related tables the same way the B10 path does.
		 */
		static void fromV32toUsersTable(DataBase dataBase){
			try {
				
				ResultSet stmtOld = 
						dataBase.s.executeQuery("SELECT * FROM 利用者テーブルV32");
				while(stmtOld.next()){
					Date serviceEnd = stmtOld.getDate("サービス終了年月日");
					// A missing date becomes the SQL literal null. A present one becomes a quoted
					// yyyy-mm-dd string from Date.toString, e.g. '2010-04-01'.
					String serviceEnd_ = "null";
					if (serviceEnd != null){
						serviceEnd_ = "'" + serviceEnd.toString() + "'";
					}					
					Date keiyakuKaisi = stmtOld.getDate("契約開始年月日");
					String keiyakuKaisi_ = "null";
					if (keiyakuKaisi != null){
						keiyakuKaisi_ = "'" + keiyakuKaisi.toString() + "'";
					}
					Date keiyakuEnd = stmtOld.getDate("契約終了年月日");
					String keiyakuEnd_ = "null";
					if (keiyakuEnd != null){
						keiyakuEnd_ = "'" + keiyakuEnd.toString() + "'";
					}
					// text values are quoted, so single quotes inside them are doubled
					String sentence = "INSERT INTO 利用者テーブルV41 VALUES (" +stmtOld.getInt("行番号") + " , "+
					stmtOld.getLong("受給者証番号") + " ,'"+String.valueOf(stmtOld.getString("氏名")).replace("'", "''") + "','"+String.valueOf(stmtOld.getString("都道府県")).replace("'", "''") + "','"+
					String.valueOf(stmtOld.getString("市町村")).replace("'", "''") + "', "+stmtOld.getInt("市町村番号") + " , "+stmtOld.getInt("所得区分") + " , "+
					stmtOld.getInt("サービス種類コード") + " ,'"+stmtOld.getDate("サービス開始年月日").toString()+"', "+
					stmtOld.getInt("サービス終了")+ " , "+serviceEnd_+ " , "+stmtOld.getInt("契約原則")+ " , "+stmtOld.getInt("契約支給量")+" , "+
					stmtOld.getInt("契約番号")+" , "+keiyakuKaisi_+" , "+stmtOld.getInt("契約終了")+" , "+keiyakuEnd_+" , "+
					stmtOld.getInt("上限額管理")+ " , "+stmtOld.getLong("上限額管理事業所番号")+ " ,'"+String.valueOf(stmtOld.getString("上限額管理事業所名称")).replace("'", "''") +"')";					
					// A second Statement is needed here. Running the insert on dataBase.s would
					// close the ResultSet this loop is still reading.
					Statement stmtNew = dataBase.con.createStatement();					
					stmtNew.executeUpdate(sentence);
					stmtNew.close();
				}		
				stmtOld.close();
				fromOldToOtherTable(dataBase);
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}
		
		
		/**
		 * Copies every related table that exists into its V41 table. Each row gets the 市町村番号 of
		 * the user with the same 受給者証番号, which V41 rows need in addition.
		 */
		private static void fromOldToOtherTable(DataBase dataBase){
			try {
//				旧テーブルにしかない情報を、新テーブルに登録する
			
//			【上限額被管理事業所テーブル】受給者証番号、市町村番号、
			String yuujou;
			
			String tableName1 = "上限額被管理事業所テーブル";
			yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			// An old table that is not present is skipped, so a database may hold any subset of
			// these tables.
			if (dataBase.tableExists(tableName1)){
					// The outer read uses the shared dataBase.s, while the lookup and the insert
					// each get their own Statement. One Statement holds only one open ResultSet,
					// so reusing dataBase.s would end this loop.
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName1);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						// Rows whose 受給者証番号 is not in 利用者テーブルV41 are dropped without a message. If
						// there are several matches, only the first row's 市町村番号 is used.
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 上限額被管理事業所テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getLong("事業所番号") + " ,'"+String.valueOf(tOld.getString("事業所名称")).replace("'", "''") +"')";
							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
			
//			【リハビリテーション加算テーブル】受給者証番号、市町村番号
			String tableName2 = "リハビリテーション加算テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName2)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName2);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO リハビリテーション加算テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("リハビリテーション加算") + ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
			
//			【障害程度区分テーブル】受給者証番号、市町村番号
			String tableName3 = "障害程度区分テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName3)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName3);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 障害程度区分テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("障害程度区分") + ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
			
//		【決定サービスコードテーブル】
			String tableName4 = "決定サービスコードテーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName4)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName4);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 決定サービスコードテーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("決定サービスコード") + ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
//		【実績テーブルB2】
			String tableName5 = "実績テーブルB2";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			// This is the one table whose new name does not simply add V41: 実績テーブルB2 goes to
			// 実績テーブルV41.
			if (dataBase.tableExists(tableName5)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName5);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 実績テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " ,'"+
									tOld.getDate("日付").toString()+"', "+
									tOld.getInt("値") + ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
//		【上限額管理テーブル】
			String tableName6 = "上限額管理テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName6)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName6);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 上限額管理テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("年") +" , "+
									tOld.getInt("月") +" , "+
									tOld.getInt("管理結果") +" , "+
									tOld.getInt("管理結果額") + ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
//		【上限額管理テーブル2】受給者証番号,市町村番号,年,月,事業所番号,総費用額,利用者負担額
			String tableName7 = "上限額管理テーブル2";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName7)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName7);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 上限額管理テーブル2V41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("年") +" , "+
									tOld.getInt("月") +" , "+
									tOld.getLong("事業所番号") +" , "+
									tOld.getInt("総費用額")+" , " +
											tOld.getInt("利用者負担額")+ ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
//		【時間テーブル】受給者証番号,市町村番号,日付,開始時間,終了時間
			String tableName8 = "時間テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName8)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName8);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							// Dates and times are written as quoted literals from toString:
							// yyyy-mm-dd for the date and hh:mm:ss for the start and end times.
							String sentence = "INSERT INTO 時間テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " ,'"+
									tOld.getDate("日付").toString() +"','"+
									tOld.getTime("開始時間").toString() +"','"+
									tOld.getTime("終了時間").toString() +"')";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}			
//		【施設外差分テーブル】受給者証番号,市町村番号,年,値
			String tableName9 = "施設外差分テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName9)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName9);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 施設外差分テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("年") +" , "+									
									tOld.getInt("値")+ ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}
//		【未計画テーブル】
			String tableName10 = "未計画テーブル";
			 yuujou = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName10)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName10);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(yuujou + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							String sentence = "INSERT INTO 未計画テーブルV41 VALUES (" +jyujyusyabangou + " , "+
									sityousonbangou + " , "+
									tOld.getInt("年") +" , "+									
									tOld.getInt("月")+ ")";							
							Statement tNew = dataBase.con.createStatement();					
							tNew.executeUpdate(sentence);
							tNew.close();		
						}
						rsTemp.close();
						stmtTemp.close();
					}
					tOld.close();
			}			
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		
		
		/**
		 * Writes two example users at positions 0 and 1. Both have 受給者証番号 near 9999999999, a start
		 * date of now and no contract.
		 */
		static void createSampleUsers(DataBase dataBase){
			// Both sample users get this same Calendar instance as their start date.
			Calendar cal = Calendar.getInstance();
			User simple = new User(Long.parseLong("9999999991"), "見本 一郎", 
					"東京都", "東大和市", 132209, 1, 63,
					cal, null, null, null, 0, 0, 0, 0, "", 
					new long[jougenNum],  new String[jougenNum]);
			simple.juusyouSinsin = true;
			simple.parentName = "見本 父男";
			User.insertUsersTable(dataBase, simple, 0);
			
			User tonton = new User(Long.parseLong("9999999992"), "試作 花江", 
					"東京都", "東大和市", 132209, 1, 63,
					cal, null, null, null, 0, 0, 0, 0, "", 
					new long[jougenNum],  new String[jougenNum]);
			tonton.juusyouSinsin = true;
			tonton.parentName = "試作 母江";
			User.insertUsersTable(dataBase, tonton, 1);	
		}

		public User() {}
}
