package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

/**
 * One user's settings as entered on the form. Defaults of -1 (serviceSyuruiCode1, daikibo1,
 * yakanCode11, syogaiKubun1) mean "not set", since the code only acts on values above 0.
 */
public class User implements Serializable {

	long no;
	String name;
	String kana;
	String parentName = "";
	String parentKana = "";
	String ken;
	String city;
	int cityNo;
	int syotokuKubun;
	int serviceSyuruiCode = 46;
	Calendar serviceStartDate;
	int serviceEnd = 0;
	Calendar serviceEndDate;
	int serviceSyuruiCode1 = -1;
	Calendar service1StartDate = null;
	int service1End = 0;
	Calendar service1EndDate;
	boolean noSyoki = false;
	boolean noSyoki1 = false;
	boolean tyoukikan = false;
	boolean tiikiseikatu = false;
	boolean seisinsyougai = false;
	boolean kyoudokoudou = false;
	boolean yakan1 = true;
	boolean yakan2 = true;
	boolean yakan3 = true;
	int yakanCode1 = 0;
	int yakanCode2 = 0;
	int yakanCode3 = 0;
	int yakanCode11 = -1;
	Calendar yakanCode11Date;
	boolean tokubetusien = true;
	boolean kobetukeikaku = true;
	int chiikiKubun = 0;
	int shokuinhaiti = 0;
	int yachin = 0;
	Calendar tiikiikouNyuusyo1 = null;
	Calendar tiikiikouNyuusyo2 = null;
	Calendar tiikiikouTaisyo = null;
	int daikibo = 0;
	int daikibo1 = -1;
	Calendar daikibo1Date;
	int keiyakuGensoku = 1;
	int keiyakuRyou = 0;
	int keiyakuNo = 1;
	Calendar keiyakuStartDate;
	int keiyakuEnd = 0;
	Calendar keiyakuEndDate;
	int keiyaku1Gensoku = 1;
	int keiyaku1Ryou = 0;
	int keiyaku1No = 1;
	Calendar keiyaku1StartDate;
	int keiyaku1End = 0;
	Calendar keiyaku1EndDate;
	int jougen = 0;
	long jougenNo = 0;
	String jougenName = "";
	boolean jougenHukuJidou = false;
	/**
	 * jougenNos and jougenNames are sized from jougenNum when each instance is created, and the
	 * save loop iterates up to jougenNum. Changing it after instances exist would index past their
	 * arrays.
	 */
	static int jougenNum = 8;
	long[] jougenNos = new long[jougenNum];
	String[] jougenNames = new String[jougenNum];
	boolean rehabili = false;
	int ketteiCode = 461000;
	int syogaiKubun = 0;
	int syogaiKubun1 = -1;
	Calendar syogaiKubun1Date;
	int customJougen = 0;
	int tasiKeigen = 0;
	boolean keikaku = false;
	int keikakuGensan = 0;
	boolean tokubetutiiki = false;
	boolean hikoyou = false;
	boolean juusyouSinsin = false;
	boolean nantyou = false;
	boolean kasanH30 = false;
	Calendar kasanH30Date;
	boolean zaitaku = false;
	int tanki = 0;

