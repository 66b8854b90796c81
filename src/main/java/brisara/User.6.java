package brisara;

import java.io.Serializable;
import java.sql.Statement;
import java.util.Calendar;

/*
 * ユーザクラス
 */

public class User implements Serializable {
    long no; // 利用者番号
    String name; // 利用者名
    String kana;// カナ名
 
    String parentName = "";//保護者名
    String parentKana = "";// 保護者カナ名

    String ken; // 利用者の県名
    String city; // 利用者の市町村名
    int cityNo; // 市町村コード
    int syotokuKubun; // 所得区分
    int serviceSyuruiCode = 46; // サービス種類コード
    Calendar serviceStartDate; // サービス開始年月日
    /**
     * serviceEndDate must be set before insertUsersTable runs whenever this is 1.
     */
    int serviceEnd = 0;// １のとき終了日付を記録
    Calendar serviceEndDate; // サービス終了/変更年月日
    boolean noSyoki = false; // 非初期加算の場合true

    Calendar kankeiKikanRenkei1Date;// 関係機関連携１日付
    Calendar kankeiKikanRenkei2Date;// 関係機関連携２日付

    boolean tyoukikan = false;//長期利用者
    boolean tiikiseikatu = false;
    boolean seisinsyougai = false;
    boolean kyoudokoudou = false;
    int kitakujisien = 0;// 帰宅時支援加算
    boolean yakan1 = true;
    boolean yakan2 = true;
    boolean yakan3 = true;
    int yakanCode1 = 0;
    int yakanCode2 = 0;
    int yakanCode3 = 0;
    /**
     * insertUsersTable writes a row to 非特別支援利用者テーブル only when this is false.
     */
    boolean tokubetusien = true;   // 非特別支援の場合false
    boolean kobetukeikaku = true;   // 非個別計画作成の場合false
    int chiikiKubun = 0;
    int shokuinhaiti = 0;
    int yachin = 0;  // 家賃
    
    Calendar tiikiikouNyuusyo1 = null;
    Calendar tiikiikouNyuusyo2 = null;
    Calendar tiikiikouTaisyo = null;
    int daikibo = 0; // 大規模住居減算
    
    int keiyakuGensoku = 1;
    int keiyakuRyou = 0;
    int keiyakuNo = 1;
    Calendar keiyakuStartDate; // サービス利用契約開始年月日
    int keiyakuEnd = 0;// １のとき契約終了日付を記録
    Calendar keiyakuEndDate; // サービス利用契約終了/変更年月日

    int jougen = 0; // 上限管理
    long jougenNo = 0;
    String jougenName = "";
    boolean jougenHukuJidou = false;// 複数児童上限額管理
    static int jougenNum = 8;
    /**
     * The array length is fixed from jougenNum when the object is created, and insertUsersTable
     * loops up to jougenNum.
     */
    long[] jougenNos = new long[jougenNum];// 上限額被管理事業所の番号
    String[] jougenNames = new String[jougenNum];// 上限額被管理事業所の名前

    boolean rehabili = false;// リハビリテーション加算
    int ketteiCode = 461000;// 決定サービスコード（サービス種類コードが２２、４１の場合）
    int syogaiKubun = 0;// 障害程度区分
    /**
     * -1 is the initial value and is written as-is if syogaiKubun1Date is set.
     */
    int syogaiKubun1 = -1;// 更新後の障害程度区分
    Calendar syogaiKubun1Date;// 更新日付
    int customJougen = 0;
    int tasiKeigen = 0; // 多子軽減
    boolean keikaku = false; // 計画相談支援
    int keikakuGensan = 0; // 計画相談支援減算
    boolean tokubetutiiki = false; // 特別地域加算
    boolean hikoyou = false;// 非雇用契約事業所の場合
    boolean juusyouSinsin = false;// 重症心身障がい児加算
    boolean nantyou = false;// 難聴幼児加算
    // 利用者加算(H30)
    boolean kasanH30 = false;
    Calendar kasanH30Date;
    boolean zaitaku = false;// 在宅のみ
    // 短期入所
    int tanki = 0;   

