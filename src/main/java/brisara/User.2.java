package brisara;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A user's personal, service, contract and support settings, together with the SQL
 * that creates the tables holding them.
 */
public class User implements Serializable{
    /**
     * Every table keys users by 受給者証番号 together with 市町村番号, so the same certificate number under
     * two municipalities gives separate rows. Primary key columns are NOT NULL in SQL even where
     * not declared.
     */
    static final String CREATE_NO_KOBETUKEIKAKU_USER_TABLE
            = "CREATE TABLE 非個別計画利用者テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"非個別計画   INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_JOUGEN_OFFICE_TABLE
            = "CREATE TABLE 上限額被管理事業所テーブルV41"
            + "(受給者証番号 BIGINT NOT NULL, "
            +"市町村番号   INT NOT NULL, "
            +"事業所番号   BIGINT NOT NULL, "
            +"事業所名称   VARCHAR(50), "
            +"PRIMARY KEY (受給者証番号, "
            +"市町村番号, 事業所番号))";
    /**
     * The key leaves out 項番, so each office appears at most once per user and municipality; 項番
     * only numbers the rows.
     */
    static final String CREATE_JOUGEN_OFFICE_R01_TABLE
            = "CREATE TABLE 上限額被管理事業所テーブルR01"
            + "(受給者証番号 BIGINT NOT NULL, "
            +"市町村番号   INT NOT NULL, "
            +"項番         INT NOT NULL, "
            +"事業所番号   BIGINT NOT NULL, "
            +"事業所名称   VARCHAR(50), "
            +"PRIMARY KEY (受給者証番号, "
            +"市町村番号, 事業所番号))";
    static final String CREATE_REHABILI_TABLE
            = "CREATE TABLE リハビリテーション加算テーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"リハビリテーション加算 INT DEFAULT 1, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_SYOGAIKUBUN_TABLE
            = "CREATE TABLE 障害程度区分テーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"障害程度区分 INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    /**
     * 更新年月日 is part of the key, so one user can keep several dated rows here; syogaiKubun1 and
     * syogaiKubun1Date carry one such row.
     */
    static final String CREATE_UPDATED_SYOGAIKUBUN_TABLE
            = "CREATE TABLE 障害程度区分更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"障害程度区分 INT DEFAULT 0, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    /**
     * Keyed by start date, so each service period is its own row. サービス終了 is a separate flag from
     * the nullable end date, and both field sets (plain and "1") map to these columns.
     */
    static final String CREATE_UPDATED_SERVICESYURUI_TABLE
            = "CREATE TABLE サービス種類更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"サービス種類コード INT DEFAULT 0, "
            +"サービス開始年月日    DATE NOT NULL, "
            +"サービス終了          INT DEFAULT 0, "
            +"サービス終了年月日    DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, サービス開始年月日))";
    /**
     * 契約開始年月日 lacks NOT NULL but is in the key, so inserts without a start date fail. Both keiyaku
     * and keiyaku1 field sets map here.
     */
    static final String CREATE_UPDATED_KEIYAKU_TABLE
            = "CREATE TABLE 契約更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"契約原則              INT DEFAULT 1, "
            +"契約支給量            INT DEFAULT 0, "
            +"契約番号              INT DEFAULT 0, "
            +"契約開始年月日        DATE, "
            +"契約終了              INT DEFAULT 0, "
            +"契約終了年月日        DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 契約開始年月日))";
    static final String CREATE_NO_SYOKIKASAN_TABLE
            = "CREATE TABLE 非初期加算テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"サービス開始年月日    DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, サービス開始年月日))";
    static final String CREATE_KETTEICODE_TABLE
            = "CREATE TABLE 決定サービスコードテーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"決定サービスコード INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_KEIKAKU_TABLE
            = "CREATE TABLE 計画相談支援テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"支援あり     INT NOT NULL, "
            +"減算         INT NOT NULL, "
            +"特別地域     INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_HIKOYOU_TABLE
            = "CREATE TABLE 非雇用契約テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"雇用契約なし"+" INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    /**
     * The plain tables allow one row per 年度, while the H30 tables below are keyed by 年月 and allow
     * one per month.
     */
    static final String CREATE_KANKEIKIKANRENKEI1_TABLE
            = "CREATE TABLE 関係機関連携1テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年度         INT NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年度))";
    static final String CREATE_KANKEIKIKANRENKEI2_TABLE
            = "CREATE TABLE 関係機関連携2テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年度         INT NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年度))";
    static final String CREATE_KANKEIKIKANRENKEI1_H30_TABLE
            = "CREATE TABLE 関係機関連携1H30テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年月         DATE NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年月))";
    static final String CREATE_KANKEIKIKANRENKEI2_H30_TABLE
            = "CREATE TABLE 関係機関連携2H30テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年月         DATE NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年月))";
    static final String CREATE_KITAKUJISIEN_TABLE
            = "CREATE TABLE 帰宅時支援加算テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT  NOT NULL, "
            +"年月         DATE NOT NULL, "
            +"加算         INT  NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年月))";
    static final String CREATE_USER_KASAN_H30_TABLE
            = "CREATE TABLE 利用者加算H30テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_ZAITAKU_TABLE
            = "CREATE TABLE 在宅利用者テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"在宅利用者   INT, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_TANKI_TABLE
            = "CREATE TABLE 短期入所テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"短期入所     INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_DAIKIBO_USER_TABLE
            = "CREATE TABLE 大規模住居減算利用者テーブル"
            + "(受給者証番号   BIGINT, "
            +"市町村番号     INT NOT NULL, "
            +"大規模住居減算 INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    static final String CREATE_UPDATED_DAIKIBO_USER_TABLE
            = "CREATE TABLE 大規模住居減算利用者更新テーブル"
            + "(受給者証番号   BIGINT, "
            +"市町村番号     INT NOT NULL, "
            +"大規模住居減算 INT DEFAULT 0, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    /**
     * The -1 default matches yakanCode11's initial value, so a row stored without the code reads
     * back the same as a fresh User.
     */
    static final String CREATE_UPDATED_YAKAN1_TABLE
            = "CREATE TABLE 夜間支援1更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"夜間コード1  INT DEFAULT -1, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    /**
     * Stored as 受給者証番号 BIGINT, which matches long.
     */
    long no;
    String name;
    String kana;
    /**
     * These start as empty strings rather than null, so they can be written out or compared
     * without a null check; name and kana start as null.
     */
    String parentName = "";
    String parentKana = "";    //保護者
    String ken;
    String city;
    int cityNo;
    int syotokuKubun;
    int serviceSyuruiCode=46;		//　サービス種類
    Calendar serviceStartDate;	// サービス開始
    int serviceEnd=0;			//　サービス終了
    Calendar serviceEndDate;		//　サービス終了年月日
    /**
     * Together with service1StartDate, service1End and service1EndDate, this holds a second
     * service period beside the first.
     */
    int serviceSyuruiCode1=-1;	//　サービス種類
    Calendar service1StartDate = null;	// サービス開始
    int service1End=0;			//　サービス終了
    Calendar service1EndDate;		//　サービス終了年月日
    boolean noSyoki = false;		//　非初期加算
    boolean noSyoki1 = false;
    Calendar kankeiKikanRenkei1Date;		//　関係機関連携加算１
    Calendar kankeiKikanRenkei2Date;		//　関係機関連携加算２
    boolean tyoukikan = false;	//　長期休み
    boolean tiikiseikatu = false;
    boolean seisinsyougai = false;
    boolean kyoudokoudou = false;
    int kitakujisien = 0;		//　帰宅時支援加算
    boolean yakan1 = true;	//　夜間支援1
    boolean yakan2 = true;	//　夜間支援2
    boolean yakan3 = true;	//　夜間支援3
    int yakanCode1 = 0;
    int yakanCode2 = 0;
    int yakanCode3 = 0;
    int yakanCode11 = -1;
    Calendar yakanCode11Date;		//　夜間支援コード1　更新年月日
    boolean tokubetusien = true;
    boolean kobetukeikaku = true;
    int chiikiKubun=0;	//　地域区分
    int shokuinhaiti=0;		//　職員配置体制加算
    int yachin=0;			//　家賃
    Calendar tiikiikouNyuusyo1=null;		//　地域移行支援(入所施設から地域生活）
    Calendar tiikiikouNyuusyo2=null;		//	地域移行支援（精神病院から地域生活）
    Calendar tiikiikouTaisyo=null;			//	地域移行支援（単発加算）
    int daikibo=0;
    /**
     * Starts at -1, like serviceSyuruiCode1, syogaiKubun1 and yakanCode11, while the matching
     * current values start at 0 or above; daikibo1Date holds its 更新年月日.
     */
    int daikibo1=-1;
    Calendar daikibo1Date;	//　大規模住居減算 更新年月日
    int keiyakuGensoku=1;		//　契約原則
    int keiyakuRyou=0;		//　契約支給量
    int keiyakuNo=1;			//　契約番号
    Calendar keiyakuStartDate;		//　契約開始年月日
    int keiyakuEnd=0;			//　契約終了
    Calendar keiyakuEndDate;		//　契約終了年月日
    int keiyaku1Gensoku=1;		//　契約原則
    int keiyaku1Ryou=0;			//　契約支給量
    int keiyaku1No=1;			//　契約番号
    Calendar keiyaku1StartDate;		//　契約開始年月日
    int keiyaku1End=0;				//　契約終了
    Calendar keiyaku1EndDate;		//　契約終了年月日
    int jougen=0;				//	上限額管理
    long jougenNo=0;			//	上限額管理 事業所番号
    String jougenName = "";      //　上限額管理 事業所名称
    boolean jougenHukuJidou = false;
    boolean jougenHukuJidouKasan = false;
    /**
     * Arrays below are sized from this value when each User is built, so changing it later leaves
     * existing instances at their old length; it is not final.
     */
    static int jougenNum = 8;
    /**
     * Unused slots hold 0 here and null in jougenNames, unlike jougenName, which starts as an
     * empty string.
     */
    long[] jougenNos   = new long[jougenNum];
    String[] jougenNames = new String[jougenNum];
    boolean rehabili=false;		//　リハビリテーション加算
    int ketteiCode=461000;		//　決定サービスコード
    int syogaiKubun=0;		//　区分
    int syogaiKubun1=-1;	//　区分　
    Calendar syogaiKubun1Date;		//　区分　更新年月日
    int customJougen = 0;
    int tasiKeigen = 0;
    boolean keikaku = false;     //　計画相談支援
    int keikakuGensan = 0;       //　計画相談支援 減算
    boolean tokubetutiiki = false;//　特別地域
    boolean hikoyou = false;          //　非雇用契約
    boolean juusyouSinsin = false;
    boolean nantyou = false;
    boolean kasanH30 = false;
    Calendar kasanH30Date;
    boolean zaitaku = false;     //　在宅利用者
    int tanki = 0;
}