	/**
	 * Rewrites the stored settings of the user identified by keyUser's no and cityNo with the
	 * values held in formUser, moving every row to the new key when either number changed.
	 * shori_ym is a year and shori_ym2 a month from 1 to 12 (it is set as Calendar.MONTH
	 * shori_ym2-1). Returns 0 after commit, 1 when the new key is already taken, 2 when keyUser's
	 * key has no row, and -1 after any exception, when the transaction is rolled back.
	 */
	static int updateUser(DataBase db, User keyUser, User formUser, int shori_ym, int shori_ym2) {
		
		Office office = db.main.office;
		
		// shori_year2 is the year whose April begins the period containing the processing month.
		// For 2019 and month 2 it is 2018; for 2019 and month 4 it stays 2019.
		int shori_year2 = shori_ym;
		if (shori_ym2 < 4) {
			shori_year2--;
		}
		
		int num;
		// For example "2019-4-1": the first day of the processing month, unpadded.
		String shori_date = ""+shori_ym+"-"+shori_ym2+"-"+1;
		Calendar cal;
		
		int servFlag = 0;
		
		String keywhere = " WHERE \u53d7\u7d66\u8005\u8a3c\u756a\u53f7" +"="+ keyUser.no +" AND \u5e02\u753a\u6751\u756a\u53f7" +"="+keyUser.cityNo;
		String sql = "SELECT * FROM \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
		
		try {
			// db.s is one shared Statement, and running another statement on it closes its open
			// ResultSet. Each result must therefore be read fully before the next query or update
			// is issued on db.s.
			ResultSet rs = db.s.executeQuery(sql);
			
			if (rs.next()) {
				rs.close();
				
				String nesswhere = " WHERE \u53d7\u7d66\u8005\u8a3c\u756a\u53f7" +"="+ formUser.no +" AND \u5e02\u753a\u6751\u756a\u53f7" +"="+formUser.cityNo;
				// Changing either number is refused when a row already uses the new pair, and
				// nothing has been written at this point.
				if (keyUser.no != formUser.no || keyUser.cityNo != formUser.cityNo) {
					sql = "SELECT * FROM \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41"+ nesswhere;
					rs = db.s.executeQuery(sql);
					if (rs.next()) {
						rs.close();
						return 1;
					}
					rs.close();
				}
				
				// Every write below runs in one transaction, committed only at the end. The
				// lookups above run before it, so returning 1 or 2 leaves the connection in
				// auto-commit with nothing written.
				db.con.setAutoCommit(false);
				
				// no, cityNo, syotokuKubun, jougen and jougenNo are joined into the text, while
				// the four string values are bound to the placeholders in order 1 to 4.
				sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET " + 	
						"\u53d7\u7d66\u8005\u8a3c\u756a\u53f7" +
						"         = "+ formUser.no + " " +
						",\u6c0f\u540d" +
						"                 =?" +
						",\u90fd\u9053\u5e9c\u770c" + 
						"             =?" + 
						",\u5e02\u753a\u6751" +
						"               =?"+	
						",\u5e02\u753a\u6751\u756a\u53f7" +	
						"           = " + formUser.cityNo + " " + 		
						",\u6240\u5f97\u533a\u5206" +	
						"             = " + formUser.syotokuKubun + " " + 	
						",\u4e0a\u9650\u984d\u7ba1\u7406" +
						"           = " + formUser.jougen + " " +	
						",\u4e0a\u9650\u984d\u7ba1\u7406\u4e8b\u696d\u6240\u756a\u53f7 = " + formUser.jougenNo + " " +								
						",\u4e0a\u9650\u984d\u7ba1\u7406\u4e8b\u696d\u6240\u540d\u79f0 =? " +
						keywhere ;
				
				PreparedStatement ps = db.con.prepareStatement(sql);
				ps.setString(1, formUser.name);
				ps.setString(2, formUser.ken);
				ps.setString(3, formUser.city);
				ps.setString(4, formUser.jougenName);
				ps.executeUpdate();
				ps.close();
				
				// The delete and reinsert run only when the first day of the processing month is
				// less than 30 days after the service start. With start 2019-03-10, cal is
				// 2019-04-09: processing 2019-04 qualifies and 2019-05 does not. serviceStartDate
				// must be non-null here; a null throws and the whole update is rolled back.
				cal = (Calendar)formUser.serviceStartDate.clone();
				cal.add(Calendar.DATE, 30);
				// DATE is set to 1 before any field is read, so today's day of month cannot roll
				// the month over, but the time of day stays the current one.
				Calendar tmpcal = Calendar.getInstance();
				tmpcal.set(Calendar.YEAR, shori_ym);
				tmpcal.set(Calendar.MONTH, shori_ym2-1);
				tmpcal.set(Calendar.DATE, 1);
				if (tmpcal.before(cal)) {
					// Dates are written unpadded as 'year-month-day', with Calendar.MONTH plus 1
					// because it counts from 0: 2019-04-05 becomes '2019-4-5'.
					String servdate = "'"+formUser.serviceStartDate.get(Calendar.YEAR)+"-"+
								(formUser.serviceStartDate.get(Calendar.MONTH)+1)+"-"+
								(formUser.serviceStartDate.get(Calendar.DATE))+"'";
					sql = "DELETE FROM \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb"+keywhere
						+" AND \u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5=" + servdate;
					
					db.s.executeUpdate(sql);
					
					if (formUser.noSyoki) {
						sql = "INSERT INTO \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb VALUES ("+
								formUser.no+","+
								formUser.cityNo + " ," +
								servdate + ")";
						db.s.executeUpdate(sql);
					}
				}
				
				if (formUser.serviceSyuruiCode1 > 0) {
					cal = (Calendar)formUser.service1StartDate.clone();
					cal.add(Calendar.DATE, 30);
					tmpcal = Calendar.getInstance();
					tmpcal.set(Calendar.YEAR, shori_ym);
					tmpcal.set(Calendar.MONTH, shori_ym2-1);
					tmpcal.set(Calendar.DATE, 1);
					if (tmpcal.before(cal)) {
						String servdate = "'"+formUser.service1StartDate.get(Calendar.YEAR)+"-"+
								(formUser.service1StartDate.get(Calendar.MONTH)+1)+"-"+
								(formUser.service1StartDate.get(Calendar.DATE))+"'";
						sql = "DELETE FROM \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb"+keywhere
							+" AND \u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5=" + servdate;
						
						db.s.executeUpdate(sql);
						
						if (formUser.noSyoki1) {
							sql = "INSERT INTO \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb VALUES ("+
									formUser.no+","+
									formUser.cityNo + " ," +
									servdate + ")";
							db.s.executeUpdate(sql);
						}
					}
				}

				// A service type change dated before the processing month keeps the history rows
				servFlag = 0;
				// servFlag becomes 1 only when the type-change history for the new key holds a row
				// dated before the processing month, and never for multi-service users. With 1,
				// the service and contract values go into the dated history tables. With 0, they
				// overwrite the columns of the main row.
				if (!User.isMultiServiceUser(office,formUser)) {
					sql = "SELECT "+"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+".\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5 "+
						  "as \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9\u66f4\u65b0\u5e74\u6708\u65e5 " + " FROM "+"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+
						  nesswhere +
						  " ORDER BY " + "\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+
						  "."+"\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5" ;
					rs = db.s.executeQuery(sql);
					while(rs.next()) {
						Date d = rs.getDate("\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9\u66f4\u65b0\u5e74\u6708\u65e5");
						Calendar c = Calendar.getInstance();
						c.setTime(d);
						int tmpy = c.get(Calendar.YEAR);
						int tmpm = c.get(Calendar.MONTH)+1;
						// With a processing month of 2019-04, a row dated 2019-03-15 sets the flag
						// and one dated 2019-04-01 does not. Rows are read in date order, so the
						// first match is the earliest.
						if (tmpy < shori_ym || tmpy == shori_ym && tmpm < shori_ym2) {
							servFlag = 1;
							break;
						}
					}	    
					rs.close();
				}
												
				if (servFlag != 0) {
					// One history row per calendar month: the row for the start month is deleted
					// before the insert, so saving twice in a month replaces it.
					int y = formUser.serviceStartDate.get(Calendar.YEAR);
					int m = formUser.serviceStartDate.get(Calendar.MONTH)+1;
					sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
						+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+y
						+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+m;
	    		
					db.s.executeUpdate(sql);
					
					// The end-date column receives SQL NULL unless serviceEnd is 1; serviceEndDate
					// is read only in that case.
					String servenddate = "NULL";
					if (formUser.serviceEnd == 1) {
						servenddate = "'"+formUser.serviceEndDate.get(Calendar.YEAR)+"-"+
								(formUser.serviceEndDate.get(Calendar.MONTH)+1)+"-"+
								(formUser.serviceEndDate.get(Calendar.DATE))+"'";
					}
					
					sql = "INSERT INTO \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb VALUES (" +
								formUser.no + "," + 
								formUser.cityNo + "," + 
								formUser.serviceSyuruiCode + ",'"+
								y + "-"+	
								m + "-"+
								formUser.serviceStartDate.get(Calendar.DATE) + "',"+
								formUser.serviceEnd + "," + 
								servenddate + ")";
					
					db.s.executeUpdate(sql);	    		
				} else {
					// The first UPDATE has already rewritten this table's key columns, so from
					// here on its row is reached through nesswhere, not keywhere.
					sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
						"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9" + "   = " + formUser.serviceSyuruiCode +" "+
						",\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5" +"   ='"+
						formUser.serviceStartDate.get(Calendar.YEAR) + "-"+
						(formUser.serviceStartDate.get(Calendar.MONTH)+1) + "-"+
						formUser.serviceStartDate.get(Calendar.DATE) + "',"+
						"\u30b5\u30fc\u30d3\u30b9\u7d42\u4e86" +" = "+ formUser.serviceEnd +nesswhere; 
					db.s.executeUpdate(sql);
	    		
					if (formUser.serviceEnd == 1) {
						sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
							"\u30b5\u30fc\u30d3\u30b9\u7d42\u4e86\u5e74\u6708\u65e5" +" ='"+
							formUser.serviceEndDate.get(Calendar.YEAR) + "-"+
							(formUser.serviceEndDate.get(Calendar.MONTH)+1) + "-"+
							formUser.serviceEndDate.get(Calendar.DATE) + "' " +nesswhere;  
						db.s.executeUpdate(sql);
					}					
				} 
				
				
				if (formUser.serviceSyuruiCode1 > 0) {
					int y = formUser.service1StartDate.get(Calendar.YEAR);
					int m = formUser.service1StartDate.get(Calendar.MONTH)+1;
					
					if (!User.isMultiServiceUser(office,formUser)) {
		    			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
		    				+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+y
		    				+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+m;
		    			
						db.s.executeUpdate(sql);	
		    		}else{
		    			// For multi-service users, every history row under the new key is removed,
		    			// so only the second-service row inserted below remains.
		    			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere;	
		    			db.s.executeUpdate(sql);	
		    		}
										
					String servenddate = "NULL";
					if (formUser.service1End == 1) {
							servenddate = "'"+formUser.service1EndDate.get(Calendar.YEAR)+"-"+
							(formUser.service1EndDate.get(Calendar.MONTH)+1)+"-"+
							(formUser.service1EndDate.get(Calendar.DATE))+"'";
					}
					
					sql = "INSERT INTO \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb VALUES (" +
							formUser.no + "," + 
							formUser.cityNo + "," + 
							formUser.serviceSyuruiCode1 + ",'"+
							y + "-"+	
							m + "-"+
							formUser.service1StartDate.get(Calendar.DATE) + "',"+
							formUser.service1End + "," + 
							servenddate + ")";	    		
			    		
			    	db.s.executeUpdate(sql);	
					}
        		else{
        			// With no second service, only a history row dated in the processing month is
        			// removed. With a processing month of 2019-04, rows dated in April 2019 go and
        			// earlier months stay.
        			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
    				+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+shori_ym
    				+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+shori_ym2;
    		
					db.s.executeUpdate(sql);
        		}
				
				int y = formUser.keiyakuStartDate.get(Calendar.YEAR);
				int m = formUser.keiyakuStartDate.get(Calendar.MONTH)+1;
				String d = "'"+y+"-"+
							m+"-"+
							formUser.keiyakuStartDate.get(Calendar.DATE)+"'";
							
				String dend = "null";
				if (formUser.keiyakuEnd == 1) {
					dend = "'"+formUser.keiyakuEndDate.get(Calendar.YEAR)+"-"+
							(formUser.keiyakuEndDate.get(Calendar.MONTH)+1)+"-"+
							(formUser.keiyakuEndDate.get(Calendar.DATE))+"'";
				}
				if (servFlag != 0) {
					sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
						+  "  AND YEAR(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+y
						+  "  AND MONTH(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+m;

					db.s.executeUpdate(sql);	    		

					sql = "INSERT INTO \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb VALUES (" +	
							formUser.no + "," +
							formUser.cityNo + "," +
							formUser.keiyakuGensoku + "," +
							formUser.keiyakuRyou + "," +					
							formUser.keiyakuNo + " , " +
							d + " , " +
							formUser.keiyakuEnd + " , " +
							dend + ")";
    
					db.s.executeUpdate(sql);
				} else {
					sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
							"\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5 = "+d+","+
							"\u5951\u7d04\u539f\u5247" + "   = " + formUser.keiyakuGensoku +
							",\u5951\u7d04\u652f\u7d66\u91cf" + " = "+ formUser.keiyakuRyou +
							",\u5951\u7d04\u756a\u53f7" + "   = " + formUser.keiyakuNo +
							",\u5951\u7d04\u7d42\u4e86" + "   = " + formUser.keiyakuEnd +" "+ nesswhere; 
					db.s.executeUpdate(sql);
					if (formUser.keiyakuEnd == 1) {
						sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
								"\u5951\u7d04\u7d42\u4e86\u5e74\u6708\u65e5" + " = "+dend +" "+ nesswhere; 
						db.s.executeUpdate(sql);
					}								
				}
			
			
				if (formUser.keiyaku1StartDate != null) {

					int y1 = formUser.keiyaku1StartDate.get(Calendar.YEAR);
					int m1 = formUser.keiyaku1StartDate.get(Calendar.MONTH)+1;
					String d1 = "'"+y1+"-"+
							m1+"-"+
							formUser.keiyaku1StartDate.get(Calendar.DATE)+"'";
												
				String dend1 = "null";
				if (formUser.keiyaku1End == 1) {
					dend1 = "'"+formUser.keiyaku1EndDate.get(Calendar.YEAR)+"-"+
								(formUser.keiyaku1EndDate.get(Calendar.MONTH)+1)+"-"+
								(formUser.keiyaku1EndDate.get(Calendar.DATE))+"'";
				}
				
				if (!User.isMultiServiceUser(office,formUser)) {
	    			sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
    				+  "  AND YEAR(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+y1
    				+  "  AND MONTH(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+m1;
	    			
					db.s.executeUpdate(sql);	
	    		}else{
	    			sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere;	
	    			db.s.executeUpdate(sql);	
	    		}

				sql = "INSERT INTO \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb VALUES (" +	
							formUser.no + "," +
							formUser.cityNo + "," +
							formUser.keiyaku1Gensoku + "," +
							formUser.keiyaku1Ryou + "," +					
							formUser.keiyaku1No + " , " +
							d1 + " , " +
							formUser.keiyaku1End + " , " +
							dend1 + ")";
    
					db.s.executeUpdate(sql);
			
			}else{
				sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+nesswhere
				+  "  AND YEAR(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+shori_ym
				+  "  AND MONTH(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+shori_ym2;
					
				db.s.executeUpdate(sql);	
			}
				
			// Each block below deletes by the old key and inserts with the new numbers. One pass
			// therefore both replaces the values and moves the row when the key changes. When a
			// flag is off or a value is 0, the table is left with no row.
			sql = "DELETE FROM "+"\u30ab\u30ca\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	
			// An empty kana stores no row. kana has no default, so a null throws and the update is
			// rolled back.
			if (formUser.kana.length() > 0) {
				sql = "INSERT INTO "+"\u30ab\u30ca\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+",?)";
				ps = db.con.prepareStatement(sql);
				ps.setString(1, formUser.kana);
				ps.executeUpdate();
				ps.close();
			}

			sql = "DELETE FROM "+"\u4fdd\u8b77\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
			
			// parentName and parentKana default to "", so a row is written when either one is
			// non-empty.
			if (formUser.parentName.length() > 0 || formUser.parentKana.length() > 0) {
				sql = "INSERT INTO "+"\u4fdd\u8b77\u8005\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+",?,?)";
				ps = db.con.prepareStatement(sql);
				ps.setString(1, formUser.parentName);
				ps.setString(2, formUser.parentKana);
				ps.executeUpdate();
				ps.close();
			}

	    	sql = "DELETE FROM "+"\u30ab\u30b9\u30bf\u30e0\u4e0a\u9650\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	if (formUser.customJougen > 0) {
	    		sql = "INSERT INTO "+"\u30ab\u30b9\u30bf\u30e0\u4e0a\u9650\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+","+formUser.customJougen+")";
	    		db.s.executeUpdate(sql);
			}
	    	
	    	sql = "DELETE FROM "+"\u591a\u5b50\u8efd\u6e1b\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	if (formUser.tasiKeigen > 0) {
	    		sql = "INSERT INTO "+"\u591a\u5b50\u8efd\u6e1b\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+","+formUser.tasiKeigen+")";
	    		db.s.executeUpdate(sql);
			}
	    	
	    	
	    	sql = "DELETE FROM "+"\u91cd\u75c7\u5fc3\u8eab\u969c\u5bb3\u5150\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	// juusyouSinsin wins over nantyou; the row stores 1 or 2, and no row when both are
	    	// false.
	    	if (formUser.juusyouSinsin) {
	    		sql = "INSERT INTO "+"\u91cd\u75c7\u5fc3\u8eab\u969c\u5bb3\u5150\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+", 1)";
	    		db.s.executeUpdate(sql);
	    	} else if (formUser.nantyou) {
	    		sql = "INSERT INTO "+"\u91cd\u75c7\u5fc3\u8eab\u969c\u5bb3\u5150\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+", 2)";
	    		db.s.executeUpdate(sql);
	    	}
			
	    	

	    	sql = "DELETE FROM "+"\u8907\u6570\u5150\u7ae5\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	if (formUser.jougenHukuJidou) {
	    		sql = "INSERT INTO "+"\u8907\u6570\u5150\u7ae5\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+", 1)";
	    		db.s.executeUpdate(sql);
	    	}
	    		
	    	
	    	sql = "DELETE FROM "+"\u4e0a\u9650\u984d\u88ab\u7ba1\u7406\u4e8b\u696d\u6240\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
			sql = "DELETE FROM "+"\u4e0a\u9650\u984d\u88ab\u7ba1\u7406\u4e8b\u696d\u6240\u30c6\u30fc\u30d6\u30ebR01"+keywhere;
	    	db.s.executeUpdate(sql);
	    	// Only slots with a positive number are stored, each with its index k from 0 to
	    	// jougenNum-1, so the array positions survive a reload.
	    	for (int k = 0 ; k<jougenNum ; k++) {
	    		if (formUser.jougenNos[k]>0) {
		    		sql = "INSERT INTO "+"\u4e0a\u9650\u984d\u88ab\u7ba1\u7406\u4e8b\u696d\u6240\u30c6\u30fc\u30d6\u30ebR01"+" VALUES ("+
	  					  formUser.no+" , "+formUser.cityNo+" , "+k+" , "+formUser.jougenNos[k] +" ,?)";

		    		ps = db.con.prepareStatement(sql);
		    		ps.setString(1, formUser.jougenNames[k]);
		    		ps.executeUpdate();
		    		ps.close();
	    		}
	    	}
	    	
	    	sql = "DELETE FROM " + "\u30ea\u30cf\u30d3\u30ea\u30c6\u30fc\u30b7\u30e7\u30f3\u52a0\u7b97\u30c6\u30fc\u30d6\u30ebV41" + keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.rehabili) {
	    		sql = "INSERT INTO " + "\u30ea\u30cf\u30d3\u30ea\u30c6\u30fc\u30b7\u30e7\u30f3\u52a0\u7b97\u30c6\u30fc\u30d6\u30ebV41" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + " , 1)"; 
	    		db.s.executeUpdate(sql);
	    	}
	    	
	    	sql = "DELETE FROM " + "\u975e\u96c7\u7528\u5951\u7d04\u30c6\u30fc\u30d6\u30eb" + keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.hikoyou) {
	    		sql = "INSERT INTO " + "\u975e\u96c7\u7528\u5951\u7d04\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + " , 1)"; 
	    		db.s.executeUpdate(sql);
	    	}
	    	
				// From 2018-04 onward the date string is passed; earlier months pass shori_year2
				// instead.
				if (shori_ym >= 2018 && (shori_ym != 2018 || shori_ym2 >= 4) ) {
					formUser.saveKankeiKikanRenkeiDates(db, shori_date, keyUser);
				} else {
					formUser.saveKankeiKikanRenkeiDates(db, shori_year2, keyUser);					
				}
			
				formUser.saveKitakujisien(db, shori_date, keyUser);
	    	
	    	sql = "DELETE FROM " + "\u5229\u7528\u8005\u52a0\u7b97H30\u30c6\u30fc\u30d6\u30eb" + keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.kasanH30) {
	    		sql = "INSERT INTO " + "\u5229\u7528\u8005\u52a0\u7b97H30\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," + 
		    			"'" + formUser.kasanH30Date.get(Calendar.YEAR) + "-" +
		    			(formUser.kasanH30Date.get(Calendar.MONTH)+1) + "-" +
		    			formUser.kasanH30Date.get(Calendar.DATE) + "'" + ")"; 
	    		db.s.executeUpdate(sql);
	    	}
		    		    		
	    	sql = "DELETE FROM " + "\u5728\u5b85\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb" + keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.zaitaku) {
	    		sql = "INSERT INTO " + "\u5728\u5b85\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + ",1)";
	    		db.s.executeUpdate(sql);
	    	}

	    
	    	sql = "DELETE FROM " + "短期入所テーブル" + keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.tanki > 0) {
	    		sql = "INSERT INTO " + "短期入所テーブル" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," + formUser.tanki + ")";
	    		db.s.executeUpdate(sql);
	    	}

	    	if (formUser.syogaiKubun1Date != null) {
	    		int y1 = formUser.syogaiKubun1Date.get(Calendar.YEAR);
	    		int m1 = formUser.syogaiKubun1Date.get(Calendar.MONTH)+1;
	    		
	    		sql = "DELETE FROM "+"\u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
					+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+y1
					+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+m1;
	    			
				db.s.executeUpdate(sql);	
				sql = "INSERT INTO "+"\u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+
							formUser.no+","+formUser.cityNo+","+formUser.syogaiKubun1+",'"+y1+"-"+m1+"-"+formUser.syogaiKubun1Date.get(Calendar.DATE)+"')";
				db.s.executeUpdate(sql);	    		
	    	} else {
	    		sql = "DELETE FROM "+"\u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
	    					+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym
	    					+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym2;
	    		db.s.executeUpdate(sql);	
	    	}
	    	
	    	// This table is rewritten only when the key or syogaiKubun changed. A syogaiKubun of 0
	    	// leaves it without a row.
	    	if (keyUser.no != formUser.no || keyUser.cityNo != formUser.cityNo || keyUser.syogaiKubun != formUser.syogaiKubun) {
	    		sql = "DELETE FROM "+"\u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
	    		db.s.executeUpdate(sql);	
	    		if (formUser.syogaiKubun > 0) {
	    			sql = "INSERT INTO "+"\u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u30c6\u30fc\u30d6\u30ebV41"+" VALUES ("+
		    		formUser.no+","+formUser.cityNo+","+formUser.syogaiKubun+")";
		    		db.s.executeUpdate(sql);
	    		}
	    	}
	    	
	    	sql = "DELETE FROM "+"\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	if (formUser.keikaku || formUser.keikakuGensan > 0 || formUser.tokubetutiiki) {
	    		sql = "INSERT INTO "+"\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+","+
	    			Integer.toString(formUser.keikaku ? 1 : 0)+",";
	    		sql += formUser.keikakuGensan+","+Integer.toString(formUser.tokubetutiiki ? 1: 0)+")";
	    		db.s.executeUpdate(sql);
	    	}
	    	
	    	sql = "DELETE FROM "+"\u6c7a\u5b9a\u30b5\u30fc\u30d3\u30b9\u30b3\u30fc\u30c9\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	// The ketteiCode row exists only for service codes 22 and 41.
	    	if (formUser.serviceSyuruiCode == 22 || formUser.serviceSyuruiCode == 41) {
	    		sql = "INSERT INTO "+"\u6c7a\u5b9a\u30b5\u30fc\u30d3\u30b9\u30b3\u30fc\u30c9\u30c6\u30fc\u30d6\u30ebV41"+" VALUES ("+formUser.no+","+
	    			formUser.cityNo+","+formUser.ketteiCode+")";
	    		db.s.executeUpdate(sql);
	    	}
	    	
	    	// These tables are always cleared. They are refilled below only for service codes 33
	    	// and 34 (61 and 63 also for the first one), so any other code leaves them empty.
	    	sql = "DELETE FROM "+"\u5bbf\u6cca\u578b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u5bbf\u6cca\u578b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb2"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u5bb6\u8cc3\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u5730\u57df\u751f\u6d3b\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u7cbe\u795e\u5f37\u5ea6\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb1"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb2"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb3"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u975e\u7279\u5225\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	if (!formUser.tokubetusien) {
	    		sql = "INSERT INTO "+"\u975e\u7279\u5225\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+",1)";
	    		db.s.executeUpdate(sql);
	    	}

	    	sql = "DELETE FROM "+"\u975e\u500b\u5225\u8a08\u753b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
	    	db.s.executeUpdate(sql);
	    	if (!formUser.kobetukeikaku) {
	    		sql = "INSERT INTO "+"\u975e\u500b\u5225\u8a08\u753b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+",1)";
	    		db.s.executeUpdate(sql);
	    	}
	    	
			if (formUser.serviceSyuruiCode == 34 || 
							formUser.serviceSyuruiCode == 33 || 
                          	formUser.serviceSyuruiCode == 61 || 
										formUser.serviceSyuruiCode == 63
																) {
				String servdate = "'"+formUser.serviceStartDate.get(Calendar.YEAR)+"-"+
									(formUser.serviceStartDate.get(Calendar.MONTH)+1)+"-"+
									(formUser.serviceStartDate.get(Calendar.DATE))+"'";
													
		    	String servenddate = "null";
		    	if (formUser.serviceEnd == 1) {
					servenddate = "'"+formUser.serviceEndDate.get(Calendar.YEAR)+"-"+
									(formUser.serviceEndDate.get(Calendar.MONTH)+1)+"-"+
									(formUser.serviceEndDate.get(Calendar.DATE))+"'";
			    }
			    
			    String nyo1 = "null";			    
			    if (formUser.tiikiikouNyuusyo1 != null) {
			    	nyo1 = "'"+formUser.tiikiikouNyuusyo1.get(Calendar.YEAR)+"-"+
			    		(formUser.tiikiikouNyuusyo1.get(Calendar.MONTH)+1)+"-"+
			    		formUser.tiikiikouNyuusyo1.get(Calendar.DATE)+"'";
			    }

			    String taisyo = "null";			    
			    if (formUser.tiikiikouTaisyo != null) {
			    	taisyo = "'"+formUser.tiikiikouTaisyo.get(Calendar.YEAR)+"-"+
			    		(formUser.tiikiikouTaisyo.get(Calendar.MONTH)+1)+"-"+
			    		formUser.tiikiikouTaisyo.get(Calendar.DATE)+"'";
			    }
			    
			    // Booleans are stored as 1 or 0 in these tables.
			    int tyou = 0;
			    if (formUser.tyoukikan) {
			    	tyou = 1;
			    }
				
			    
				sql = "INSERT INTO " + "\u5bbf\u6cca\u578b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," +
	    				servdate + " , " +
	    				formUser.serviceEnd + " , " +
	    				servenddate + " , " + 
	    				tyou + " , " +
	    				nyo1 + " , " +
	    				taisyo + ")" ;
					db.s.executeUpdate(sql);
					
										
	    	}
	    	
	    	if (formUser.serviceSyuruiCode == 34 || 
						formUser.serviceSyuruiCode == 33) {
	    		String nyo2 = "null";			    
			    if (formUser.tiikiikouNyuusyo2 != null) {
			    	nyo2 = "'"+formUser.tiikiikouNyuusyo2.get(Calendar.YEAR)+"-"+
			    		(formUser.tiikiikouNyuusyo2.get(Calendar.MONTH)+1)+"-"+
			    		formUser.tiikiikouNyuusyo2.get(Calendar.DATE)+"'";
			    }
	    		
	    		// This only updates a row that already exists; when the key has no row here,
	    		// nothing is written.
	    		sql = "UPDATE \u5bbf\u6cca\u578b\u5229\u7528\u8005H30\u30c6\u30fc\u30d6\u30eb SET " + 
	    				" \u5165\u6240\u4e2d\u7b97\u5b9a\u65e5" + " = " + nyo2 + 
	    				", \u591c\u9593\u30b3\u30fc\u30c92" + "  = " + formUser.yakanCode2 + 
	    				", \u591c\u9593\u30b3\u30fc\u30c93" + "  = " + formUser.yakanCode3 + " " + 
	    				keywhere;
	    		db.s.executeUpdate(sql);
			
	    		sql = "INSERT INTO " + "\u5bbf\u6cca\u578b\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb2" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," +
	    				formUser.chiikiKubun + "," +
	    				formUser.shokuinhaiti + 
	    				")";
	    		db.s.executeUpdate(sql);
			
	    		sql = "INSERT INTO " + "\u5bb6\u8cc3\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," +
	    				formUser.yachin + 
	    				")";
	    		db.s.executeUpdate(sql);
			
	    		int ti = 0;
			    if (formUser.tiikiseikatu) {
			    	ti = 1;
			    }
	    		sql = "INSERT INTO " + "\u5730\u57df\u751f\u6d3b\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," + ti +
	    				")";
	    		db.s.executeUpdate(sql);
			
	    		int seisin = 0;
	    		int kyoudo = 0;
			    if (formUser.seisinsyougai) {
			    	seisin = 1;
			    }
			    if (formUser.kyoudokoudou) {
			    	kyoudo = 1;
			    }
	    		sql = "INSERT INTO " + "\u7cbe\u795e\u5f37\u5ea6\u30c6\u30fc\u30d6\u30eb" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," + seisin + "," + kyoudo +				
	    				")";
	    		db.s.executeUpdate(sql);
			
	    		if (!formUser.yakan1) {
	    			sql = "INSERT INTO "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb1"+" VALUES ("+formUser.no+","+formUser.cityNo+","+"1)";
	    			db.s.executeUpdate(sql);
	    		}
	    		if (!formUser.yakan2) {
	    			sql = "INSERT INTO "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb2"+" VALUES ("+formUser.no+","+formUser.cityNo+","+"1)";
	    			db.s.executeUpdate(sql);
	    		}
	    		if (!formUser.yakan3) {
	    			sql = "INSERT INTO "+"\u975e\u591c\u9593\u652f\u63f4\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb3"+" VALUES ("+formUser.no+","+formUser.cityNo+","+"1)";
	    			db.s.executeUpdate(sql);
	    		}	    		
		    	// The processing-month row is cleared first, then the month of the old dated entry
		    	// and the month of the new one, so at most one dated row per month remains.
		    	sql = "DELETE FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
		    				+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym
		    				+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym2;
	    			
				db.s.executeUpdate(sql);	
		    		
		    	if (formUser.daikibo1Date != null) {
		    		// keyUser.daikibo1Date is read whenever keyUser.daikibo1 is positive, so the
		    		// two must be set together.
		    		if (keyUser.daikibo1 > 0) {
		    			int y1 = keyUser.daikibo1Date.get(Calendar.YEAR);
			    		int m1 = keyUser.daikibo1Date.get(Calendar.MONTH)+1;
			    		sql = "DELETE FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
	    				+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+y1
	    				+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+m1;
	    		
						db.s.executeUpdate(sql);	
		    		}
		    		int y1 = formUser.daikibo1Date.get(Calendar.YEAR);
		    		int m1 = formUser.daikibo1Date.get(Calendar.MONTH)+1;
		    		sql = "DELETE FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
    				+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+y1
    				+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+m1;
    		
					db.s.executeUpdate(sql);	
						
					sql = "INSERT INTO "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+
								formUser.no+","+formUser.cityNo+","+formUser.daikibo1+",'"+y1+"-"+m1+"-"+formUser.daikibo1Date.get(Calendar.DATE)+"')";
					
					db.s.executeUpdate(sql);	    		

		    	}
		    		
		    	// The undated value is rewritten only when no dated rows remain for the key;
		    	// otherwise the dated history governs and the undated row is left as it was.
		    	sql = "SELECT * FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere;
		    	rs = db.s.executeQuery(sql);
		    	if (!rs.next()) {    	
		    		sql = "DELETE FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
					db.s.executeUpdate(sql);	
		    		if (formUser.daikibo > 0) {
		    			sql = "INSERT INTO "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+","+formUser.daikibo+")"; 
		    					db.s.executeUpdate(sql);		
		    		}
		    	}
		    	

	    			
				sql = "DELETE FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
							+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym
							+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_ym2;
    						
				db.s.executeUpdate(sql);	
				

				if (formUser.yakanCode11Date != null) {		    		

					if (keyUser.yakanCode11 > 0) {
						int y1 = keyUser.yakanCode11Date.get(Calendar.YEAR);
							int m1 = keyUser.yakanCode11Date.get(Calendar.MONTH)+1;
						sql = "DELETE FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
									+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+y1
									+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+m1;
								
						db.s.executeUpdate(sql);	
					}			
							
					int y1 = formUser.yakanCode11Date.get(Calendar.YEAR);
					int m1 = formUser.yakanCode11Date.get(Calendar.MONTH)+1;
					sql = "DELETE FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
								+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+y1
								+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+m1;
						
					db.s.executeUpdate(sql);	
						
					sql = "INSERT INTO "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+
								formUser.no+","+formUser.cityNo+","+formUser.yakanCode11+",'"+y1+"-"+m1+"-"+formUser.yakanCode11Date.get(Calendar.DATE)+"')";
					
					db.s.executeUpdate(sql);	    		

				}

				// yakanCode1 is written only when the key has no dated rows in this history table.
				sql = "SELECT * FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere;
				rs = db.s.executeQuery(sql);
				if (!rs.next()) {
					sql = "UPDATE \u5bbf\u6cca\u578b\u5229\u7528\u8005H30\u30c6\u30fc\u30d6\u30eb SET " + " \u591c\u9593\u30b3\u30fc\u30c91" + "  = " + formUser.yakanCode1 + " " + 
	    				keywhere;
	    			db.s.executeUpdate(sql);
				}
				rs.close();
	    	}
	    	
	    	// Moves the key from keyUser to formUser in the dependent tables. For each table, rows
	    	// already stored under the new key are deleted first, so the moved rows never mix with
	    	// or duplicate leftover rows for that key.
	    	if (keyUser.no != formUser.no || keyUser.cityNo != formUser.cityNo) {
			String untilupdate = 
							"\u53d7\u7d66\u8005\u8a3c\u756a\u53f7"+ " = "+formUser.no+
							" ,"+"\u5e02\u753a\u6751\u756a\u53f7"+" "+"  = "+formUser.cityNo+" ";
			// An exception among these five updates is only printed. The remaining steps still run
			// and the transaction is still committed.
			try{
				sql = "UPDATE \u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + untilupdate +keywhere;
				db.s.executeUpdate(sql);
				
				sql = "UPDATE \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + untilupdate +keywhere;
				db.s.executeUpdate(sql);

				sql = "UPDATE \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + untilupdate +keywhere;
				db.s.executeUpdate(sql);
	    		
				sql = "UPDATE \u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + untilupdate +keywhere;
				db.s.executeUpdate(sql);	
				
				sql = "UPDATE \u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + untilupdate +keywhere;
				db.s.executeUpdate(sql);

			}catch(Exception e){
				e.printStackTrace();		
			}		 
			
				sql = "DELETE FROM " + "\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30ebV41" + nesswhere;
		    	db.s.executeUpdate(sql);
		    	sql = "UPDATE " + "\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30ebV41" + " SET " + untilupdate + keywhere;
		    	db.s.executeUpdate(sql);
		    				    	
		    		sql = "DELETE FROM " + "\u9001\u8fce\u30c6\u30fc\u30d6\u30eb" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u9001\u8fce\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    		sql = "DELETE FROM " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30ebV41" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30ebV41" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb2V41" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb2V41" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u6642\u9593\u30c6\u30fc\u30d6\u30ebV41" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u6642\u9593\u30c6\u30fc\u30d6\u30ebV41" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u65bd\u8a2d\u5916\u5dee\u5206\u30c6\u30fc\u30d6\u30ebV41" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u65bd\u8a2d\u5916\u5dee\u5206\u30c6\u30fc\u30d6\u30ebV41" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	
	    	
	    		sql = "DELETE FROM " + "\u672a\u8a08\u753b\u30c6\u30fc\u30d6\u30ebV41" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u672a\u8a08\u753b\u30c6\u30fc\u30d6\u30ebV41" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    		sql = "DELETE FROM " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb1" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb1" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    	sql = "DELETE FROM " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb2" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb2" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    		
	    	sql = "DELETE FROM " + "\u5b9f\u8cbb\u7b97\u5b9a\u984d\u30c6\u30fc\u30d6\u30eb" + nesswhere;
	    	db.s.executeUpdate(sql);	    	
	    	sql = "UPDATE " + "\u5b9f\u8cbb\u7b97\u5b9a\u984d\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);

	    	sql = "DELETE FROM " + "\u5150\u7ae5\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30eb" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u5150\u7ae5\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1\u30c6\u30fc\u30d6\u30eb"+nesswhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2\u30c6\u30fc\u30d6\u30eb"+nesswhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1H30\u30c6\u30fc\u30d6\u30eb"+nesswhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1H30\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2H30\u30c6\u30fc\u30d6\u30eb"+nesswhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2H30\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);	    		    	
	    	
	    	sql = "DELETE FROM " + "\u5e30\u5b85\u6642\u652f\u63f4\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb" + nesswhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u5e30\u5b85\u6642\u652f\u63f4\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb" + " SET " + untilupdate + keywhere;
	    	db.s.executeUpdate(sql);
	    	
			
			}
			db.con.commit();
			db.con.setAutoCommit(true);
			
			if (keyUser.no == formUser.no && keyUser.cityNo == formUser.cityNo) {
				return 0;
			}
			
			// rowNoHash is keyed by "no cityNo" with a single space, for example "123 45". The row
			// number kept under the old key is moved to the new key.
			num = db.rowNoHash.get(Long.toString(keyUser.no)+" "+Long.toString(keyUser.cityNo)).intValue();
			db.rowNoHash.remove(Long.toString(keyUser.no)+" "+Long.toString(keyUser.cityNo));
			db.rowNoHash.put(Long.toString(formUser.no)+" "+Long.toString(formUser.cityNo),num);
			return 0;			
		}
		
		// No row matched keyUser's key, so nothing was written.
		rs.close();
		return 2;
		
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(sql);
			try {
				db.con.rollback();				
				db.con.setAutoCommit(true);

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			return -1;
		}
	}

}