    // 利用者情報をデータベースに記録する
    static int insertUsersTable(DataBase db, User u, int ksykNo) {
        // Writes the user row and every side-table row in one transaction. Returns 0 on success,
        // or -1 after a rollback. Each side row is keyed by no and cityNo.
        String s5 = null;
        int year;
        int month; // Calendarの月は0始まりなので１を足す
        int day;
        // Dates are written as quoted Y-M-D with no zero padding, e.g. '2021-4-1'.
        // serviceStartDate must not be null.
        String startDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
                  + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
        String entDate = "null";
        String endDate = "null";
        String kEndDate = "null";
        // serviceEndDate is read only when serviceEnd is exactly 1. Any other value stores SQL
        // null, and the date may then be null.
        if (u.serviceEnd == 1) {
            entDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-"
                    + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";
        }
        // Despite its name, endDate carries the contract start date. When keiyakuStartDate is
        // null, the service start date is used instead.
        if (u.keiyakuStartDate == null)
            endDate = startDate;
        else
            endDate = "'" + u.keiyakuStartDate.get(Calendar.YEAR) + "-"
                    + (u.keiyakuStartDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuStartDate.get(Calendar.DATE) + "'";
        // keiyakuEndDate is read only when keiyakuEnd is exactly 1. Otherwise SQL null is stored.
        if (u.keiyakuEnd == 1) {
            kEndDate = "'" + u.keiyakuEndDate.get(Calendar.YEAR) + "-"
                    + (u.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuEndDate.get(Calendar.DATE) + "'";           
        }

        // 文字列値の単一引用符は二重にしてSQLに埋め込む
        s5 = "INSERT INTO 利用者テーブルV41" + " VALUES ("+ ksykNo + " , "+ u.no + " ,'"
                + String.valueOf(u.name).replace("'", "''") + "','" + String.valueOf(u.ken).replace("'", "''") + "','"
                + String.valueOf(u.city).replace("'", "''") + "', " + u.cityNo + " , " + u.syotokuKubun + " , "
                + u.serviceSyuruiCode + " , " + startDate + " , " + u.serviceEnd + " , " + entDate + " , " + u.keiyakuGensoku + " , " +
                u.keiyakuRyou + " , " + u.keiyakuNo + " , " + endDate + " , " + u.keiyakuEnd + " , " + kEndDate + " , " + 
                u.jougen + " , " + u.jougenNo + " ,'" + String.valueOf(u.jougenName).replace("'", "''") + "')";
  
        try {
            // 利用者テーブルへの挿入を実行
            Statement stmt = db.con.createStatement();
            // Autocommit is off so that the user row and all side rows are committed together, or
            // rolled back together by the catch block.
            db.con.setAutoCommit(false);
            stmt.executeUpdate(s5);
            // Only presence is recorded, keyed by the service start date.
            if (u.noSyoki == true) {
                s5 = "INSERT INTO 非初期加算テーブル" + " VALUES ("
                        + u.no + "," + u.cityNo + " ,"
                        + startDate + ")";
                stmt.executeUpdate(s5);
            }
            // 上限額被管理事業所テーブルの書き込み
            for (int i = 0; i < jougenNum; i++) {
                if (u.jougenNos[i] > 0) {
                    s5 = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES ("+ u.no + " , " + u.cityNo + " , " + i + " , "
                               + u.jougenNos[i] + " ,'" + String.valueOf(u.jougenNames[i]).replace("'", "''") + "')";
                    stmt.executeUpdate(s5);
                }
            }
                   // カナ文字列テーブルの書き込み
            if (u.kana != null && u.kana.length() > 0) {
                s5 = "INSERT INTO カナテーブル VALUES ("
                        + u.no + "," + u.cityNo + " ,'"
                        + u.kana.replace("'", "''") + "')";
                stmt.executeUpdate(s5);
            }
            // 保護者名
            if ((u.parentName != null && u.parentName.length() > 0) 
                   || (u.parentKana != null && u.parentKana.length() > 0)) {
                s5 = "INSERT INTO 保護者テーブル VALUES ("
                        + u.no + "," + u.cityNo + " ,'"
                        + String.valueOf(u.parentName).replace("'", "''") + "','"
                        + String.valueOf(u.parentKana).replace("'", "''") +"')";
                stmt.executeUpdate(s5);
            }

            // カスタム上限テーブルの記録
            if (u.customJougen > 0) {
                s5 = "INSERT INTO カスタム上限テーブル VALUES ("
                           + u.no + "," + u.cityNo + "," + u.customJougen + ")";
                stmt.executeUpdate(s5);
            }

            // 多子軽減テーブルの記録
            if (u.tasiKeigen > 0) {
                s5 = "INSERT INTO 多子軽減テーブル VALUES ("
                        + u.no + "," + u.cityNo + "," + u.tasiKeigen + ")";
                stmt.executeUpdate(s5);
            }
            // 重症心身障害児は1、難聴幼児は2として記録する
            if (u.juusyouSinsin == true) {
                s5 = "INSERT INTO 重症心身障害児テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 1)";
                stmt.executeUpdate(s5);
            } else if (u.nantyou == true) {
                s5 = "INSERT INTO 重症心身障害児テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 2)";
                stmt.executeUpdate(s5);
            }
            // Only the value 1 is ever stored for this flag.
            if (u.jougenHukuJidou == true) {
                s5 = "INSERT INTO 複数児童上限額管理テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 1)";
                stmt.executeUpdate(s5);
            }
            // リハ加算の記録
            if (u.rehabili == true) {
                s5 = "INSERT INTO リハビリテーション加算テーブルV41 VALUES ("+ u.no + "," 
                            + u.cityNo +" , 1)";
                stmt.executeUpdate(s5);
            }
            // 非雇用の記録
            if (u.hikoyou == true) {
                s5 = "INSERT INTO 非雇用契約テーブル VALUES ("
                        + u.no + "," + u.cityNo +" , 1)";
                stmt.executeUpdate(s5);
            }
            // 関係機関連携１の記録
            if (u.kankeiKikanRenkei1Date != null) {
                year = u.kankeiKikanRenkei1Date.get(Calendar.YEAR);
                month = u.kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1;
                day = u.kankeiKikanRenkei1Date.get(Calendar.DATE);
                // Dates from April 2018 on go to the H30 table, keyed by the first of that month;
                // earlier dates go to the older table, keyed by fiscal year. For example,
                // 2018-04-20 is stored with '2018-4-1', while 2018-03-20 goes to the old table.
                if (year >= 2018 && (year != 2018 || month >= 4)) { //30年4月以降分
                    s5 = "INSERT INTO 関係機関連携1H30テーブル VALUES ("+ u.no + "," 
                            + u.cityNo + ",'" + year + "-" + month + "-1','" + year + "-" + month + "-" + day +"')";                     
                } else {
                    // The fiscal year starts in April, so January to March count toward the
                    // previous year. For example, 2017-02-10 gives nendo 2016.
                    int nendo = year;
                    if (month < 4) nendo--;
                    s5 = "INSERT INTO 関係機関連携1テーブル VALUES ("+ u.no + ","
                            + u.cityNo + "," + nendo + ",'" + year + "-" + month + "-" + day  + "')";
                }
            stmt.executeUpdate(s5);
            }
           // 関係機関連携２の記録
            if (u.kankeiKikanRenkei2Date != null) {
                year = u.kankeiKikanRenkei2Date.get(Calendar.YEAR);
                month = u.kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1;
                day = u.kankeiKikanRenkei2Date.get(Calendar.DATE);
                if (year >= 2018 && (year != 2018 || month >= 4)) { //30年4月以降分
                    s5 = "INSERT INTO 関係機関連携2H30テーブル VALUES ("+ u.no + ","
                            + u.cityNo + ",'" + year + "-" + month + "-1','" + year + "-" + month + "-" + day  + "')";                   
                } else {
                    int nendo =  year;
                    if (month < 4) nendo--;
                    s5 = "INSERT INTO 関係機関連携2テーブル VALUES ("+ u.no + "," 
                            + u.cityNo +"," + nendo + ",'" + year + "-" + month + "-" + day + "')";
                }
                stmt.executeUpdate(s5);
            }

            // 帰宅時支援加算の記録
            if (u.kitakujisien > 0) {
                // This overwrites startDate with the first of the office's current month. Any
                // later use must rebuild it from serviceStartDate, which the 33/34 branch does.
                startDate = "'" + db.main.office.year + "-"
                        + db.main.office.month + "-1'";
                s5 = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
                        + u.no + "," + u.cityNo + "," + startDate
                        + "," + u.kitakujisien + ")";
                stmt.executeUpdate(s5);
            }
 
            // 利用者加算H30の記録
            if (u.kasanH30 == true) {
                // kasanH30Date must be set whenever kasanH30 is true.
                year = u.kasanH30Date.get(Calendar.YEAR);
                month = u.kasanH30Date.get(Calendar.MONTH) + 1;
                day = u.kasanH30Date.get(Calendar.DATE);
                s5 = "INSERT INTO 利用者加算H30テーブル VALUES ("+ u.no + "," + u.cityNo + ",'" + year + "-" + month + "-" + day + "')";
                stmt.executeUpdate(s5);
            }
            // 在宅利用者テーブル
           if (u.zaitaku == true) {
                s5 = "INSERT INTO 在宅利用者テーブル VALUES (" + u.no + "," + u.cityNo + ",1)";
                stmt.executeUpdate(s5);
            }

           // 短期入所の記録
           if (u.tanki > 0) {
               s5 = "INSERT INTO 短期入所テーブル VALUES ("+ u.no + "," + u.cityNo + "," + u.tanki + ")";
               stmt.executeUpdate(s5);
           }

            // 障害区分認定の記録
            if (u.syogaiKubun > 0) {
                s5 = "INSERT INTO 障害程度区分テーブルV41 VALUES ("+ u.no 
                            + "," + u.cityNo + "," + u.syogaiKubun + ")";
                stmt.executeUpdate(s5);
            }
            // This row is written whenever the update date is set, even if syogaiKubun1 is still
            // -1.
            if(u.syogaiKubun1Date != null){
                year = u.syogaiKubun1Date.get(Calendar.YEAR);
                month = u.syogaiKubun1Date.get(Calendar.MONTH) + 1;
                day = u.syogaiKubun1Date.get(Calendar.DATE);
                s5 = "INSERT INTO 障害程度区分更新テーブル VALUES ("+ u.no + ","
                           + u.cityNo + "," + u.syogaiKubun1 + ",'"
                           +year+"-"+month+"-"+day+"')";
                stmt.executeUpdate(s5);
            }
            // 計画相談支援加算の記録（計画相談支援対象）
            if (u.keikaku == true || u.keikakuGensan > 0 || u.tokubetutiiki == true) {
                s5 = "INSERT INTO 計画相談支援テーブル VALUES ("+ u.no + "," + u.cityNo + "," + Integer.toString(u.keikaku ? 1 : 0) + "," 
                           + u.keikakuGensan + "," + Integer.toString(u.tokubetutiiki ? 1 : 0) + ")";
                stmt.executeUpdate(s5);
            }
          
            // 決定サービスコードの記録
            if (u.serviceSyuruiCode == 22 || u.serviceSyuruiCode == 41) {
                 s5 = "INSERT INTO 決定サービスコードテーブルV41 VALUES ("+ u.no + "," + u.cityNo + "," + u.ketteiCode + ")";
                 stmt.executeUpdate(s5);
            }
            // サービス種類コード３３、３４の利用者に係るテーブルの記録
            if (u.serviceSyuruiCode == 34 || u.serviceSyuruiCode == 33) {
                 // startDate is rebuilt here because the 帰宅時支援加算 step may already have replaced it
                 // with the office month.
                 startDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
                             + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
                 entDate = "null";
                 if (u.serviceEnd == 1) {
                       entDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-"
                                 + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";
                 }
                 String s_date_n1 = "null";
                 String s_date_n2 = "null";
                 String s_tansyuku = "null";
                 if (u.tiikiikouNyuusyo1 != null) {
                      s_date_n1 = "'" + u.tiikiikouNyuusyo1.get(Calendar.YEAR) + "-"
                                  + (u.tiikiikouNyuusyo1.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo1.get(Calendar.DATE) + "'";
                 }
                 if (u.tiikiikouNyuusyo2 != null) {
                      s_date_n2 = "'" + u.tiikiikouNyuusyo2.get(Calendar.YEAR) + "-"
                                  + (u.tiikiikouNyuusyo2.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo2.get(Calendar.DATE) + "'";
                 }
                 if (u.tiikiikouTaisyo != null) {
                      s_tansyuku = "'" + u.tiikiikouTaisyo.get(Calendar.YEAR) + "-"
                                     + (u.tiikiikouTaisyo.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouTaisyo.get(Calendar.DATE) +"'";
                 }
                 int i_tyoukikan = 0;
                 if (u.tyoukikan == true) {
                      i_tyoukikan = 1;
                 }
            
                 // tiikiikouNyuusyo2 is not stored here; it goes into the H30 table below.
                 s5 = "INSERT INTO 宿泊型利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + startDate + " , "
                           + u.serviceEnd + " , " + entDate + " , " + i_tyoukikan + " , " + s_date_n1 + " , " + s_tansyuku + ")";
                 stmt.executeUpdate(s5);  
                  // 宿泊型利用者H30テーブル作成
                 s5 = "INSERT INTO 宿泊型利用者H30テーブル VALUES (" + u.no +"," + u.cityNo + "," + s_date_n2 + ","
                           + u.yakanCode1 + "," + u.yakanCode2 + "," + u.yakanCode3 + ")";
                 stmt.executeUpdate(s5);   
                 // 宿泊型利用者テーブル2作成
                 s5 = "INSERT INTO 宿泊型利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + "," 
                           + u.chiikiKubun + "," + u.shokuinhaiti + ")";
                 stmt.executeUpdate(s5);   
                 s5 = "INSERT INTO 家賃利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.yachin + ")";
                 stmt.executeUpdate(s5);   
                 int i_tiikiseikatu = 0;
                 if (u.tiikiseikatu == true) {
                      i_tiikiseikatu = 1;
                 }
                 s5 = "INSERT INTO 地域生活テーブル VALUES (" + u.no + "," + u.cityNo + "," + i_tiikiseikatu + ")";
                 stmt.executeUpdate(s5);
                 int i_seisinsyougai = 0;
                 int i_kyoudo = 0;
                 if (u.seisinsyougai == true) {
                      i_seisinsyougai = 1;
                 }
                 if (u.kyoudokoudou == true) {
                      i_kyoudo = 1;
                 }
                 s5 = "INSERT INTO 精神強度テーブル VALUES (" + u.no + "," + u.cityNo + "," + i_seisinsyougai +","
                           + i_kyoudo + ")";
                 stmt.executeUpdate(s5);
 
                 if (u.yakan1 == false) {
                      s5 = "INSERT INTO 非夜間支援利用者テーブル1 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(s5);
                 }
                 if (u.yakan2 == false) {
                      s5 = "INSERT INTO 非夜間支援利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(s5);
                 }
                 if (u.yakan3 == false) {
                      s5 = "INSERT INTO 非夜間支援利用者テーブル3 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(s5);
                 }
                 // 大規模住居減算の記録
                 s5 = "INSERT INTO 大規模住居減算利用者テーブル VALUES ("+ u.no + "," + u.cityNo + "," + u.daikibo + ")";
                 stmt.executeUpdate( s5);
            }

            // tokubetusien starts out true, so a row exists only for users set to false.
            if (u.tokubetusien == false) {
                 s5 = "INSERT INTO 非特別支援利用者テーブル VALUES ("+ u.no + "," + u.cityNo + ",1)";
                 stmt.executeUpdate(s5);           
            }
            // kobetukeikaku starts out true, so a row exists only for users set to false.
            if (u.kobetukeikaku == false) {
                 s5 = "INSERT INTO 非個別計画利用者テーブル VALUES ("+ u.no + "," + u.cityNo + ",1)";
                 stmt.executeUpdate(s5);
            }
            db.con.commit();//修正部分一括して更新
            // Autocommit is restored so later users of the shared connection are not left inside
            // an open transaction.
            db.con.setAutoCommit(true);
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            // s5 still holds the statement being built or run when the exception occurred.
            System.err.println(s5);
            try{
                // Undoes any rows already inserted before the failing statement. Autocommit is
                // then restored, as on the success path.
                db.con.rollback();//一応エラーのときはロールバックしておく
                db.con.setAutoCommit(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }
        return 0;
    }
}
