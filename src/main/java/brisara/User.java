/*
 * Keeps one recipient's settings for a salary month and moves them between this object and the
 * many tables keyed by 受給者証番号 and 市町村番号. getUsers rebuilds main.users from a single joined query,
 * folds dated update rows into current or pending (suffix 1) values, and fills db.rowNoHash with
 * each user's index in that list. updateUser, addUser and delUser later rely on that map and keep
 * it in step with the 行番号 column of the user table. updateUser rewrites a user in one transaction
 * by clearing and refilling each side table and, when the key changes, moving every dependent row
 * to the new key. The static migration steps copy older user tables into the V41 layout, and the
 * remaining helpers compare months and derive limits and decision codes.
 */
package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ユーザクラス
 *
 * A user's personal, service, contract and support settings, together with the SQL
 * that creates the tables holding them. It also holds the static steps that copy the
 * B10 and V32 user tables and the related per-user tables into their V41 forms.
 *
 * One recipient's billing settings for a salary month. A field with suffix 1 holds a change that
 * takes effect within that month, and -1 means no change.
 *
 * Because it is Serializable, any added field must be
 * serializable or transient, or writing an instance fails.
 */
@SuppressWarnings({ "serial", "unused" })
public class User implements Serializable {

    // Database table names
    static final String USERS_TABLE = "利用者テーブルV41";
    // The SQL below mostly spells table names as literals or unicode escapes instead of using
    // these constants, so renaming a table means editing those strings too;
    // SYUKUHAKU_USERS_H30_TABLE is used directly when updateUser moves a user to a new key.
    static final String KANA_TABLE = "カナテーブル";
    static final String PARENT_TABLE = "保護者テーブル";
    static final String CUSTOM_JOUGEN_TABLE = "カスタム上限テーブル";
    static final String TASIKEIGEN_TABLE = "多子軽減テーブル";
    static final String SYUKUHAKU_USERS_TABLE = "宿泊型利用者テーブル";
    static final String SYUKUHAKU_USERS_H30_TABLE = "宿泊型利用者H30テーブル";
    static final String SYUKUHAKU_USERS_TABLE2 = "宿泊型利用者テーブル2";
    static final String YACHIN_USERS_TABLE = "家賃利用者テーブル";
    static final String TIIKISEIKATU_TABLE = "地域生活テーブル";
    static final String SEISINKYOUDO_TABLE = "精神強度テーブル";
    static final String NO_YAKAN_USER_TABLE1 = "非夜間支援利用者テーブル1";
    static final String NO_YAKAN_USER_TABLE2 = "非夜間支援利用者テーブル2";
    static final String NO_YAKAN_USER_TABLE3 = "非夜間支援利用者テーブル3";
    static final String NO_TOKUBETUSIEN_USER_TABLE = "非特別支援利用者テーブル";
    static final String NO_KOBETUKEIKAKU_USER_TABLE = "非個別計画利用者テーブル";
    static final String JOUGEN_OFFICE_TABLE = "上限額被管理事業所テーブルV41";
    static final String JOUGEN_OFFICE_R01_TABLE = "上限額被管理事業所テーブルR01";
    static final String JOUGEN_HUKU_JIDOU_TABLE = "複数児童上限額管理テーブル";
    static final String REHABILI_TABLE = "リハビリテーション加算テーブルV41";
    static final String SYOGAIKUBUN_TABLE = "障害程度区分テーブルV41";
    static final String UPDATED_SYOGAIKUBUN_TABLE = "障害程度区分更新テーブル";
    static final String UPDATED_SERVICESYURUI_TABLE = "サービス種類更新テーブル";
    static final String UPDATED_KEIYAKU_TABLE = "契約更新テーブル";
    static final String NO_SYOKIKASAN_TABLE = "非初期加算テーブル";
    static final String KETTEICODE_TABLE = "決定サービスコードテーブルV41";
    static final String KEIKAKU_TABLE = "計画相談支援テーブル";
    static final String HIKOYOU_TABLE = "非雇用契約テーブル";
    static final String KANKEIKIKANRENKEI1_TABLE = "関係機関連携1テーブル";
    static final String KANKEIKIKANRENKEI2_TABLE = "関係機関連携2テーブル";
    static final String KANKEIKIKANRENKEI1_H30_TABLE = "関係機関連携1H30テーブル";
    static final String KANKEIKIKANRENKEI2_H30_TABLE = "関係機関連携2H30テーブル";
    static final String KITAKUJISIEN_TABLE = "帰宅時支援加算テーブル";
    static final String USER_KASAN_H30_TABLE = "利用者加算H30テーブル";
    static final String ZAITAKU_TABLE = "在宅利用者テーブル";
    static final String TANKI_TABLE = "短期入所テーブル";
    static final String JUUSYOUSINSIN_TABLE = "重症心身障害児テーブル";
    static final String DAIKIBO_USER_TABLE = "大規模住居減算利用者テーブル";
    static final String UPDATED_DAIKIBO_USER_TABLE = "大規模住居減算利用者更新テーブル";
    static final String UPDATED_YAKAN1_TABLE = "夜間支援1更新テーブル";

    // CREATE TABLE statements for the tables above
    static final String CREATE_USERS_TABLE = "CREATE TABLE 利用者テーブルV41("
            + "行番号                INT NOT NULL, "
            + "受給者証番号          BIGINT, "
            + "氏名                  VARCHAR(50), "
            + "都道府県              VARCHAR(50), "
            + "市町村                VARCHAR(50), "
            + "市町村番号            INT NOT NULL, "
            + "所得区分              INT DEFAULT 1, "
            + "サービス種類コード    INT DEFAULT 46, "
            + "サービス開始年月日    DATE NOT NULL, "
            + "サービス終了          INT DEFAULT 0, "
            + "サービス終了年月日    DATE, "
            + "契約原則              INT DEFAULT 1, "
            + "契約支給量            INT DEFAULT 0, "
            + "契約番号              INT DEFAULT 0, "
            + "契約開始年月日        DATE, "
            + "契約終了              INT DEFAULT 0, "
            + "契約終了年月日        DATE, "
            + "上限額管理            INT DEFAULT 0, "
            + "上限額管理事業所番号  BIGINT, "
            + "上限額管理事業所名称  VARCHAR(50), "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // insertUsersTable and fromV32toUsersTable insert into the user table above with positional
    // VALUES lists, so its column order, from 行番号 to 上限額管理事業所名称, must stay in step with them. 行番号
    // is the user's position in main.users, rewritten by getUsers and delUser.
    static final String CREATE_KANA_TABLE = "CREATE TABLE カナテーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "カナ                  VARCHAR(50), "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Like most tables here, keyed by (受給者証番号, 市町村番号), the same pair that the WHERE clauses below
    // and the rowNoHash key use, so each recipient has at most one row. getUsers turns an absent
    // row into empty strings for both names.
    static final String CREATE_PARENT_TABLE = "CREATE TABLE 保護者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "氏名         VARCHAR(50), "
            + "カナ         VARCHAR(50), "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Read back as customJougen, which getJougen returns for 所得区分 6. Rows are written only for
    // values above 0; with no row, getInt on the NULL join column gives 0, so 0 and no row mean
    // the same.
    static final String CREATE_CUSTOM_JOUGEN_TABLE = "CREATE TABLE カスタム上限テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "カスタム上限          INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Written only when tasiKeigen is above 0 and read back under the same NULL-as-0 rule as the
    // custom limit.
    static final String CREATE_TASIKEIGEN_TABLE = "CREATE TABLE 多子軽減テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "対象区分              INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // One column holds two flags: 1 means juusyouSinsin and 2 means nantyou. The writers store 1
    // when both flags are set, so juusyouSinsin wins; the value is also the kubun passed to
    // getKetteiCode.
    static final String CREATE_JUUSYOUSINSIN_TABLE = "CREATE TABLE 重症心身障害児テーブル("
            + "受給者証番号   BIGINT, "
            + "市町村番号     INT NOT NULL, "
            + "重症心身障害児 INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // A row with a value above 0 sets jougenHukuJidou; the writers here only store 1.
    static final String CREATE_JOUGEN_HUKU_JIDOU_TABLE = "CREATE TABLE 複数児童上限額管理テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "複数児童     INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // For service codes 33 and 34, getUsers takes the service dates and end flag from this table
    // instead of the user table, falling back to the user table when this table has no start date.
    // updateUser also writes this row for 61 and 63.
    static final String CREATE_SYUKUHAKU_USERS_TABLE = "CREATE TABLE 宿泊型利用者テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "サービス開始年月日    DATE NOT NULL, "
            + "サービス終了          INT DEFAULT 0, "
            + "サービス終了年月日    DATE, "
            + "長期間                INT DEFAULT 0, "
            + "入所中算定日          DATE, "
            + "退所後算定日          DATE, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Holds 夜間コード1 to 3 and the second 入所中算定日. insertUsersTable inserts this row for codes 33 and
    // 34, while updateUser only runs UPDATE on it, and writes 夜間コード1 there only when no row
    // remains in the 夜間支援1 update table.
    static final String CREATE_SYUKUHAKU_USERS_H30_TABLE = "CREATE TABLE 宿泊型利用者H30テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "入所中算定日          DATE, "
            + "夜間コード1           INT DEFAULT 0, "
            + "夜間コード2           INT DEFAULT 0, "
            + "夜間コード3           INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    //宿泊型利用者テーブル2
    static final String CREATE_SYUKUHAKU_USERS_TABLE2 = "CREATE TABLE 宿泊型利用者テーブル2("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "地域区分              INT DEFAULT 0, "
            + "職員配置              INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // A 家賃 of 0 here, or no row, makes getUsers fall back to office.yachin for codes 33 and 34.
    static final String CREATE_YACHIN_USERS_TABLE = "CREATE TABLE 家賃利用者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "家賃         INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // 地域生活 and the two flags of the next table are read only for codes 33 and 34, with value 1
    // meaning true.
    static final String CREATE_TIIKISEIKATU_TABLE = "CREATE TABLE 地域生活テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "地域生活              INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    static final String CREATE_SEISINKYOUDO_TABLE = "CREATE TABLE 精神強度テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "精神障害              INT DEFAULT 0, "
            + "強度行動              INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // The three 非夜間支援 tables are inverted flags: a row with value 1 turns yakan1, yakan2 or yakan3
    // false, and no row leaves the default true. The writers insert a row only when the flag is
    // false.
    static final String CREATE_NO_YAKAN_USER_TABLE1 = "CREATE TABLE 非夜間支援利用者テーブル1("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "非夜間支援            INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    static final String CREATE_NO_YAKAN_USER_TABLE2 = "CREATE TABLE 非夜間支援利用者テーブル2("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "非夜間支援            INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    static final String CREATE_NO_YAKAN_USER_TABLE3 = "CREATE TABLE 非夜間支援利用者テーブル3("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "非夜間支援            INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Inverted like the night tables: a row with 1 sets tokubetusien false, and no row keeps it
    // true.
    static final String CREATE_NO_TOKUBETUSIEN_USER_TABLE = "CREATE TABLE 非特別支援利用者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "非特別支援   INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    // Same inverted rule for kobetukeikaku.
    static final String CREATE_NO_KOBETUKEIKAKU_USER_TABLE
            = "CREATE TABLE 非個別計画利用者テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"非個別計画   INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // One row per other office, since 事業所番号 is part of the key. getUsers reads this table only
    // when the R01 table has no row for the user; the writers in this class only delete from it.
    static final String CREATE_JOUGEN_OFFICE_TABLE
            = "CREATE TABLE 上限額被管理事業所テーブルV41"
            + "(受給者証番号 BIGINT NOT NULL, "
            +"市町村番号   INT NOT NULL, "
            +"事業所番号   BIGINT NOT NULL, "
            +"事業所名称   VARCHAR(50), "
            +"PRIMARY KEY (受給者証番号, "
            +"市町村番号, 事業所番号))";
    // Adds 項番, the index k of the jougenNos slot the row was saved from; getUsers orders by it and
    // fills the arrays from slot 0 in that order. 項番 is not in the key, so one office number can
    // appear only once per user.
    static final String CREATE_JOUGEN_OFFICE_R01_TABLE
            = "CREATE TABLE 上限額被管理事業所テーブルR01"
            + "(受給者証番号 BIGINT NOT NULL, "
            +"市町村番号   INT NOT NULL, "
            +"項番         INT NOT NULL, "
            +"事業所番号   BIGINT NOT NULL, "
            +"事業所名称   VARCHAR(50), "
            +"PRIMARY KEY (受給者証番号, "
            +"市町村番号, 事業所番号))";
    // The column defaults to 1 and the writers store 1; getUsers reads rehabili as value == 1.
    static final String CREATE_REHABILI_TABLE
            = "CREATE TABLE リハビリテーション加算テーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"リハビリテーション加算 INT DEFAULT 1, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // Written only for a kubun above 0; no row reads as 0.
    static final String CREATE_SYOGAIKUBUN_TABLE
            = "CREATE TABLE 障害程度区分テーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"障害程度区分 INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // Dated kubun changes, one per 更新年月日. Each row multiplies the result rows of getUsers' join;
    // getUsers applies dates before the salary month as current, keeps one in the salary month as
    // syogaiKubun1 and ignores later ones.
    static final String CREATE_UPDATED_SYOGAIKUBUN_TABLE
            = "CREATE TABLE 障害程度区分更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"障害程度区分 INT DEFAULT 0, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    // Dated service type rows. For a single-service user a row is a scheduled or past change of
    // the main service; for a multi-service user (see isMultiServiceUser) it holds the second
    // service read into serviceSyuruiCode1.
    static final String CREATE_UPDATED_SERVICESYURUI_TABLE
            = "CREATE TABLE サービス種類更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"サービス種類コード INT DEFAULT 0, "
            +"サービス開始年月日    DATE NOT NULL, "
            +"サービス終了          INT DEFAULT 0, "
            +"サービス終了年月日    DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, サービス開始年月日))";
    // Holds the second contract read into the keiyaku1 fields; the key includes the start date, so
    // several rows can exist per recipient.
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
    // A row marks the service that started on サービス開始年月日 as not taking the initial addition.
    // getUsers and updateUser only look at it while the salary month starts less than 30 days
    // after that date.
    static final String CREATE_NO_SYOKIKASAN_TABLE
            = "CREATE TABLE 非初期加算テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"サービス開始年月日    DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, サービス開始年月日))";
    // The writers store a row only for service codes 22 and 41; for any other code, or with no
    // row, getUsers derives the code with getKetteiCode.
    static final String CREATE_KETTEICODE_TABLE
            = "CREATE TABLE 決定サービスコードテーブルV41"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"決定サービスコード INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // getUsers reads these three columns only when the office offers service 52 or 55; a row is
    // written when any of keikaku, keikakuGensan above 0 or tokubetutiiki is set.
    static final String CREATE_KEIKAKU_TABLE
            = "CREATE TABLE 計画相談支援テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"支援あり     INT NOT NULL, "
            +"減算         INT NOT NULL, "
            +"特別地域     INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // A row with value 1 sets hikoyou; the writers store one only when hikoyou is true.
    static final String CREATE_HIKOYOU_TABLE
            = "CREATE TABLE 非雇用契約テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"雇用契約なし"+" INT NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // Keyed by 年度, the April-based year. getUsers and updateUser use the two 年度 tables only for
    // salary months before 2018-04, joining on the year computed from the salary month.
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
    // The two H30 tables take over from the 年度 tables from 2018-04, keyed by 年月, the first day of
    // the month as the callers write it, e.g. '2018-5-1'.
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
    // One value per month; saveKitakujisien stores only values above 0, so no row and 0 both read
    // back as 0.
    static final String CREATE_KITAKUJISIEN_TABLE
            = "CREATE TABLE 帰宅時支援加算テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT  NOT NULL, "
            +"年月         DATE NOT NULL, "
            +"加算         INT  NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 年月))";
    // Any row sets kasanH30 together with its date, but getUsers reads it only for salary months
    // from 2018-04.
    static final String CREATE_USER_KASAN_H30_TABLE
            = "CREATE TABLE 利用者加算H30テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"年月日       DATE, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // A value above 0 sets zaitaku; read only from 2018-04, like the table above.
    static final String CREATE_ZAITAKU_TABLE
            = "CREATE TABLE 在宅利用者テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"在宅利用者   INT, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // tanki 1 changes the decision code for service 24 to 244000 and the getJougen result for 所得区分
    // 4 to 4600.
    static final String CREATE_TANKI_TABLE
            = "CREATE TABLE 短期入所テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"短期入所     INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // Base value of daikibo. For codes 33 and 34 insertUsersTable always writes it, even 0;
    // updateUser rewrites it only when no dated update row is left for the user.
    static final String CREATE_DAIKIBO_USER_TABLE
            = "CREATE TABLE 大規模住居減算利用者テーブル"
            + "(受給者証番号   BIGINT, "
            +"市町村番号     INT NOT NULL, "
            +"大規模住居減算 INT DEFAULT 0, "
            +"PRIMARY KEY (受給者証番号, 市町村番号))";
    // Dated daikibo changes, applied by getUsers with the same current-or-pending rule as the
    // kubun updates.
    static final String CREATE_UPDATED_DAIKIBO_USER_TABLE
            = "CREATE TABLE 大規模住居減算利用者更新テーブル"
            + "(受給者証番号   BIGINT, "
            +"市町村番号     INT NOT NULL, "
            +"大規模住居減算 INT DEFAULT 0, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    // Dated 夜間コード1 changes; the default -1 matches yakanCode11's meaning of no pending change.
    static final String CREATE_UPDATED_YAKAN1_TABLE
            = "CREATE TABLE 夜間支援1更新テーブル"
            + "(受給者証番号 BIGINT, "
            +"市町村番号   INT NOT NULL, "
            +"夜間コード1  INT DEFAULT -1, "
            +"更新年月日   DATE NOT NULL, "
            +"PRIMARY KEY (受給者証番号, 市町村番号, 更新年月日))";
    // Recipient number; together with cityNo it is the key of every per-user table and of
    // db.rowNoHash, whose key text is no, a space, then cityNo.
    long no;
    String name;
    String kana;
    // Empty strings by default because updateUser calls length() on both names without a null
    // test.
    String parentName = "";
    String parentKana = "";    //保護者
    String ken;
    String city;
    int cityNo;
    // Selects the branch of getJougen; values 1 to 6 give a limit and any other value gives -1.
    int syotokuKubun;
    // 46 gives the default decision code 461000 through getKetteiCode.
    int serviceSyuruiCode=46;		//　サービス種類
    Calendar serviceStartDate;	// サービス開始
    int serviceEnd=0;			//　サービス終了
    Calendar serviceEndDate;		//　サービス終了年月日
    // A value above 0 means a second service or a pending change of the main one, with
    // service1StartDate set; -1 means none.
    int serviceSyuruiCode1=-1;	//　サービス種類
    Calendar service1StartDate = null;	// サービス開始
    int service1End=0;			//　サービス終了
    Calendar service1EndDate;		//　サービス終了年月日
    // Loaded from the non-initial table for the main service start date; noSyoki1 does the same
    // for service1StartDate.
    boolean noSyoki = false;		//　非初期加算
    boolean noSyoki1 = false;
    // Holds the date from the H30 table of the salary month or, before 2018-04, from the 年度 table,
    // so the source table depends on the salary month in use.
    Calendar kankeiKikanRenkei1Date;		//　関係機関連携加算１
    Calendar kankeiKikanRenkei2Date;		//　関係機関連携加算２
    boolean tyoukikan = false;	//　長期休み
    boolean tiikiseikatu = false;
    boolean seisinsyougai = false;
    boolean kyoudokoudou = false;
    // Value for the salary month; only values above 0 are stored.
    int kitakujisien = 0;		//　帰宅時支援加算
    // true unless a row in the matching 非夜間支援 table says otherwise; getUsers sets these from the
    // database only for codes 33 and 34.
    boolean yakan1 = true;	//　夜間支援1
    boolean yakan2 = true;	//　夜間支援2
    boolean yakan3 = true;	//　夜間支援3
    // For codes 33 and 34, getUsers clears any code the office does not list in office.kasans and
    // then picks a default from the office's codes, so 0 remains only when the office has none of
    // the candidates.
    int yakanCode1 = 0;
    int yakanCode2 = 0;
    int yakanCode3 = 0;
    // Pending 夜間コード1 for the salary month, -1 when none; yakanCode11Date stays set even after an
    // earlier update has been applied to yakanCode1.
    int yakanCode11 = -1;
    Calendar yakanCode11Date;		//　夜間支援コード1　更新年月日
    boolean tokubetusien = true;
    boolean kobetukeikaku = true;
    int chiikiKubun=0;	//　地域区分
    int shokuinhaiti=0;		//　職員配置体制加算
    int yachin=0;			//　家賃
    // Calculation dates kept in the 宿泊型 tables; null means no date and is written as SQL null.
    Calendar tiikiikouNyuusyo1=null;		//　地域移行支援(入所施設から地域生活）
    Calendar tiikiikouNyuusyo2=null;		//	地域移行支援（精神病院から地域生活）
    Calendar tiikiikouTaisyo=null;			//	地域移行支援（単発加算）
    // daikibo is the value in force; daikibo1 is a change dated in the salary month, -1 when none.
    int daikibo=0;
    int daikibo1=-1;
    Calendar daikibo1Date;	//　大規模住居減算 更新年月日
    // 0 means a contract amount is stored, and only then is 契約支給量 read into keiyakuRyou.
    int keiyakuGensoku=1;		//　契約原則
    int keiyakuRyou=0;		//　契約支給量
    // getUsers treats a stored 0 as 1.
    int keiyakuNo=1;			//　契約番号
    // getUsers never leaves this null: with no stored date it is a copy of serviceStartDate.
    // updateUser dereferences it.
    Calendar keiyakuStartDate;		//　契約開始年月日
    // 1 only together with keiyakuEndDate; a flag stored without a date is read back as 0.
    int keiyakuEnd=0;			//　契約終了
    Calendar keiyakuEndDate;		//　契約終了年月日
    // Second contract from the contract update table; keiyaku1StartDate null means there is none.
    int keiyaku1Gensoku=1;		//　契約原則
    int keiyaku1Ryou=0;			//　契約支給量
    int keiyaku1No=1;			//　契約番号
    Calendar keiyaku1StartDate;		//　契約開始年月日
    int keiyaku1End=0;				//　契約終了
    Calendar keiyaku1EndDate;		//　契約終了年月日
    // Value 2 makes getUsers load the other offices into jougenNos and jougenNames.
    int jougen=0;				//	上限額管理
    long jougenNo=0;			//	上限額管理 事業所番号
    String jougenName = "";      //　上限額管理 事業所名称
    boolean jougenHukuJidou = false;
    boolean jougenHukuJidouKasan = false;
    /**
     * Size of the arrays holding other offices under 上限額管理 2.
     * jougenNos and jougenNames are sized from jougenNum when each instance is created, and the
     * save loop iterates up to jougenNum. Changing it after instances exist would index past their
     * arrays.
     */
    static int jougenNum = 8;
    // An entry of 0 is an empty slot; the writers skip it and store every filled slot with its
    // index as 項番.
    long[] jougenNos   = new long[jougenNum];
    String[] jougenNames = new String[jougenNum];
    boolean rehabili=false;		//　リハビリテーション加算
    // Equals getKetteiCode(46, 0, 0): 46 × 10000 + 1000 = 461000.
    int ketteiCode=461000;		//　決定サービスコード
    // syogaiKubun is the kubun in force and syogaiKubun1 a change dated in the salary month, -1
    // when none; syogaiKubun1Date is kept also after an earlier change has been applied to
    // syogaiKubun.
    int syogaiKubun=0;		//　区分
    int syogaiKubun1=-1;	//　区分　
    Calendar syogaiKubun1Date;		//　区分　更新年月日
    // Limit returned by getJougen when syotokuKubun is 6.
    int customJougen = 0;
    int tasiKeigen = 0;
    // Loaded only when the office offers service 52 or 55.
    boolean keikaku = false;     //　計画相談支援
    int keikakuGensan = 0;       //　計画相談支援 減算
    boolean tokubetutiiki = false;//　特別地域
    boolean hikoyou = false;          //　非雇用契約
    // Both flags are loaded from one column holding 1 or 2; if both are set, the writers store
    // only juusyouSinsin.
    boolean juusyouSinsin = false;
    boolean nantyou = false;
    // 利用者加算(H30)
    boolean kasanH30 = false;
    // Set together with kasanH30; the writers dereference it whenever kasanH30 is true.
    Calendar kasanH30Date;
    boolean zaitaku = false;     //　在宅利用者
    // 短期入所
    int tanki = 0;
	/**
	 * Rebuilds main.users from one large LEFT OUTER JOIN. A recipient with several rows in any
	 * update table comes back as several result rows. The first row builds the User, and the later
	 * rows only apply update values, in the date order given by ORDER BY. rowNoHash maps "受給者証番号
	 * 市町村番号" to the index in users.
	 */
	static void getUsers(Main main,int salaryYear,int salaryMonth) {
		Main.splash("利用者設定を読み込み中です...");
		Office office=main.office;
		DataBase db = main.db;
		ArrayList<User>users = main.users;

		// Both are rebuilt from scratch: the hash maps each key to the index this run assigns in
		// users, and an entry left from an earlier run would merge a recipient's rows into the
		// wrong User.
		users.clear();
		db.rowNoHash = new Hashtable<String,Integer>();
		//年度は4月始まり
		int yearForContractUpdate = salaryYear;
		// The 年度 starts in April: salary 2019-03 gives 2018, salary 2019-04 gives 2019. It filters
		// the two 年度-keyed joins.
		if(salaryMonth<4) {
			yearForContractUpdate -=1;
		}
		// Not zero-padded: 2019 and 4 give "2019-4-1". It is compared with the 年月 DATE columns of
		// the monthly tables, so only their rows for the salary month join.
		String dateForServiceUpdate ="" + salaryYear + "-" + salaryMonth + "-" + 1;
		// All joins are LEFT OUTER, so a recipient with no side rows still comes back once, and
		// absent columns read as NULL, which getInt turns into 0 and getDate into null. The five
		// update tables join without a date filter, so their rows multiply: 2 kubun updates and 3
		// service type updates give 6 result rows for one recipient. Rows are matched to their
		// User through rowNoHash, not by position.
		String sql=
		     "SELECT 利用者テーブルV41.行番号 as 行番号, "
			+	"利用者テーブルV41.受給者証番号 as 受給者証番号, "
			+	"利用者テーブルV41.氏名 as 氏名, "
			+	"カナテーブル.カナ as カナ, "
			+	"保護者テーブル.氏名 as 保護者氏名, "
			+	"保護者テーブル.カナ as 保護者カナ, "
			+	"利用者テーブルV41.都道府県 as 都道府県, "
			+	"利用者テーブルV41.市町村 as 市町村, "
			+	"利用者テーブルV41.市町村番号 as 市町村番号, "
			+	"利用者テーブルV41.所得区分 as 所得区分, "
			+	"利用者テーブルV41.サービス種類コード as サービス種類コード, "
			+	"利用者テーブルV41.サービス開始年月日 as サービス開始年月日, "
			+	"利用者テーブルV41.サービス終了 as サービス終了, "
			+	"利用者テーブルV41.サービス終了年月日 as サービス終了年月日, "
			+ "宿泊型利用者テーブル.サービス開始年月日 as サービス開始年月日1, "
			+ "宿泊型利用者テーブル.サービス終了 as サービス終了1, "
			+ "宿泊型利用者テーブル.サービス終了年月日 as サービス終了年月日1, "

			+ "サービス種類更新テーブル.サービス種類コード as サービス種類コード更新, "
			+ "サービス種類更新テーブル.サービス開始年月日 as サービス種類コード更新年月日, "
			+ "サービス種類更新テーブル.サービス終了 as サービス種類コード更新終了, "
			+ "サービス種類更新テーブル.サービス終了年月日 as サービス種類コード更新終了年月日, "

			+	"利用者テーブルV41.契約原則 as 契約原則, "
			+	"利用者テーブルV41.契約開始年月日 as 契約開始年月日, "
			+	"利用者テーブルV41.契約支給量 as 契約支給量, "
			+	"利用者テーブルV41.契約番号 as 契約番号, "
			+	"利用者テーブルV41.契約終了 as 契約終了, "
			+	"利用者テーブルV41.契約終了年月日 as 契約終了年月日, "
			+	"契約更新テーブル.契約原則 as 契約更新原則, "
			+	"契約更新テーブル.契約開始年月日 as 契約更新開始年月日, "
			+	"契約更新テーブル.契約支給量 as 契約更新支給量, "
			+	"契約更新テーブル.契約番号 as 契約更新番号, "
			+	"契約更新テーブル.契約終了 as 契約更新終了, "
			+	"契約更新テーブル.契約終了年月日 as 契約更新終了年月日, "
			+	"カスタム上限テーブル.カスタム上限 as カスタム上限, "
			+	"多子軽減テーブル.対象区分 as 多子軽減対象区分, "
			+	"重症心身障害児テーブル.重症心身障害児 as 重症心身障害児, "
			+	"障害程度区分テーブルV41.障害程度区分 as 障害程度区分, "
			+	"障害程度区分更新テーブル.障害程度区分 as 障害程度区分更新, "
			+	"障害程度区分更新テーブル.更新年月日 as 障害程度区分更新年月日, "
			+	"決定サービスコードテーブルV41.決定サービスコード as 決定サービスコード, "

			+ "関係機関連携1テーブル.年月日 as 関係機関連携1, "
			+ "関係機関連携2テーブル.年月日 as 関係機関連携2, "
			+ "関係機関連携1H30テーブル.年月日 as 関係機関連携1H30, "
			+ "関係機関連携2H30テーブル.年月日 as 関係機関連携2H30, "
			+ "利用者加算H30テーブル.年月日 as 利用者加算H30, "
			+ "在宅利用者テーブル.在宅利用者 as 在宅利用者, "
			+ "短期入所テーブル.短期入所 as 短期入所, "

			+ "宿泊型利用者テーブル.長期間 as 長期間, "
			+ "宿泊型利用者テーブル.入所中算定日 as 入所中算定日1, "
			+ "宿泊型利用者テーブル.退所後算定日 as 退所後算定日, "
			+ "宿泊型利用者H30テーブル.入所中算定日 as 入所中算定日2, "
			+ "宿泊型利用者H30テーブル.夜間コード1 as 夜間コード1, "
			+ "宿泊型利用者H30テーブル.夜間コード2 as 夜間コード2, "
			+ "宿泊型利用者H30テーブル.夜間コード3 as 夜間コード3, "
			+ "非夜間支援利用者テーブル1.非夜間支援 as 非夜間1, "
			+ "非夜間支援利用者テーブル2.非夜間支援 as 非夜間2, "
			+ "非夜間支援利用者テーブル3.非夜間支援 as 非夜間3, "
			+ "宿泊型利用者テーブル2.地域区分 as 地域区分, "
			+ "宿泊型利用者テーブル2.職員配置 as 職員配置, "
			+ "家賃利用者テーブル.家賃 as 家賃, "

			+ "大規模住居減算利用者テーブル.大規模住居減算 as 大規模住居減算, "
			+ "大規模住居減算利用者更新テーブル.大規模住居減算 as 大規模住居減算更新, "
			+ "大規模住居減算利用者更新テーブル.更新年月日 as 大規模住居減算更新年月日, "
			+ "夜間支援1更新テーブル.夜間コード1 as 夜間コード1更新, "
			+ "夜間支援1更新テーブル.更新年月日 as 夜間コード1更新年月日, "

			+ "帰宅時支援加算テーブル.加算 as 帰宅時支援加算, "
			+ "地域生活テーブル.地域生活 as 地域生活, "
			+ "精神強度テーブル.精神障害 as 精神障害, "
			+ "精神強度テーブル.強度行動 as 強度行動, "
			+ "非特別支援利用者テーブル.非特別支援 as 非特別支援, "
			+ "非個別計画利用者テーブル.非個別計画 as 非個別計画, "
			+ "リハビリテーション加算テーブルV41.リハビリテーション加算 as リハビリテーション加算, "
			+ "非雇用契約テーブル.雇用契約なし as 雇用契約なし, "

			+ "計画相談支援テーブル.支援あり as 支援あり, "
			+ "計画相談支援テーブル.特別地域 as 特別地域, "
			+ "計画相談支援テーブル.減算 as 減算, "

			+ "利用者テーブルV41.上限額管理 as 上限額管理, "
			+ "利用者テーブルV41.上限額管理事業所番号 as 上限額管理事業所番号, "
			+ "利用者テーブルV41.上限額管理事業所名称 as 上限額管理事業所名称, "
			+ "複数児童上限額管理テーブル.複数児童 as 複数児童 " +

			" FROM 利用者テーブルV41 LEFT OUTER JOIN カナテーブル  " +

			"ON (利用者テーブルV41.受給者証番号=カナテーブル.受給者証番号 "+
			"  AND 利用者テーブルV41.市町村番号=カナテーブル.市町村番号) " +
			" LEFT OUTER JOIN 保護者テーブル  ON (利用者テーブルV41.受給者証番号=保護者テーブル.受給者証番号 "+
			"  AND 利用者テーブルV41.市町村番号=保護者テーブル.市町村番号) " +

			" LEFT OUTER JOIN リハビリテーション加算テーブルV41  ON (利用者テーブルV41.受給者証番号=リハビリテーション加算テーブルV41.受給者証番号 "+
			"  AND 利用者テーブルV41.市町村番号=リハビリテーション加算テーブルV41.市町村番号) " +
			" LEFT OUTER JOIN 障害程度区分テーブルV41  ON (利用者テーブルV41.受給者証番号=障害程度区分テーブルV41.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=障害程度区分テーブルV41.市町村番号) " +
			" LEFT OUTER JOIN カスタム上限テーブル  ON (利用者テーブルV41.受給者証番号=カスタム上限テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=カスタム上限テーブル.市町村番号) " +
			" LEFT OUTER JOIN 多子軽減テーブル  ON (利用者テーブルV41.受給者証番号=多子軽減テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=多子軽減テーブル.市町村番号) " +
			" LEFT OUTER JOIN 重症心身障害児テーブル  ON (利用者テーブルV41.受給者証番号=重症心身障害児テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=重症心身障害児テーブル.市町村番号) " +
			" LEFT OUTER JOIN 決定サービスコードテーブルV41  ON (利用者テーブルV41.受給者証番号=決定サービスコードテーブルV41.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=決定サービスコードテーブルV41.市町村番号) " +
			" LEFT OUTER JOIN 計画相談支援テーブル  ON (利用者テーブルV41.受給者証番号=計画相談支援テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=計画相談支援テーブル.市町村番号) " +
			" LEFT OUTER JOIN 宿泊型利用者テーブル  ON (利用者テーブルV41.受給者証番号=宿泊型利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=宿泊型利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 宿泊型利用者H30テーブル  ON (利用者テーブルV41.受給者証番号=宿泊型利用者H30テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=宿泊型利用者H30テーブル.市町村番号) " +
			" LEFT OUTER JOIN 宿泊型利用者テーブル2  ON (利用者テーブルV41.受給者証番号=宿泊型利用者テーブル2.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=宿泊型利用者テーブル2.市町村番号) " +
			" LEFT OUTER JOIN 家賃利用者テーブル  ON (利用者テーブルV41.受給者証番号=家賃利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=家賃利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 非雇用契約テーブル  ON (利用者テーブルV41.受給者証番号=非雇用契約テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非雇用契約テーブル.市町村番号) " +

			" LEFT OUTER JOIN 地域生活テーブル  ON (利用者テーブルV41.受給者証番号=地域生活テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=地域生活テーブル.市町村番号) " +

			" LEFT OUTER JOIN 精神強度テーブル  ON (利用者テーブルV41.受給者証番号=精神強度テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=精神強度テーブル.市町村番号) " +

			" LEFT OUTER JOIN 非夜間支援利用者テーブル1  ON (利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル1.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル1.市町村番号) " +
			" LEFT OUTER JOIN 非夜間支援利用者テーブル2  ON (利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル2.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル2.市町村番号) " +
			" LEFT OUTER JOIN 非夜間支援利用者テーブル3  ON (利用者テーブルV41.受給者証番号=非夜間支援利用者テーブル3.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非夜間支援利用者テーブル3.市町村番号) " +
			" LEFT OUTER JOIN 非特別支援利用者テーブル  ON (利用者テーブルV41.受給者証番号=非特別支援利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非特別支援利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 非個別計画利用者テーブル  ON (利用者テーブルV41.受給者証番号=非個別計画利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=非個別計画利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 大規模住居減算利用者テーブル  ON (利用者テーブルV41.受給者証番号=大規模住居減算利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=大規模住居減算利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 関係機関連携1テーブル  ON (利用者テーブルV41.受給者証番号=関係機関連携1テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=関係機関連携1テーブル.市町村番号"
			+ " AND 関係機関連携1テーブル.年度="+yearForContractUpdate
			+ ") " +
			" LEFT OUTER JOIN 関係機関連携2テーブル  ON (利用者テーブルV41.受給者証番号=関係機関連携2テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=関係機関連携2テーブル.市町村番号"
			+ " AND 関係機関連携2テーブル.年度="+yearForContractUpdate
			+ ") " +
			" LEFT OUTER JOIN 関係機関連携1H30テーブル  ON (利用者テーブルV41.受給者証番号=関係機関連携1H30テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=関係機関連携1H30テーブル.市町村番号"
			+ " AND 関係機関連携1H30テーブル.年月='" + dateForServiceUpdate + "')" +
			" LEFT OUTER JOIN 関係機関連携2H30テーブル  ON (利用者テーブルV41.受給者証番号=関係機関連携2H30テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=関係機関連携2H30テーブル.市町村番号"
			+ " AND 関係機関連携2H30テーブル.年月='" + dateForServiceUpdate + "')" +
			" LEFT OUTER JOIN 帰宅時支援加算テーブル  ON (利用者テーブルV41.受給者証番号=帰宅時支援加算テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=帰宅時支援加算テーブル.市町村番号"
			+ " AND 帰宅時支援加算テーブル.年月='" + dateForServiceUpdate + "')" +
			" LEFT OUTER JOIN 利用者加算H30テーブル  ON (利用者テーブルV41.受給者証番号=利用者加算H30テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=利用者加算H30テーブル.市町村番号) " +
			" LEFT OUTER JOIN 在宅利用者テーブル  ON (利用者テーブルV41.受給者証番号=在宅利用者テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=在宅利用者テーブル.市町村番号) " +
			" LEFT OUTER JOIN 短期入所テーブル  ON (利用者テーブルV41.受給者証番号=短期入所テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=短期入所テーブル.市町村番号) " +

			" LEFT OUTER JOIN 障害程度区分更新テーブル  ON (利用者テーブルV41.受給者証番号=障害程度区分更新テーブル.受給者証番号 "+
			"  AND 利用者テーブルV41.市町村番号=障害程度区分更新テーブル.市町村番号) " +
			" LEFT OUTER JOIN 大規模住居減算利用者更新テーブル  ON (利用者テーブルV41.受給者証番号=大規模住居減算利用者更新テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=大規模住居減算利用者更新テーブル.市町村番号) " +
			" LEFT OUTER JOIN 夜間支援1更新テーブル  ON (利用者テーブルV41.受給者証番号=夜間支援1更新テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=夜間支援1更新テーブル.市町村番号) " +
			" LEFT OUTER JOIN サービス種類更新テーブル  ON (利用者テーブルV41.受給者証番号=サービス種類更新テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=サービス種類更新テーブル.市町村番号) " +

			" LEFT OUTER JOIN 契約更新テーブル  ON (利用者テーブルV41.受給者証番号=契約更新テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=契約更新テーブル.市町村番号) " +

			" LEFT OUTER JOIN 複数児童上限額管理テーブル  ON (利用者テーブルV41.受給者証番号=複数児童上限額管理テーブル.受給者証番号 "+
			" AND 利用者テーブルV41.市町村番号=複数児童上限額管理テーブル.市町村番号) " +

			" ORDER BY 利用者テーブルV41.行番号, 障害程度区分更新テーブル.更新年月日, 大規模住居減算利用者更新テーブル.更新年月日, 夜間支援1更新テーブル.更新年月日, サービス種類更新テーブル.サービス開始年月日, 契約更新テーブル.契約開始年月日";
		/* 結果セット */
		ResultSet rs = null;
		try {
			// db.s runs this query; queries needed while rs is open go through other Statements,
			// since running a new query on db.s would close rs.
			rs = db.s.executeQuery(sql);
			// Counts only the Users actually created, so it equals the index in users and becomes
			// the new 行番号; skipped recipients leave no gap.
			int rowNo=0;
			while (rs.next()){
				// The stored 行番号, compared with rowNo once the User is added.
				int oldRowNo = rs.getInt("行番号");
				String eName = rs.getString("氏名");
				String eKen = rs.getString("都道府県");
				String eCity = rs.getString("市町村");

				int eIncomeType = rs.getInt("所得区分");
				long no = rs.getLong("受給者証番号");
				int eCityNo = rs.getInt("市町村番号");
				// Non-null only on a second or later result row of a recipient already built in
				// this run; the key reads like "9999999991 132209".
				Integer userIndex=db.rowNoHash.get(Long.toString(no)+" "+Long.toString(eCityNo));
				User thisUser = null;
				if(userIndex !=null){
					thisUser = users.get(userIndex.intValue());
				}
				// No row in the side table reads as 0.
				int eSyogaiKubun = rs.getInt("障害程度区分");
				int eDaikibo = rs.getInt("大規模住居減算");
				//現在の加算
				int eYakanCode1 = rs.getInt("夜間コード1");
				//更新加算
				int eSyogaiKubun1 = -1;//現在有効なコードがあるか調べる
				Calendar eSyogaiKubun1Date = null;
				// An update dated after the salary month is dropped altogether: the date becomes
				// null and the value stays -1. For salary 2019-04, dates 2019-03-01 and 2019-04-15
				// are kept and 2019-05-01 is not.
				Date eSyogaiKubun1DateString = rs.getDate("障害程度区分更新年月日");
				if(eSyogaiKubun1DateString !=null){
					eSyogaiKubun1Date =Calendar.getInstance();
					eSyogaiKubun1Date.setTime(eSyogaiKubun1DateString);
					if(afterThisMonth(eSyogaiKubun1Date,salaryYear,salaryMonth)){
						eSyogaiKubun1Date = null;
					}else{
						eSyogaiKubun1 = rs.getInt("障害程度区分更新");
					}
				}
				int eDaikibo1 = -1;
				Calendar eDaikibo1Date = null;
				// Same rule for the daikibo update.
				Date eDaikibo1DateString = rs.getDate("大規模住居減算更新年月日");
				if(eDaikibo1DateString !=null){
					eDaikibo1Date =Calendar.getInstance();
					eDaikibo1Date.setTime(eDaikibo1DateString);
					if(afterThisMonth(eDaikibo1Date,salaryYear,salaryMonth)){
						eDaikibo1Date = null;
					}else{
						eDaikibo1 = rs.getInt("大規模住居減算更新");
					}
				}
				int eYakanCode11 = -1;
				Calendar eYakanCode11Date = null;
				// Same rule for the 夜間コード1 update.
				Date eYakanCode11DateString = rs.getDate("夜間コード1更新年月日");
				if(eYakanCode11DateString !=null){
					eYakanCode11Date =Calendar.getInstance();
					eYakanCode11Date.setTime(eYakanCode11DateString);
					if(afterThisMonth(eYakanCode11Date,salaryYear,salaryMonth)){
						eYakanCode11Date = null;
					}else{
						eYakanCode11 = rs.getInt("夜間コード1更新");
					}
				}
				int eServiceSyuruiCode = rs.getInt("サービス種類コード");//メイン サービス種類
				Calendar eServiceStartDate =Calendar.getInstance();
				int eServiceEnd = 0;
				Calendar eServiceEndDate = null;

				int eServiceSyuruiCode1 = -1;
				Calendar eServiceStartDate1 =null;
				int eServiceEnd1 = 0;
				Calendar eServiceEndDate1 = null;
				//事業所のサービスが52または55のみの場合はそのコードにする
				if (office.syuruis.contains(52) && office.syuruis.size()==1){
					eServiceSyuruiCode =  52;
				}
				if (office.syuruis.contains(55) && office.syuruis.size()==1){
					eServiceSyuruiCode =  55;
				}
				// 33 and 34 take their dates from the 宿泊型 table, or from the user row when the
				// 宿泊型 table has no row for them.
				boolean eSyukuhaku = (eServiceSyuruiCode==34||eServiceSyuruiCode==33) && rs.getDate("サービス開始年月日1")!=null;
				if(eSyukuhaku){
					eServiceStartDate.setTime( rs.getDate("サービス開始年月日1"));//宿泊型
				}else{
					eServiceStartDate.setTime( rs.getDate("サービス開始年月日"));
				}
				// The end flag is reset to 0 when the 宿泊型 end date is NULL, so eServiceEnd 1
				// always comes with a date, which the clone calls below rely on.
				if(eSyukuhaku){
					eServiceEnd = rs.getInt("サービス終了1");//宿泊型
					if(rs.getDate("サービス終了年月日1")==null)eServiceEnd = 0;
					if(eServiceEnd == 1){
						eServiceEndDate =Calendar.getInstance();
						eServiceEndDate.setTime(rs.getDate("サービス終了年月日1"));
					}
				}else{
					// Here too an end flag with no end date is read as not ended.
					eServiceEnd = rs.getInt("サービス終了");
					if(eServiceEnd == 1){
						Date eServiceEndDateString = rs.getDate("サービス終了年月日");
						if(eServiceEndDateString !=null){
							eServiceEndDate =Calendar.getInstance();
							eServiceEndDate.setTime(eServiceEndDateString);
						}else{
							eServiceEnd = 0;
						}
					}
				}

				// Unlike the other update tables, a later date is not dropped here at once; that
				// test comes after the multi-service check below.
				Date eServiceSyuruiUpdateDateString = rs.getDate("サービス種類コード更新年月日");
				if(eServiceSyuruiUpdateDateString !=null){
					eServiceStartDate1 =Calendar.getInstance();
					eServiceStartDate1.setTime(eServiceSyuruiUpdateDateString);
					eServiceSyuruiCode1 = rs.getInt("サービス種類コード更新");//更新 サービス種類あり
					eServiceEnd1 = rs.getInt("サービス種類コード更新終了");//更新
					if(rs.getDate("サービス種類コード更新終了年月日")==null)eServiceEnd1 = 0;
					if(eServiceEnd1 == 1){
						eServiceEndDate1 =Calendar.getInstance();
						eServiceEndDate1.setTime( rs.getDate("サービス種類コード更新終了年月日"));
						//複数サービス利用者は両方とも終了済みなら除外する
						if (isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1)) {
							if (eServiceEnd == 1) {
								boolean mainEnded = false;
								boolean service1Ended = false;
								// eServiceEndDate is non-null because eServiceEnd 1 was only kept
								// with a date; the clone keeps the month shift below off the
								// original.
								Calendar mainEndDate = (Calendar)eServiceEndDate.clone();
								// Offices where is61364 holds count the main service as running
								// one month longer: a main end of 2019-03-20 becomes 2019-04-20,
								// so for salary 2019-04 it has not yet ended.
								if (office.is61364()){
									mainEndDate.add(Calendar.MONTH, 1);
								}
								if(beforeThisMonth(mainEndDate,salaryYear,salaryMonth)){
									mainEnded = true;
								}
								if(beforeThisMonth(eServiceEndDate1,salaryYear,salaryMonth)){
									service1Ended = true;
								}
								if (mainEnded && service1Ended)continue;
							}
						}
					}
					//変更日が来月以降なら変更前のまま
					if (! isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1) && afterThisMonth(eServiceStartDate1,salaryYear,salaryMonth)){
						eServiceSyuruiCode1 = -1;
						eServiceStartDate1 = null;
						eServiceEnd1=0;
					}
				}

				// Merge branch for repeated rows. An update dated in the salary month is kept as a
				// pending change (the field with suffix 1). An earlier update becomes the current
				// value and clears the pending one, except that a multi-service user keeps both
				// services, as on the first row. The dates arrive in ascending order, so the last
				// applicable row wins.
				if(thisUser !=null){
					// A kubun update in the salary month stays pending in syogaiKubun1, and an
					// earlier one becomes syogaiKubun. For salary 2019-04 with rows dated
					// 2019-02-01 (value 3) and 2019-04-10 (value 4), the User ends with
					// syogaiKubun 3 and syogaiKubun1 4.
					if(eSyogaiKubun1Date!=null){
						//更新障害区分日付あり
						if(isThisMonth(eSyogaiKubun1Date,salaryYear,salaryMonth)){
							//計算上使う場合
							thisUser.syogaiKubun1 = eSyogaiKubun1;
							thisUser.syogaiKubun1Date = eSyogaiKubun1Date;
						}else{
							//すでに変更前になっているばあい
							thisUser.syogaiKubun = eSyogaiKubun1;
							thisUser.syogaiKubun1 = -1;
							thisUser.syogaiKubun1Date = eSyogaiKubun1Date;//ソートのため
						}
					}
					// Same rule for daikibo.
					if(eDaikibo1Date!=null){
						if(isThisMonth(eDaikibo1Date,salaryYear,salaryMonth)){
							thisUser.daikibo1 = eDaikibo1;
							thisUser.daikibo1Date = eDaikibo1Date;
						}else{
							thisUser.daikibo = eDaikibo1;
							thisUser.daikibo1 = -1;
							thisUser.daikibo1Date = eDaikibo1Date;
						}
					}
					// Same rule for 夜間コード1; a value applied here is not checked against
					// office.kasans as the first row's value is.
					if(eYakanCode11Date!=null){
						if(isThisMonth(eYakanCode11Date,salaryYear,salaryMonth)){
							thisUser.yakanCode11 = eYakanCode11;
							thisUser.yakanCode11Date = eYakanCode11Date;
						}else{
							thisUser.yakanCode1 = eYakanCode11;
							thisUser.yakanCode11 = -1;
							thisUser.yakanCode11Date = eYakanCode11Date;
						}
					}
					// A change in the salary month, or any second service of a multi-service user,
					// goes into the suffix 1 fields; an earlier change replaces the main service.
					if(eServiceStartDate1 !=null){
						if(isThisMonth(eServiceStartDate1,salaryYear,salaryMonth) || isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1)){
							thisUser.serviceSyuruiCode1=eServiceSyuruiCode1;
							thisUser.service1StartDate = eServiceStartDate1;//今月途中 計算に使う
							thisUser.service1End = eServiceEnd1;
							thisUser.service1EndDate = eServiceEndDate1;
						}else{
							//今月より前の場合 メインサービスもかえる
							thisUser.serviceSyuruiCode=eServiceSyuruiCode1;
							thisUser.serviceStartDate = eServiceStartDate1;
							thisUser.serviceEnd=eServiceEnd1;
							thisUser.serviceEndDate=eServiceEndDate1;
							// The main code changed, so the decision code is derived again from
							// the new code and the flags already set on the User; this replaces
							// any value loaded from the decision code table.
							thisUser.setKetteiCode();
							thisUser.serviceSyuruiCode1=-1;
							// The date is kept though serviceSyuruiCode1 is back to -1; readers
							// test the code, not the date.
							thisUser.service1StartDate = eServiceStartDate1;
							thisUser.service1End=0;
							thisUser.service1EndDate = null;
						}
					}
					// The columns read below are the same on every row of one recipient except the
					// contract update, so skipping them here means the contract update of the row
					// that built the User is the one kept.
					continue;//同じ利用者の2行目以降は更新分のみ反映する
				}

				//今月より前の更新は現在の値にする
				if(eSyogaiKubun1Date!=null){
					if(!isThisMonth(eSyogaiKubun1Date,salaryYear,salaryMonth)){
						eSyogaiKubun = eSyogaiKubun1;
						eSyogaiKubun1 = -1;
					}
				}
				if(eDaikibo1Date!=null){
					if(!isThisMonth(eDaikibo1Date,salaryYear,salaryMonth)){
						eDaikibo = eDaikibo1;
						eDaikibo1 = -1;
					}
				}
				if(eYakanCode11Date!=null){
					if(!isThisMonth(eYakanCode11Date,salaryYear,salaryMonth)){
						eYakanCode1 = eYakanCode11;
						eYakanCode11 = -1;
					}
				}
				if(eServiceStartDate1!=null){
					// A change before the salary month becomes the main service; one in the salary
					// month stays pending, and a multi-service user always keeps both services.
					if(!isThisMonth(eServiceStartDate1,salaryYear,salaryMonth) && ! isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1)){
						eServiceSyuruiCode = eServiceSyuruiCode1;
						eServiceStartDate = eServiceStartDate1;
						eServiceEnd = eServiceEnd1;
						eServiceEndDate = eServiceEndDate1;
						eServiceSyuruiCode1 = -1;
						eServiceEnd1 =0;
						eServiceEndDate1=null;
					}
				}

				//終了済みの利用者は除外する
				if (eServiceEnd == 1 && ! isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1)){
					Calendar lastDate = (Calendar)eServiceEndDate.clone();
					if (eServiceSyuruiCode==61 || eServiceSyuruiCode ==63)lastDate.add(Calendar.MONTH, 1);
					if (eServiceSyuruiCode==33 || eServiceSyuruiCode ==34){
						lastDate.add(Calendar.DATE, 30);
					}
					// The skip is waived when a second code above 0 starts on the 1st of the
					// salary month, so a service followed by a new one from day 1 still loads.
					if(beforeThisMonth(lastDate,salaryYear,salaryMonth) &&
							!(eServiceSyuruiCode1 > 0 &&
							  eServiceStartDate1!=null &&
							  isThisMonth(eServiceStartDate1,salaryYear,salaryMonth) &&
							  eServiceStartDate1.get(Calendar.DATE)==1)){
						continue;
					}
				}

				int eKeiyakuGensoku = rs.getInt("契約原則");
				int eKeiyakuRyou = 0;
				int eKeiyakuNo = 1;//デフォルトは1
				int eKeiyakuEnd = 0;
				Calendar eKeiyakuEndDate = null;
				// With no stored contract start, the contract starts on the service start date;
				// the clone keeps later changes to one from reaching the other.
				Calendar eKeiyakuStartDate=(Calendar)eServiceStartDate.clone();//契約開始年月日がなければサービス開始年月日

				Date eKeiyakuStartDateString = rs.getDate("契約開始年月日");
				if(eKeiyakuStartDateString !=null){
					eKeiyakuStartDate =Calendar.getInstance();
					eKeiyakuStartDate.setTime(eKeiyakuStartDateString);
				}
				// 契約支給量 counts only when 契約原則 is 0; otherwise keiyakuRyou stays 0.
				if(eKeiyakuGensoku ==0){
					eKeiyakuRyou = rs.getInt("契約支給量");//原則が0の場合は存在
				}
				eKeiyakuNo = rs.getInt("契約番号");

				eKeiyakuEnd = rs.getInt("契約終了");
				Date eKeiyakuEndDateString = rs.getDate("契約終了年月日");
				// As with the service end, a contract end flag without a date is read as 0.
				if(eKeiyakuEndDateString==null){
					eKeiyakuEnd = 0;
				}
				if(eKeiyakuEnd ==1){
					eKeiyakuEndDate =Calendar.getInstance();
					eKeiyakuEndDate.setTime(eKeiyakuEndDateString);
				}
				//契約更新テーブルをつける
				int eKeiyaku1Gensoku = 1;
				int eKeiyaku1Ryou = 0;
				int eKeiyaku1No = 1;
				int eKeiyaku1End = 0;
				Calendar eKeiyaku1EndDate = null;
				Calendar eKeiyaku1StartDate = null;

				// Only this result row's contract update is used; the merge branch above leaves
				// the keiyaku1 fields alone, so with several contract update rows the one on the
				// row that built the User is kept.
				Date eKeiyaku1StartDateString = rs.getDate("契約更新開始年月日");
				if(eKeiyaku1StartDateString !=null){
					eKeiyaku1StartDate =Calendar.getInstance();
					eKeiyaku1StartDate.setTime(eKeiyaku1StartDateString);
					eKeiyaku1Gensoku = rs.getInt("契約更新原則");
					if(eKeiyaku1Gensoku ==0){
						eKeiyaku1Ryou = rs.getInt("契約更新支給量");//原則が0の場合は存在
					}
					eKeiyaku1No = rs.getInt("契約更新番号");
					eKeiyaku1End = rs.getInt("契約更新終了");
					if(rs.getDate("契約更新終了年月日")==null)eKeiyaku1End = 0;
					if(eKeiyaku1End ==1){
						eKeiyaku1EndDate =Calendar.getInstance();
						eKeiyaku1EndDate.setTime(rs.getDate("契約更新終了年月日"));
					}
				}

				boolean eTyoukikan=false;
				boolean eChiikiseikatu = false;
				boolean eSeisinSyougai = false;
				boolean eKyoudoKoudou = false;
				boolean eYakan1=true;
				boolean eYakan2=true;
				boolean eYakan3=true;
				int eYakanCode2=0;
				int eYakanCode3=0;
				boolean eTokubetuSien=true;
				boolean eKobetuKeikaku=true;
				int eKubun=0;
				int eHaiti=0;
				int eYachin = 0;
				Calendar eNyuusyo1 = null;
				Calendar eNyuusyo2 = null;
				Calendar eTaisyo = null;

				// The 宿泊型 settings are read only for codes 33 and 34; other codes keep the
				// defaults set just above.
				if(eServiceSyuruiCode==34||eServiceSyuruiCode==33){
					eTyoukikan = rs.getInt("長期間")==1;
					eChiikiseikatu = rs.getInt("地域生活")==1;
					eSeisinSyougai = rs.getInt("精神障害")==1;
					eKyoudoKoudou = rs.getInt("強度行動")==1;
					if(rs.getInt("非夜間1")==1)eYakan1=false;
					if(rs.getInt("非夜間2")==1)eYakan2=false;
					if(rs.getInt("非夜間3")==1)eYakan3=false;

					eKubun = rs.getInt("地域区分");
					eHaiti = rs.getInt("職員配置");
					eYachin = rs.getInt("家賃");
					// 0 means no rent of the user's own, so the office rent is used.
					if(eYachin==0){
						eYachin = office.yachin;
					}
					eYakanCode2 = rs.getInt("夜間コード2");
					eYakanCode3 = rs.getInt("夜間コード3");


					// eYakanCode1 may already hold an update applied above; any code the office
					// does not list is cleared so that a default can replace it.
					if(!office.kasans.contains(eYakanCode1)){//事業所で使わない加算は0
						eYakanCode1 = 0;
					}
					if(!office.kasans.contains(eYakanCode2)){//事業所で使わない加算は0
						eYakanCode2 = 0;
					}
					if(!office.kasans.contains(eYakanCode3)){//事業所で使わない加算は0
						eYakanCode3 = 0;
					}
					// Defaults are tried in order: 335641, then 335642, then the first of 335620
					// to 335628 the office lists; an office listing 335642 and 335623 gets 335642.
					if(eYakanCode1==0){//事業所の加算から既定値を選ぶ
						if(office.kasans.contains(335641))eYakanCode1 = 335641;
						else if(office.kasans.contains(335642))eYakanCode1 = 335642;
						else
						for(int i=0;i<9;i++)
							if(office.kasans.contains(335620+i)){
								eYakanCode1 = 335620+i;
								break;
							}
					}
					// The second code takes the first of 335630 to 335638 the office lists.
					if(eYakanCode2==0){
						for(int i=0;i<9;i++)
							if(office.kasans.contains(335630+i)){
								eYakanCode2 = 335630+i;
								break;
							}
					}
					// The third code has one candidate; without it the code stays 0.
					if(eYakanCode3==0){
						if(office.kasans.contains(335640))eYakanCode3 = 335640;
					}
				}

			// Read for every code, not only 33 and 34; columns from an absent 宿泊型 row are null and
			// leave the dates null.
			Date eNyuusyo1Date = rs.getDate("入所中算定日1");
			Date eNyuusyo2Date = rs.getDate("入所中算定日2");
			Date eTaisyoDate = rs.getDate("退所後算定日");
				if(eNyuusyo1Date !=null){
					eNyuusyo1 = Calendar.getInstance();
					eNyuusyo1.setTime(eNyuusyo1Date);
				}
				if(eNyuusyo2Date !=null){
					eNyuusyo2 = Calendar.getInstance();
					eNyuusyo2.setTime(eNyuusyo2Date);
				}
				if(eTaisyoDate !=null){
					eTaisyo = Calendar.getInstance();
					eTaisyo.setTime(eTaisyoDate);
				}

			Calendar eKankei1h30 = null;
			Calendar eKankei2h30 = null;
			Calendar eKasan1h30 = null;
			boolean eZaitaku = false;
			// From 2018-04 the monthly H30 tables fill both 関係機関連携 dates and kasanH30 and zaitaku
			// are read; earlier months take the dates from the 年度 tables and leave kasanH30 and
			// zaitaku false.
			if(salaryYear > 2018 || (salaryYear==2018 && salaryMonth>=4)){
//18年度以降の処理
				Date eKankei1h30Date = rs.getDate("関係機関連携1H30");
				if(eKankei1h30Date !=null){
					eKankei1h30 = Calendar.getInstance();
					eKankei1h30.setTime(eKankei1h30Date);
				}
				Date eKankei2h30Date = rs.getDate("関係機関連携2H30");
				if(eKankei2h30Date !=null){
					eKankei2h30 = Calendar.getInstance();
					eKankei2h30.setTime(eKankei2h30Date);
				}
				Date eKasan1h30Date = rs.getDate("利用者加算H30");
				if(eKasan1h30Date !=null){
					eKasan1h30 = Calendar.getInstance();
					eKasan1h30.setTime(eKasan1h30Date);
				}
			    int zaitakuCode = rs.getInt("在宅利用者");
			    if(zaitakuCode > 0){
			    	eZaitaku = true;
			    }
			}else{//2018年以前の通常処理
				Date eKankei1Date = rs.getDate("関係機関連携1");
				if(eKankei1Date !=null){
					eKankei1h30 = Calendar.getInstance();
					eKankei1h30.setTime(eKankei1Date);
				}
				Date eKankei2Date = rs.getDate("関係機関連携2");
				if(eKankei2Date !=null){
					eKankei2h30 = Calendar.getInstance();
					eKankei2h30.setTime(eKankei2Date);
				}
				//その他のh30はnullのままにかえす
			}

				int eTanki	= rs.getInt("短期入所");
				int eKitakujisien	= rs.getInt("帰宅時支援加算");
				boolean eRehabili = rs.getInt("リハビリテーション加算")==1;

				if(rs.getInt("非特別支援")==1){
					eTokubetuSien = false;
				}
				if(rs.getInt("非個別計画")==1){
					eKobetuKeikaku = false;
				}
				String eKana = rs.getString("カナ");
				if(eKana==null)eKana="";
				String eParentName	= rs.getString("保護者氏名");
				String eParentKana	= rs.getString("保護者カナ");
				if(eParentName ==null)eParentName="";
				if(eParentKana ==null)eParentKana="";

				boolean eNoEmployContract=false;//非雇用化 雇用契約なし
				if(rs.getInt("雇用契約なし")==1){
					eNoEmployContract=true;
				}

				int customJougen=rs.getInt("カスタム上限");

				int tasiKeigen=rs.getInt("多子軽減対象区分");
				int eJyuushouKubun=rs.getInt("重症心身障害児");
				int eKetteiCode=rs.getInt("決定サービスコード");

				// 0 means no stored row, so the code is derived; service 61 with value 1 in
				// 重症心身障害児 gives 613000.
				if(eKetteiCode==0){
					eKetteiCode = getKetteiCode(eServiceSyuruiCode, eJyuushouKubun, eTanki);
				}
				boolean eKeikaku=false;
				boolean eTokubetuTiiki=false;
				int eKeikakuGensan = 0;
				// These settings stay at their defaults for offices offering neither 52 nor 55.
				if (main.office.syuruis.contains(52) || main.office.syuruis.contains(55)){
					if(rs.getInt("支援あり")==1)eKeikaku=true;
					if(rs.getInt("特別地域")==1)eTokubetuTiiki=true;
					eKeikakuGensan = rs.getInt("減算");
				}

				int eJougenKubun=rs.getInt("上限額管理");
				long eJougenJigyosyoNo=rs.getLong("上限額管理事業所番号");
				String eJougenJigyosyoName=rs.getString("上限額管理事業所名称");
				boolean eJougenHukuJidou=false;
				if(rs.getInt("複数児童")>0){
					eJougenHukuJidou=true;
				}

				// Slots beyond the rows found stay 0 and null, which the writers treat as empty.
				long[] eJougenOtherJigyosyoNo=new long[jougenNum];
				String[] eJougenOtherJigyosyoName=new String[jougenNum];
				if(eJougenKubun==2){
					// A separate Statement keeps rs, which belongs to db.s, open; it is closed
					// after both queries.
					Statement jouS=db.con.createStatement();
					String jSql = "SELECT * FROM 上限額被管理事業所テーブルR01 WHERE 受給者証番号="+no+" AND 市町村番号="+eCityNo+" ORDER BY 項番";
					ResultSet jRs=jouS.executeQuery(jSql);
					// kai counts the rows copied and stops at jougenNum, so further rows are
					// ignored; a count of 0 triggers the fallback to the V41 table.
					int kai;for(kai=0;jRs.next() && kai < jougenNum; kai++){
						eJougenOtherJigyosyoNo[kai] = jRs.getLong("事業所番号");
						eJougenOtherJigyosyoName[kai] = jRs.getString("事業所名称");
					}
					jRs.close();
					if (kai==0) {//R01テーブルに無い場合はV41テーブルから読む
						jSql = "SELECT * FROM 上限額被管理事業所テーブルV41 WHERE 受給者証番号="+no+" AND 市町村番号="+eCityNo;
						jRs=jouS.executeQuery(jSql);
						for(kai=0;jRs.next() && kai < jougenNum; kai++){
							eJougenOtherJigyosyoNo[kai] = jRs.getLong("事業所番号");
							eJougenOtherJigyosyoName[kai] = jRs.getString("事業所名称");
						}
						jRs.close();
					}
					jouS.close();
				}
				if(eKeiyakuNo ==0){
					eKeiyakuNo=1;//契約番号0は1として扱う
				}
				// The constructor derives ketteiCode before juusyouSinsin, nantyou and tanki are
				// set, so the assignment of eKetteiCode below must follow it to keep the stored or
				// fully derived code.
				User u2 = new User(no, eName, eKen, eCity, eCityNo,
							eIncomeType,
							eServiceSyuruiCode, eServiceStartDate, eServiceEndDate,
							eKeiyakuStartDate, eKeiyakuEndDate, eKeiyakuRyou, eKeiyakuNo,
							eJougenKubun,eJougenJigyosyoNo, eJougenJigyosyoName,
							eJougenOtherJigyosyoNo,eJougenOtherJigyosyoName
							);
				u2.keiyakuGensoku = eKeiyakuGensoku;
				u2.rehabili = eRehabili;
				u2.ketteiCode = eKetteiCode;
				u2.kana = eKana;
				u2.parentName = eParentName;
				u2.parentKana = eParentKana;
				u2.jougenHukuJidou = eJougenHukuJidou;
				u2.syogaiKubun = eSyogaiKubun;
				u2.syogaiKubun1 = eSyogaiKubun1;
				u2.syogaiKubun1Date = eSyogaiKubun1Date;
				u2.serviceSyuruiCode1 = eServiceSyuruiCode1;
				u2.service1StartDate = eServiceStartDate1;
				u2.service1End = eServiceEnd1;
				u2.service1EndDate = eServiceEndDate1;
				u2.keiyaku1Gensoku = eKeiyaku1Gensoku;
				u2.keiyaku1Ryou = eKeiyaku1Ryou;
				u2.keiyaku1No = eKeiyaku1No;
				u2.keiyaku1StartDate = eKeiyaku1StartDate;
				u2.keiyaku1End = eKeiyaku1End;
				u2.keiyaku1EndDate = eKeiyaku1EndDate;

				u2.customJougen = customJougen;
				u2.tasiKeigen = tasiKeigen;

				// Any value other than 1 or 2, including 0 for no row, leaves both flags false.
				if(eJyuushouKubun==1){
					u2.juusyouSinsin=true;
				}else{
					u2.juusyouSinsin=false;
				}
				if(eJyuushouKubun==2){
					u2.nantyou=true;
				}else{
					u2.nantyou=false;
				}
				u2.tyoukikan=eTyoukikan;
				u2.tiikiseikatu=eChiikiseikatu;
				u2.seisinsyougai=eSeisinSyougai;
				u2.kyoudokoudou=eKyoudoKoudou;
				u2.yakan1=eYakan1;
				u2.yakan2=eYakan2;
				u2.yakan3=eYakan3;
				u2.yakanCode1=eYakanCode1;
				u2.yakanCode2=eYakanCode2;
				u2.yakanCode3=eYakanCode3;
				u2.yakanCode11=eYakanCode11;
				u2.yakanCode11Date=eYakanCode11Date;
				u2.tokubetusien=eTokubetuSien;
				u2.kobetukeikaku=eKobetuKeikaku;
				u2.daikibo=eDaikibo;
				u2.daikibo1=eDaikibo1;
				u2.daikibo1Date=eDaikibo1Date;
				u2.chiikiKubun=eKubun;
				u2.shokuinhaiti=eHaiti;
				u2.yachin=eYachin;
				u2.tiikiikouNyuusyo1 = eNyuusyo1;
				u2.tiikiikouNyuusyo2 = eNyuusyo2;
				u2.tiikiikouTaisyo = eTaisyo;
				u2.keikaku = eKeikaku;
				u2.keikakuGensan = eKeikakuGensan;
				u2.tokubetutiiki = eTokubetuTiiki;
				u2.hikoyou = eNoEmployContract;

				u2.kankeiKikanRenkei1Date = eKankei1h30;
				u2.kankeiKikanRenkei2Date = eKankei2h30;
				// kasanH30 is derived from the date, so the two agree after loading.
				u2.kasanH30 = eKasan1h30 != null;
				u2.kasanH30Date = eKasan1h30;
				u2.zaitaku = eZaitaku;
				u2.tanki   = eTanki;
				u2.kitakujisien=eKitakujisien;
				// Added before the hash entry so that rowNo equals this User's index in users.
				users.add(u2);

				db.rowNoHash.put(Long.toString(no)+" "+Long.toString(eCityNo), rowNo);
				// Keeps the stored 行番号 equal to the index: if stored rows 0, 1 and 2 load with row
				// 1 skipped, the third User gets rowNo 1 and its row is rewritten to 1.
				// updateRowNo's return value is not checked here.
				if(oldRowNo != rowNo){
					updateRowNo(db,u2,rowNo);
				}
				rowNo ++;
			}
			rs.close();
		} catch (Exception e) {
			// Any exception ends the program after the stack trace, so a partly loaded list is
			// never used.
			e.printStackTrace();
			System.exit(1);
		}
		//非初期加算
		try{
			// Flags the non-initial addition only while the salary month starts less than 30 days
			// after a service start. Start 2019-03-20 gives 2019-04-19, so salary 2019-04 is
			// looked up; start 2019-02-15 gives 2019-03-17, so it is not and noSyoki stays false.
			for(User u:users){
				// serviceStartDate is non-null here, since the loop above sets it for every User
				// it builds.
				Calendar syokiEndDate = (Calendar)u.serviceStartDate.clone();
				syokiEndDate.add(Calendar.DATE, 30);
				Calendar salaryFirstDate = Calendar.getInstance();
				salaryFirstDate.set(Calendar.YEAR,salaryYear);
				salaryFirstDate.set(Calendar.MONTH,salaryMonth-1);
				salaryFirstDate.set(Calendar.DATE, 1);
				if(salaryFirstDate.before(syokiEndDate)){
					//30日以内の利用者
					String startDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
					+ (u.serviceStartDate.get(Calendar.MONTH)+1) + "-"
					+ (u.serviceStartDate.get(Calendar.DATE)) + "'";
					// The date text has no zero padding, e.g. '2019-3-20', the same form the
					// writers use for サービス開始年月日.
					String sql4 =
						"SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + u.no + " AND"
						+ " 市町村番号=" + u.cityNo + " AND サービス開始年月日=" + startDate;
					Statement s3 = db.con.createStatement();
					ResultSet rs2 = s3.executeQuery(sql4);
					if(rs2.next()){
						u.noSyoki = true;
					}
					rs2.close();
					s3.close();
				}
				// The same test for the second service, setting noSyoki1; the loop above sets
				// service1StartDate whenever serviceSyuruiCode1 ends above 0.
				if (u.serviceSyuruiCode1 > 0){
					syokiEndDate = (Calendar)u.service1StartDate.clone();
					syokiEndDate.add(Calendar.DATE, 30);
					salaryFirstDate = Calendar.getInstance();
					salaryFirstDate.set(Calendar.YEAR,salaryYear);
					salaryFirstDate.set(Calendar.MONTH,salaryMonth-1);
					salaryFirstDate.set(Calendar.DATE, 1);
					if(salaryFirstDate.before(syokiEndDate)){
						//30日以内の利用者
						String startDate = "'" + u.service1StartDate.get(Calendar.YEAR) + "-"
						+ (u.service1StartDate.get(Calendar.MONTH)+1) + "-"
						+ (u.service1StartDate.get(Calendar.DATE)) + "'";
						String sql4 =
							"SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + u.no + " AND"
							+ " 市町村番号=" + u.cityNo + " AND サービス開始年月日=" + startDate;
						Statement s3 = db.con.createStatement();
						ResultSet rs2 = s3.executeQuery(sql4);
						if(rs2.next()){
							u.noSyoki1 = true;
						}
						rs2.close();
						s3.close();
					}
				}
			}
		}catch(Exception e){
			// Unlike the main query, a failure here is only printed and the users stay loaded.
			e.printStackTrace();
		}

		//全利用者を選択状態にする
		main.selectUsers = new ArrayList<Boolean>(users.size());
		// One flag per user in the same order as users, all selected at first.
		for(int i=0;i<users.size();i++){
			main.selectUsers.add(Boolean.valueOf(true));
		}
	}

	// Writes rowNo into 行番号 for the user's key. Returns 0, or -1 after printing the statement when
	// the update fails.
	static int updateRowNo(DataBase db,User u,int rowNo){
		String where = " WHERE 受給者証番号=" + u.no + " AND" + " 市町村番号=" + u.cityNo;
		String sqln =
			"UPDATE 利用者テーブルV41"
				+ " SET 行番号=" + rowNo + where;
		try {
			Statement RegS = db.con.createStatement();//ステートメントを生成
			RegS.executeUpdate(sqln);
			RegS.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(sqln);
			return -1;
		}
		return 0;
	}
	/**
	 * Rewrites the stored settings of the user identified by keyUser's no and cityNo with the
	 * values held in formUser, moving every row to the new key when either number changed.
	 * shori_year is a year and shori_month a month from 1 to 12 (it is set as Calendar.MONTH
	 * shori_month-1). Returns 0 after commit, 1 when the new key is already taken, 2 when keyUser's
	 * key has no row, and -1 after any exception, when the transaction is rolled back.
	 */
	static int updateUser(DataBase db, User keyUser, User formUser, int shori_year, int shori_month) {
		
		// Used by isMultiServiceUser, whose result decides how the service and contract rows are
		// written.
		Office office = db.main.office;
		
		// shori_nendo is the year whose April begins the period containing the processing month.
		// For 2019 and month 2 it is 2018; for 2019 and month 4 it stays 2019.
		int shori_nendo = shori_year;
		if (shori_month < 4) {
			shori_nendo--;
		}
		
		int num;
		// Not zero-padded, e.g. "2019-4-1"; used as 年月 in the monthly tables from 2018-04.
		String shori_date = ""+shori_year+"-"+shori_month+"-"+1;
		Calendar cal;
		
		// Set to 1 when a single-service user already has a service type update dated before the
		// processing month; then the main service and contract are written into the update tables
		// as dated rows instead of overwriting the main row.
		int servFlag = 0;
		
		String keywhere = " WHERE \u53d7\u7d66\u8005\u8a3c\u756a\u53f7" +"="+ keyUser.no +" AND \u5e02\u753a\u6751\u756a\u53f7" +"="+keyUser.cityNo;
		String sql = "SELECT * FROM \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
		
		try {
			// Every query and update below shares db.s, so each executeQuery closes the result set
			// before it.
			ResultSet rs = db.s.executeQuery(sql);
			
			if (rs.next()) {
				rs.close();
				
				String newkeywhere = " WHERE \u53d7\u7d66\u8005\u8a3c\u756a\u53f7" +"="+ formUser.no +" AND \u5e02\u753a\u6751\u756a\u53f7" +"="+formUser.cityNo;
				// Only a changed key needs this test; returning 1 happens before any write and
				// before auto-commit is turned off.
				if (keyUser.no != formUser.no || keyUser.cityNo != formUser.cityNo) {
					sql = "SELECT * FROM \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41"+ newkeywhere;
					rs = db.s.executeQuery(sql);
					if (rs.next()) {
						rs.close();
						return 1;
					}
					rs.close();
				}
				
				// From here every write belongs to one transaction, committed near the end or
				// rolled back in the catch.
				db.con.setAutoCommit(false);
				
				// The key columns are set to formUser's values while the WHERE still uses
				// keyUser's, so this statement moves the main row to the new key. The four text
				// values are bound as parameters in the order they appear.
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
				
				// The non-initial row for the main service is rewritten only while the processing
				// month starts less than 30 days after the start date; otherwise it is left as is.
				// Start 2019-03-20 with processing 2019-04 is inside, start 2019-02-15 is not.
				cal = (Calendar)formUser.serviceStartDate.clone();
				cal.add(Calendar.DATE, 30);
				Calendar tmpcal = Calendar.getInstance();
				tmpcal.set(Calendar.YEAR, shori_year);
				tmpcal.set(Calendar.MONTH, shori_month-1);
				tmpcal.set(Calendar.DATE, 1);
				if (tmpcal.before(cal)) {
					String servdate = "'"+formUser.serviceStartDate.get(Calendar.YEAR)+"-"+
								(formUser.serviceStartDate.get(Calendar.MONTH)+1)+"-"+
								(formUser.serviceStartDate.get(Calendar.DATE))+"'";
					sql = "DELETE FROM \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb"+keywhere
						+" AND \u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5=" + servdate;
					
					// Delete first, then insert only when the flag is set, so clearing the flag
					// removes the row.
					db.s.executeUpdate(sql);
					
					if (formUser.noSyoki) {
						sql = "INSERT INTO \u975e\u521d\u671f\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb VALUES ("+
								formUser.no+","+
								formUser.cityNo + " ," +
								servdate + ")";
						db.s.executeUpdate(sql);
					}
				}
				
				// Same handling for the second service start, using noSyoki1.
				if (formUser.serviceSyuruiCode1 > 0) {
					cal = (Calendar)formUser.service1StartDate.clone();
					cal.add(Calendar.DATE, 30);
					tmpcal = Calendar.getInstance();
					tmpcal.set(Calendar.YEAR, shori_year);
					tmpcal.set(Calendar.MONTH, shori_month-1);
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
				// Only single-service users are checked; for a multi-service user servFlag stays
				// 0.
				if (!User.isMultiServiceUser(office,formUser)) {
					sql = "SELECT "+"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+".\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5 "+
						  "as \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9\u66f4\u65b0\u5e74\u6708\u65e5 " + " FROM "+"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+
						  newkeywhere +
						  " ORDER BY " + "\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+
						  "."+"\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5" ;
					rs = db.s.executeQuery(sql);
					while(rs.next()) {
						Date d = rs.getDate("\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9\u66f4\u65b0\u5e74\u6708\u65e5");
						Calendar c = Calendar.getInstance();
						c.setTime(d);
						int tmpy = c.get(Calendar.YEAR);
						int tmpm = c.get(Calendar.MONTH)+1;
						// For processing 2019-04, an update dated 2019-03-15 sets servFlag and one
						// dated 2019-04-01 does not. Rows come in ascending date order, so the
						// first row alone decides.
						if (tmpy < shori_year || tmpy == shori_year && tmpm < shori_month) {
							servFlag = 1;
							break;
						}
					}	    
					rs.close();
				}
												
				// The dated row in the month of the main service start is replaced by formUser's
				// main service, so a start of 2019-04-10 replaces any row dated in April 2019,
				// while the main row keeps its older service values.
				if (servFlag != 0) {
					int y = formUser.serviceStartDate.get(Calendar.YEAR);
					int m = formUser.serviceStartDate.get(Calendar.MONTH)+1;
					sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
						+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+y
						+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+m;
	    		
					db.s.executeUpdate(sql);
					
					// An end date is written only with flag 1, otherwise NULL, which getUsers
					// reads as not ended.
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
					// here on its row is reached through newkeywhere, not keywhere.
					sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
						"\u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u30b3\u30fc\u30c9" + "   = " + formUser.serviceSyuruiCode +" "+
						",\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5" +"   ='"+
						formUser.serviceStartDate.get(Calendar.YEAR) + "-"+
						(formUser.serviceStartDate.get(Calendar.MONTH)+1) + "-"+
						formUser.serviceStartDate.get(Calendar.DATE) + "',"+
						"\u30b5\u30fc\u30d3\u30b9\u7d42\u4e86" +" = "+ formUser.serviceEnd +newkeywhere; 
					db.s.executeUpdate(sql);
	    		
					// The end date column is written only for flag 1; with flag 0 an old date can
					// stay, and getUsers ignores it.
					if (formUser.serviceEnd == 1) {
						sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
							"\u30b5\u30fc\u30d3\u30b9\u7d42\u4e86\u5e74\u6708\u65e5" +" ='"+
							formUser.serviceEndDate.get(Calendar.YEAR) + "-"+
							(formUser.serviceEndDate.get(Calendar.MONTH)+1) + "-"+
							formUser.serviceEndDate.get(Calendar.DATE) + "' " +newkeywhere;  
						db.s.executeUpdate(sql);
					}					
				} 
				
				
				// The second service is written as a dated update row. For a single-service user
				// only the row in its start month is replaced; for a multi-service user every
				// update row under the new key is deleted first, so only this one remains.
				if (formUser.serviceSyuruiCode1 > 0) {
					int y = formUser.service1StartDate.get(Calendar.YEAR);
					int m = formUser.service1StartDate.get(Calendar.MONTH)+1;
					
					if (!User.isMultiServiceUser(office,formUser)) {
		    			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
		    				+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+y
		    				+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+m;
		    			
						db.s.executeUpdate(sql);	
		    		}else{
		    			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere;	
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
        		else if (servFlag == 0 || !isThisMonth(formUser.serviceStartDate, shori_year, shori_month)){
        			// With no second service, only a history row dated in the processing month is
        			// removed. With a processing month of 2019-04, rows dated in April 2019 go and
        			// earlier months stay. A main-service row just written for that month stays.
        			sql = "DELETE FROM \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
    				+  "  AND YEAR(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+shori_year
    				+  "  AND MONTH(\u30b5\u30fc\u30d3\u30b9\u958b\u59cb\u5e74\u6708\u65e5)="+shori_month;
    		
					db.s.executeUpdate(sql);
        		}
				
				// keiyakuStartDate must be set; getUsers always fills it, with the service start
				// date as fallback.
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
				// The contract follows the same path as the service: with servFlag set, the dated
				// row for the month of the contract start is replaced; otherwise the main row's
				// contract columns are overwritten.
				if (servFlag != 0) {
					sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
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
							",\u5951\u7d04\u7d42\u4e86" + "   = " + formUser.keiyakuEnd +" "+ newkeywhere; 
					db.s.executeUpdate(sql);
					// As with the service end, the end date is written only with flag 1.
					if (formUser.keiyakuEnd == 1) {
						sql = "UPDATE \u5229\u7528\u8005\u30c6\u30fc\u30d6\u30ebV41 SET "+
								"\u5951\u7d04\u7d42\u4e86\u5e74\u6708\u65e5" + " = "+dend +" "+ newkeywhere; 
						db.s.executeUpdate(sql);
					}								
				}
			
			
				// The second contract is stored as a dated row under the same replace rules as the
				// second service.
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
	    			sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
    				+  "  AND YEAR(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+y1
    				+  "  AND MONTH(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+m1;
	    			
					db.s.executeUpdate(sql);	
	    		}else{
	    			sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere;	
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
			
			}else if (servFlag == 0 || !isThisMonth(formUser.keiyakuStartDate, shori_year, shori_month)){
				// As above, a contract row just written for the processing month stays.
				sql = "DELETE FROM \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+newkeywhere
				+  "  AND YEAR(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+shori_year
				+  "  AND MONTH(\u5951\u7d04\u958b\u59cb\u5e74\u6708\u65e5)="+shori_month;
					
				db.s.executeUpdate(sql);	
			}
				
			// From here each side table is cleared under the old key and refilled under formUser's
			// key only when the value is set, so clearing a value removes its row and a changed
			// key moves it.
			sql = "DELETE FROM "+"\u30ab\u30ca\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
	    	
			// formUser.kana must not be null; getUsers stores an empty string when no kana exists.
			if (formUser.kana.length() > 0) {
				sql = "INSERT INTO "+"\u30ab\u30ca\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+",?)";
				ps = db.con.prepareStatement(sql);
				ps.setString(1, formUser.kana);
				ps.executeUpdate();
				ps.close();
			}

			sql = "DELETE FROM "+"\u4fdd\u8b77\u8005\u30c6\u30fc\u30d6\u30eb"+keywhere;
			db.s.executeUpdate(sql);
			
			// One row holds both names; it is written when either one is non-empty.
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
	    	// 1 wins over 2 when both flags are set.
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
	    		
	    	
	    	// Both office tables are cleared, but only R01 is written, with the slot index k as 項番
	    	// and empty slots skipped.
	    	sql = "DELETE FROM "+"\u4e0a\u9650\u984d\u88ab\u7ba1\u7406\u4e8b\u696d\u6240\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
	    	db.s.executeUpdate(sql);
			sql = "DELETE FROM "+"\u4e0a\u9650\u984d\u88ab\u7ba1\u7406\u4e8b\u696d\u6240\u30c6\u30fc\u30d6\u30ebR01"+keywhere;
	    	db.s.executeUpdate(sql);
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
	    	
	    	sql = "DELETE FROM " + "\u5229\u7528\u8005\u52a0\u7b97H30\u30c6\u30fc\u30d6\u30eb" + keywhere;
	    	db.s.executeUpdate(sql);
	    	// kasanH30Date must be set when kasanH30 is true.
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
	    	// Only values above 0 are stored.
	    	if (formUser.tanki > 0) {
	    		sql = "INSERT INTO " + "短期入所テーブル" + " VALUES (" +
	    				formUser.no + "," +
	    				formUser.cityNo + "," + formUser.tanki + ")";
	    		db.s.executeUpdate(sql);
	    	}

	    	// A pending kubun replaces the row in its own month; with none, any row in the
	    	// processing month is removed, so clearing a change dated this month deletes it.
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
	    					+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_year
	    					+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_month;
	    		db.s.executeUpdate(sql);	
	    	}
	    	
	    	// The base kubun row is rewritten only when the key or the value changed; a value of 0
	    	// leaves no row.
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
	    	// The two flags are stored as 1 or 0 and keikakuGensan as it is.
	    	if (formUser.keikaku || formUser.keikakuGensan > 0 || formUser.tokubetutiiki) {
	    		sql = "INSERT INTO "+"\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb"+" VALUES ("+formUser.no+","+formUser.cityNo+","+
	    			Integer.toString(formUser.keikaku ? 1 : 0)+",";
	    		sql += formUser.keikakuGensan+","+Integer.toString(formUser.tokubetutiiki ? 1: 0)+")";
	    		db.s.executeUpdate(sql);
	    	}
	    	
	    	sql = "DELETE FROM "+"\u6c7a\u5b9a\u30b5\u30fc\u30d3\u30b9\u30b3\u30fc\u30c9\u30c6\u30fc\u30d6\u30ebV41"+keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	// Only codes 22 and 41 keep a stored decision code; the others are derived again on
	    	// load.
	    	if (formUser.serviceSyuruiCode == 22 || formUser.serviceSyuruiCode == 41) {
	    		sql = "INSERT INTO "+"\u6c7a\u5b9a\u30b5\u30fc\u30d3\u30b9\u30b3\u30fc\u30c9\u30c6\u30fc\u30d6\u30ebV41"+" VALUES ("+formUser.no+","+
	    			formUser.cityNo+","+formUser.ketteiCode+")";
	    		db.s.executeUpdate(sql);
	    	}
	    	
	    	// The 宿泊型 side tables are cleared for every user and refilled below only for matching
	    	// codes, so moving a user to another code drops them. The H30 table is not cleared
	    	// here.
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
	    	
			// This row is written for 61 and 63 as well as 33 and 34, giving those codes their 長期間
			// flag and calculation dates.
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
	    	
	    	// For 33 and 34 the H30 row is updated, not inserted; insertUsersTable is where it is
	    	// created.
	    	if (formUser.serviceSyuruiCode == 34 || 
						formUser.serviceSyuruiCode == 33) {
	    		String nyo2 = "null";			    
			    if (formUser.tiikiikouNyuusyo2 != null) {
			    	nyo2 = "'"+formUser.tiikiikouNyuusyo2.get(Calendar.YEAR)+"-"+
			    		(formUser.tiikiikouNyuusyo2.get(Calendar.MONTH)+1)+"-"+
			    		formUser.tiikiikouNyuusyo2.get(Calendar.DATE)+"'";
			    }
	    		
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
		    	// Any daikibo update row in the processing month is removed first; a pending
		    	// change then replaces the rows in both the loaded pending month and the new one,
		    	// so moving a pending date leaves no row at the old date.
		    	sql = "DELETE FROM "+"\u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
		    				+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_year
		    				+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_month;
	    			
				db.s.executeUpdate(sql);	
		    		
		    	if (formUser.daikibo1Date != null) {
		    		// keyUser.daikibo1Date is set whenever keyUser.daikibo1 is above 0, since
		    		// getUsers sets them together.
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
		    		
		    	// The base daikibo row is rewritten only when no update row is left for the old
		    	// key; while updates exist, the base stays as loaded.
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
		    	

	    			
				// The same steps for pending 夜間コード1 changes.
				sql = "DELETE FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere
							+  "  AND YEAR(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_year
							+  "  AND MONTH(\u66f4\u65b0\u5e74\u6708\u65e5)="+shori_month;
    						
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

				// 夜間コード1 in the H30 row is written only when no 夜間支援1 update row is left; 夜間コード2
				// and 3 were written above in any case.
				sql = "SELECT * FROM "+"\u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb"+keywhere;
				rs = db.s.executeQuery(sql);
				if (!rs.next()) {
					sql = "UPDATE \u5bbf\u6cca\u578b\u5229\u7528\u8005H30\u30c6\u30fc\u30d6\u30eb SET " + " \u591c\u9593\u30b3\u30fc\u30c91" + "  = " + formUser.yakanCode1 + " " + 
	    				keywhere;
	    			db.s.executeUpdate(sql);
				}
				rs.close();
	    	}
	    	
	    	// When the key changed, every dependent table moves to the new key. The update tables
	    	// are renamed directly; for each later table, rows already under the new key are
	    	// deleted first so the renamed rows do not collide with them, and the new key ends
	    	// with the old key's data only.
	    	if (keyUser.no != formUser.no || keyUser.cityNo != formUser.cityNo) {
			String setnewkey = 
							"\u53d7\u7d66\u8005\u8a3c\u756a\u53f7"+ " = "+formUser.no+
							" ,"+"\u5e02\u753a\u6751\u756a\u53f7"+" "+"  = "+formUser.cityNo+" ";
			// An exception among these five updates is printed and passed on, so the whole update
			// is rolled back.
			try{
				sql = "UPDATE \u969c\u5bb3\u7a0b\u5ea6\u533a\u5206\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + setnewkey +keywhere;
				db.s.executeUpdate(sql);
				
				sql = "UPDATE \u30b5\u30fc\u30d3\u30b9\u7a2e\u985e\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + setnewkey +keywhere;
				db.s.executeUpdate(sql);

				sql = "UPDATE \u5951\u7d04\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + setnewkey +keywhere;
				db.s.executeUpdate(sql);
	    		
				sql = "UPDATE \u5927\u898f\u6a21\u4f4f\u5c45\u6e1b\u7b97\u5229\u7528\u8005\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + setnewkey +keywhere;
				db.s.executeUpdate(sql);	
				
				sql = "UPDATE \u591c\u9593\u652f\u63f41\u66f4\u65b0\u30c6\u30fc\u30d6\u30eb SET " + setnewkey +keywhere;
				db.s.executeUpdate(sql);

			}catch(Exception e){
				e.printStackTrace();		
				throw e;
			}		 
			
				sql = "DELETE FROM " + "\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30ebV41" + newkeywhere;
		    	db.s.executeUpdate(sql);
		    	sql = "UPDATE " + "\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30ebV41" + " SET " + setnewkey + keywhere;
		    	db.s.executeUpdate(sql);
		    				    	
		    		sql = "DELETE FROM " + "\u9001\u8fce\u30c6\u30fc\u30d6\u30eb" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u9001\u8fce\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    		sql = "DELETE FROM " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30ebV41" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30ebV41" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb2V41" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u4e0a\u9650\u984d\u7ba1\u7406\u30c6\u30fc\u30d6\u30eb2V41" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u6642\u9593\u30c6\u30fc\u30d6\u30ebV41" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u6642\u9593\u30c6\u30fc\u30d6\u30ebV41" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    		sql = "DELETE FROM " + "\u65bd\u8a2d\u5916\u5dee\u5206\u30c6\u30fc\u30d6\u30ebV41" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u65bd\u8a2d\u5916\u5dee\u5206\u30c6\u30fc\u30d6\u30ebV41" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	
	    	
	    		sql = "DELETE FROM " + "\u672a\u8a08\u753b\u30c6\u30fc\u30d6\u30ebV41" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u672a\u8a08\u753b\u30c6\u30fc\u30d6\u30ebV41" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    		sql = "DELETE FROM " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb1" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb1" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    	sql = "DELETE FROM " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb2" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u30c6\u30fc\u30d6\u30eb2" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    		
	    	sql = "DELETE FROM " + "\u5b9f\u8cbb\u7b97\u5b9a\u984d\u30c6\u30fc\u30d6\u30eb" + newkeywhere;
	    	db.s.executeUpdate(sql);	    	
	    	sql = "UPDATE " + "\u5b9f\u8cbb\u7b97\u5b9a\u984d\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);

	    	sql = "DELETE FROM " + "\u5150\u7ae5\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30eb" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u5150\u7ae5\u5b9f\u7e3e\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    	

	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1\u30c6\u30fc\u30d6\u30eb"+newkeywhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2\u30c6\u30fc\u30d6\u30eb"+newkeywhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1H30\u30c6\u30fc\u30d6\u30eb"+newkeywhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a1H30\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
	    	
	    	sql = "DELETE FROM "+"\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2H30\u30c6\u30fc\u30d6\u30eb"+newkeywhere;
			db.s.executeUpdate(sql);	
			sql = "UPDATE " + "\u95a2\u4fc2\u6a5f\u95a2\u9023\u643a2H30\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);	    		    	
	    	
	    	sql = "DELETE FROM " + "\u5e30\u5b85\u6642\u652f\u63f4\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb" + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + "\u5e30\u5b85\u6642\u652f\u63f4\u52a0\u7b97\u30c6\u30fc\u30d6\u30eb" + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);

	    	// The H30 table moves here as well, through its constant.
	    	sql = "DELETE FROM " + SYUKUHAKU_USERS_H30_TABLE + newkeywhere;
	    	db.s.executeUpdate(sql);
	    	sql = "UPDATE " + SYUKUHAKU_USERS_H30_TABLE + " SET " + setnewkey + keywhere;
	    	db.s.executeUpdate(sql);
			}
				// From 2018-04 onward the date string is passed; earlier months pass shori_nendo
				// instead.
				if (shori_year >= 2018 && (shori_year != 2018 || shori_month >= 4) ) {
					formUser.saveKankeiKikanRenkeiDates(db, shori_date);
				} else {
					formUser.saveKankeiKikanRenkeiDates(db, shori_nendo);					
				}
			
				// 帰宅時支援 is saved for the processing month in either period.
				formUser.saveKitakujisien(db, shori_date);
			// Commit first, then restore auto-commit for later statements on this connection.
			db.con.commit();
			db.con.setAutoCommit(true);
			
			// An unchanged key needs no hash update.
			if (keyUser.no == formUser.no && keyUser.cityNo == formUser.cityNo) {
				return 0;
			}
			
			// The old key's index moves to the new key, so the User keeps its position; the old
			// key must be in rowNoHash, where getUsers or addUser put it.
			num = db.rowNoHash.get(Long.toString(keyUser.no)+" "+Long.toString(keyUser.cityNo)).intValue();
			db.rowNoHash.remove(Long.toString(keyUser.no)+" "+Long.toString(keyUser.cityNo));
			db.rowNoHash.put(Long.toString(formUser.no)+" "+Long.toString(formUser.cityNo),num);
			return 0;			
		}
		
		// keyUser's key has no main row, and nothing was written.
		rs.close();
		return 2;
		
		} catch (Exception e) {
			// The failing statement is printed and the transaction is undone; a failure before
			// auto-commit was turned off leaves nothing to undo, and an error in the rollback
			// itself is only printed.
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

	// Writes the two 関係機関連携 dates into the 年度-keyed tables for year; updateUser uses it for
	// processing months before 2018-04.
	void saveKankeiKikanRenkeiDates(DataBase base, int year) throws Exception {
		saveKankeiKikanRenkeiDates(base, year, this);
	}

	// Each table is cleared for this user and year, then a row is inserted only when its date is
	// set, so a null date removes any stored one. For year 2017 and a date of 2017-06-05 the row
	// is (no, cityNo, 2017, '2017-6-5'). It runs on base.s inside the caller's transaction.
	void saveKankeiKikanRenkeiDates(
			DataBase base, int year, User userObj) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  userObj.no    ;
		String keyCode    = " AND 市町村番号="+  userObj.cityNo;
		
		String statement;
		// 関係機関連携1テーブルの削除
		statement = "DELETE FROM 関係機関連携1テーブル" +
			keyNo  +
			keyCode + " AND 年度=" + year;
		base.s.executeUpdate(statement);
		// 関係機関連携1テーブルの登録
		if(userObj.kankeiKikanRenkei1Date != null){
			statement =
				"INSERT INTO 関係機関連携1テーブル VALUES ("
					+ userObj.no + ","
					+ userObj.cityNo + ","
					+ year + ",'"
					+ userObj.kankeiKikanRenkei1Date.get(Calendar.YEAR) + "-"
					+ (userObj.kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1) + "-"
					+ userObj.kankeiKikanRenkei1Date.get(Calendar.DAY_OF_MONTH)
					+ "')";
			base.s.executeUpdate(statement);
		}
		// 関係機関連携2テーブルの削除
		statement = "DELETE FROM 関係機関連携2テーブル" +
			keyNo  +
			keyCode + " AND 年度=" + year;
		base.s.executeUpdate(statement);
		// 関係機関連携2テーブルの登録
		if(userObj.kankeiKikanRenkei2Date!=null){
			statement =
				"INSERT INTO 関係機関連携2テーブル VALUES ("
					+ userObj.no + ","
					+ userObj.cityNo + ","
					+ year + ",'"
					+ userObj.kankeiKikanRenkei2Date.get(Calendar.YEAR) + "-"
					+ (userObj.kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1) + "-"
					+ userObj.kankeiKikanRenkei2Date.get(Calendar.DAY_OF_MONTH)
					+ "')";
			base.s.executeUpdate(statement);
		}

	}
	
	// Same steps for the 年月-keyed H30 tables, which updateUser uses from 2018-04.
	void saveKankeiKikanRenkeiDates(DataBase base,
									String nengetu) throws Exception {
		saveKankeiKikanRenkeiDates(base, nengetu, this);
	}

	// nengetu is the first day of the processing month as text, e.g. "2019-4-1", used both as the
	// stored key and in the WHERE.
	void saveKankeiKikanRenkeiDates(DataBase base,
									String nengetu, User userObj) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  userObj.no    ;
		String keyCode    = " AND 市町村番号="  +  userObj.cityNo;
		
		String statement;
		// 関係機関連携1(h30)テーブルの削除
		statement = "DELETE FROM 関係機関連携1H30テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nengetu + "'";
		base.s.executeUpdate(statement);
		// 関係機関連携1(h30)テーブルの登録
		if(userObj.kankeiKikanRenkei1Date != null){
			statement =
				"INSERT INTO 関係機関連携1H30テーブル VALUES (" 
					+ userObj.no + ","
					+ userObj.cityNo + ",'"
					+ nengetu + "','" 
					+ userObj.kankeiKikanRenkei1Date.get(Calendar.YEAR) + "-"
					+ (userObj.kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1) + "-"
					+ userObj.kankeiKikanRenkei1Date.get(Calendar.DAY_OF_MONTH) +
					"')";
			base.s.executeUpdate(statement);
		}
		// 関係機関連携2テーブル(h30)の削除
		statement = "DELETE FROM 関係機関連携2H30テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nengetu + "'";
		base.s.executeUpdate(statement);
		// 関係機関連携2テーブル(h30)の登録
		if(userObj.kankeiKikanRenkei2Date!=null){
			statement =
				"INSERT INTO 関係機関連携2H30テーブル VALUES (" 
					+ userObj.no + ","
					+ userObj.cityNo + ",'"
					+ nengetu + "','" 
					+ userObj.kankeiKikanRenkei2Date.get(Calendar.YEAR) + "-"
					+ (userObj.kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1) + "-"
					+ userObj.kankeiKikanRenkei2Date.get(Calendar.DAY_OF_MONTH) +
					"')";
			base.s.executeUpdate(statement);
		}
	}
	
	// 帰宅時支援加算用データの更新
	void saveKitakujisien(DataBase base, String nengetu) throws Exception {
		saveKitakujisien(base, nengetu, this);
	}
	
	void saveKitakujisien(DataBase base,
						  String nengetu, User target) throws Exception {
		
		String keyNo      = " WHERE 受給者証番号="+  target.no    ;
		String keyCode    = " AND 市町村番号="  +  target.cityNo;
		
		String statement;
		// 帰宅時支援加算テーブルの削除
		statement = "DELETE FROM 帰宅時支援加算テーブル" +
			keyNo   +
			keyCode + " AND 年月='" + nengetu + "'";
		// The delete runs first so that a value cleared to 0 removes the stored one.
		base.s.executeUpdate(statement);
		// 帰宅時支援加算テーブルの登録/zero以下の数値は登録しない
		if(0 < target.kitakujisien){
			statement = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
					+ target.no + ","
					+ target.cityNo + ",'"
					+ nengetu + "',"
					+ target.kitakujisien +
					")";
			base.s.executeUpdate(statement);
		}
	}
	
	// Appends the user after the loaded ones: with 3 keys in rowNoHash the new row gets 行番号 3.
	static int addUser(DataBase base, User user){
		return addUser(base, user, base.rowNoHash.size());
	}

	// Returns 1 when the key already has a main row, -1 on an exception, otherwise
	// insertUsersTable's result; rowNoHash gains the key only when that result is 0.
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
			if(rs.next()){
				rs.close();
				return 1;
			}
			rs.close();
			//
			// 利用者テーブルに登録
			//
			int result = insertUsersTable(base, user, rowTableNo);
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

	// Deletes the user and renumbers the rows after it.
	static int delUser(DataBase base, User user){
		return delUser(base, user, true);
	}

	// Removes every row for the key from the listed tables in one transaction. With
	// renumberRowTableNo, each 行番号 above the deleted one drops by 1 and rowNoHash gets the same
	// shift: deleting 2 of 0 to 4 turns 3 into 2 and 4 into 3. Returns 0, or -1 after a rollback.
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
				"非初期加算テーブル",
				"施設外差分テーブルV41",
				"備考テーブル"
		};
		
		try{
			base.con.setAutoCommit(false);
			//----- 利用者関連テーブルの削除 -----
			for(int ii = 0; ii < tbls.length; ii++){
				// An exception from any table rolls back every delete made so far and returns -1.
				statement = "DELETE FROM " + tbls[ii] + keyHistory;
				base.s.executeUpdate(statement);
			}
			//----- 行番号の詰込み -----
			if(renumberRowTableNo == true){
				// The key must be in rowNoHash; otherwise unboxing null throws inside the try,
				// which rolls back the deletes.
				int delUserRowTableNo = base.rowNoHash.get(
									Long.toString(user.no) + " " +
									Long.toString(user.cityNo));
				// Read through base.s while the updates go through s2, so the result set stays
				// open during the loop.
				ResultSet rs = base.s.executeQuery(
					"SELECT * FROM 利用者テーブルV41 WHERE "
					 + "行番号 > " + delUserRowTableNo);
				
				Statement s2 = base.con.createStatement();
				while(rs.next()){
					long no = rs.getLong("受給者証番号");
					int cityNo = rs.getInt("市町村番号");
					int rowTableNo = rs.getInt("行番号");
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
			// The hash is shifted only after the commit succeeded, so a failed delete leaves it
			// unchanged; the index is looked up again because the earlier variable belongs to the
			// try block.
			int delUserRowTableNo =
				base.rowNoHash.get(
					Long.toString(user.no) + " " + Long.toString(user.cityNo));

			base.rowNoHash.remove(Long.toString(user.no) + " " + Long.toString(user.cityNo));
			Enumeration<String> e = base.rowNoHash.keys();
			while(e.hasMoreElements()){
				String key = e.nextElement();
				int value = base.rowNoHash.get(key);
				if(value > delUserRowTableNo){
					base.rowNoHash.put(key, value - 1);
				}
			}
		}
		return 0;
	}
    // 利用者情報をデータベースに記録する
    static int insertUsersTable(DataBase db, User u, int rowTableNo) {
        // Builds the main row and every side row for u and runs them in one transaction; returns
        // 0, or -1 after a rollback. Side rows follow the same presence rules that getUsers reads
        // back.
        String sql = null;
        int year;
        int month; // Calendarの月は0始まりなので１を足す
        int day;
        // Dates are written without zero padding, e.g. '2019-4-1'.
        String startDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
                  + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
        String sEndDate = "null";
        String kStartDate = "null";
        String kEndDate = "null";
        // serviceEndDate and keiyakuEndDate are read only when their flags are 1, so each flag
        // must match its date.
        if (u.serviceEnd == 1) {
            sEndDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-"
                    + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";
        }
        // When keiyakuStartDate is null, the contract starts on the service start date.
        if (u.keiyakuStartDate == null)
            kStartDate = startDate;
        else
            kStartDate = "'" + u.keiyakuStartDate.get(Calendar.YEAR) + "-"
                    + (u.keiyakuStartDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuStartDate.get(Calendar.DATE) + "'";
        if (u.keiyakuEnd == 1) {
            kEndDate = "'" + u.keiyakuEndDate.get(Calendar.YEAR) + "-"
                    + (u.keiyakuEndDate.get(Calendar.MONTH) + 1) + "-" + u.keiyakuEndDate.get(Calendar.DATE) + "'";           
        }

        // 文字列値の単一引用符は二重にしてSQLに埋め込む
        sql = "INSERT INTO 利用者テーブルV41" + " VALUES ("+ rowTableNo + " , "+ u.no + " ,'"
                + String.valueOf(u.name).replace("'", "''") + "','" + String.valueOf(u.ken).replace("'", "''") + "','"
                + String.valueOf(u.city).replace("'", "''") + "', " + u.cityNo + " , " + u.syotokuKubun + " , "
                + u.serviceSyuruiCode + " , " + startDate + " , " + u.serviceEnd + " , " + sEndDate + " , " + u.keiyakuGensoku + " , " +
                u.keiyakuRyou + " , " + u.keiyakuNo + " , " + kStartDate + " , " + u.keiyakuEnd + " , " + kEndDate + " , " + 
                u.jougen + " , " + u.jougenNo + " ,'" + String.valueOf(u.jougenName).replace("'", "''") + "')";
  
        Statement stmt = null;
        try {
            // 利用者テーブルへの挿入を実行
            stmt = db.con.createStatement();
            // Auto-commit goes off once the statement exists, and every insert below commits
            // together.
            db.con.setAutoCommit(false);
            stmt.executeUpdate(sql);
            // The non-initial row uses the main service start date, the value getUsers looks it up
            // by.
            if (u.noSyoki == true) {
                sql = "INSERT INTO 非初期加算テーブル" + " VALUES ("
                        + u.no + "," + u.cityNo + " ,"
                        + startDate + ")";
                stmt.executeUpdate(sql);
            }
            // 上限額被管理事業所テーブルの書き込み
            for (int i = 0; i < jougenNum; i++) {
                // Empty slots are skipped; each filled slot keeps its index i as 項番.
                if (u.jougenNos[i] > 0) {
                    sql = "INSERT INTO 上限額被管理事業所テーブルR01 VALUES ("+ u.no + " , " + u.cityNo + " , " + i + " , "
                               + u.jougenNos[i] + " ,'" + String.valueOf(u.jougenNames[i]).replace("'", "''") + "')";
                    stmt.executeUpdate(sql);
                }
            }
                   // カナ文字列テーブルの書き込み
            if (u.kana != null && u.kana.length() > 0) {
                sql = "INSERT INTO カナテーブル VALUES ("
                        + u.no + "," + u.cityNo + " ,'"
                        + u.kana.replace("'", "''") + "')";
                stmt.executeUpdate(sql);
            }
            // 保護者名
            if ((u.parentName != null && u.parentName.length() > 0) 
                   || (u.parentKana != null && u.parentKana.length() > 0)) {
                sql = "INSERT INTO 保護者テーブル VALUES ("
                        + u.no + "," + u.cityNo + " ,'"
                        + String.valueOf(u.parentName).replace("'", "''") + "','"
                        + String.valueOf(u.parentKana).replace("'", "''") +"')";
                stmt.executeUpdate(sql);
            }

            // カスタム上限テーブルの記録
            if (u.customJougen > 0) {
                sql = "INSERT INTO カスタム上限テーブル VALUES ("
                           + u.no + "," + u.cityNo + "," + u.customJougen + ")";
                stmt.executeUpdate(sql);
            }

            // 多子軽減テーブルの記録
            if (u.tasiKeigen > 0) {
                sql = "INSERT INTO 多子軽減テーブル VALUES ("
                        + u.no + "," + u.cityNo + "," + u.tasiKeigen + ")";
                stmt.executeUpdate(sql);
            }
            // 重症心身障害児は1、難聴幼児は2として記録する
            if (u.juusyouSinsin == true) {
                sql = "INSERT INTO 重症心身障害児テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 1)";
                stmt.executeUpdate(sql);
            } else if (u.nantyou == true) {
                sql = "INSERT INTO 重症心身障害児テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 2)";
                stmt.executeUpdate(sql);
            }
            if (u.jougenHukuJidou == true) {
                sql = "INSERT INTO 複数児童上限額管理テーブル VALUES ("
                        + u.no + "," + u.cityNo + ", 1)";
                stmt.executeUpdate(sql);
            }
            // リハ加算の記録
            if (u.rehabili == true) {
                sql = "INSERT INTO リハビリテーション加算テーブルV41 VALUES ("+ u.no + "," 
                            + u.cityNo +" , 1)";
                stmt.executeUpdate(sql);
            }
            // 非雇用の記録
            if (u.hikoyou == true) {
                sql = "INSERT INTO 非雇用契約テーブル VALUES ("
                        + u.no + "," + u.cityNo +" , 1)";
                stmt.executeUpdate(sql);
            }
            // 関係機関連携１の記録
            if (u.kankeiKikanRenkei1Date != null) {
                // Dates from 2018-04 go to the H30 table keyed by the first of their month;
                // earlier dates go to the 年度 table, with January to March counted in the year
                // before. 2018-03-10 gives 年度 2017, and 2018-05-10 gives 年月 '2018-5-1'.
                year = u.kankeiKikanRenkei1Date.get(Calendar.YEAR);
                month = u.kankeiKikanRenkei1Date.get(Calendar.MONTH) + 1;
                day = u.kankeiKikanRenkei1Date.get(Calendar.DATE);
                if (year >= 2018 && (year != 2018 || month >= 4)) { //30年4月以降分
                    sql = "INSERT INTO 関係機関連携1H30テーブル VALUES ("+ u.no + "," 
                            + u.cityNo + ",'" + year + "-" + month + "-1','" + year + "-" + month + "-" + day +"')";                     
                } else {
                    int nendo = year;
                    if (month < 4) nendo--;
                    sql = "INSERT INTO 関係機関連携1テーブル VALUES ("+ u.no + ","
                            + u.cityNo + "," + nendo + ",'" + year + "-" + month + "-" + day  + "')";
                }
            stmt.executeUpdate(sql);
            }
           // 関係機関連携２の記録
            if (u.kankeiKikanRenkei2Date != null) {
                // Same split for the second date.
                year = u.kankeiKikanRenkei2Date.get(Calendar.YEAR);
                month = u.kankeiKikanRenkei2Date.get(Calendar.MONTH) + 1;
                day = u.kankeiKikanRenkei2Date.get(Calendar.DATE);
                if (year >= 2018 && (year != 2018 || month >= 4)) { //30年4月以降分
                    sql = "INSERT INTO 関係機関連携2H30テーブル VALUES ("+ u.no + ","
                            + u.cityNo + ",'" + year + "-" + month + "-1','" + year + "-" + month + "-" + day  + "')";                   
                } else {
                    int nendo =  year;
                    if (month < 4) nendo--;
                    sql = "INSERT INTO 関係機関連携2テーブル VALUES ("+ u.no + "," 
                            + u.cityNo +"," + nendo + ",'" + year + "-" + month + "-" + day + "')";
                }
                stmt.executeUpdate(sql);
            }

            // 帰宅時支援加算の記録
            if (u.kitakujisien > 0) {
                // The month comes from office.year and office.month, not from any date of the
                // user; startDate is reused here and set again before the 宿泊型 rows use it.
                startDate = "'" + db.main.office.year + "-"
                        + db.main.office.month + "-1'";
                sql = "INSERT INTO 帰宅時支援加算テーブル VALUES ("
                        + u.no + "," + u.cityNo + "," + startDate
                        + "," + u.kitakujisien + ")";
                stmt.executeUpdate(sql);
            }
 
            // 利用者加算H30の記録
            if (u.kasanH30 == true) {
                year = u.kasanH30Date.get(Calendar.YEAR);
                month = u.kasanH30Date.get(Calendar.MONTH) + 1;
                day = u.kasanH30Date.get(Calendar.DATE);
                sql = "INSERT INTO 利用者加算H30テーブル VALUES ("+ u.no + "," + u.cityNo + ",'" + year + "-" + month + "-" + day + "')";
                stmt.executeUpdate(sql);
            }
            // 在宅利用者テーブル
           if (u.zaitaku == true) {
                sql = "INSERT INTO 在宅利用者テーブル VALUES (" + u.no + "," + u.cityNo + ",1)";
                stmt.executeUpdate(sql);
            }

           // 短期入所の記録
           if (u.tanki > 0) {
               sql = "INSERT INTO 短期入所テーブル VALUES ("+ u.no + "," + u.cityNo + "," + u.tanki + ")";
               stmt.executeUpdate(sql);
           }

            // 障害区分認定の記録
            if (u.syogaiKubun > 0) {
                sql = "INSERT INTO 障害程度区分テーブルV41 VALUES ("+ u.no 
                            + "," + u.cityNo + "," + u.syogaiKubun + ")";
                stmt.executeUpdate(sql);
            }
            // The update row is written with whatever syogaiKubun1 holds, including -1.
            if(u.syogaiKubun1Date != null){
                year = u.syogaiKubun1Date.get(Calendar.YEAR);
                month = u.syogaiKubun1Date.get(Calendar.MONTH) + 1;
                day = u.syogaiKubun1Date.get(Calendar.DATE);
                sql = "INSERT INTO 障害程度区分更新テーブル VALUES ("+ u.no + ","
                           + u.cityNo + "," + u.syogaiKubun1 + ",'"
                           +year+"-"+month+"-"+day+"')";
                stmt.executeUpdate(sql);
            }
            // 計画相談支援加算の記録（計画相談支援対象）
            if (u.keikaku == true || u.keikakuGensan > 0 || u.tokubetutiiki == true) {
                sql = "INSERT INTO 計画相談支援テーブル VALUES ("+ u.no + "," + u.cityNo + "," + Integer.toString(u.keikaku ? 1 : 0) + "," 
                           + u.keikakuGensan + "," + Integer.toString(u.tokubetutiiki ? 1 : 0) + ")";
                stmt.executeUpdate(sql);
            }
          
            // 決定サービスコードの記録
            if (u.serviceSyuruiCode == 22 || u.serviceSyuruiCode == 41) {
                 sql = "INSERT INTO 決定サービスコードテーブルV41 VALUES ("+ u.no + "," + u.cityNo + "," + u.ketteiCode + ")";
                 stmt.executeUpdate(sql);
            }
            // サービス種類コード３３、３４の利用者に係るテーブルの記録
            if (u.serviceSyuruiCode == 34 || u.serviceSyuruiCode == 33) {
                 // Codes 33 and 34 get all their 宿泊型 rows, with SQL null for each date that is
                 // null.
                 startDate = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
                             + (u.serviceStartDate.get(Calendar.MONTH) + 1) + "-" + u.serviceStartDate.get(Calendar.DATE) + "'";
                 sEndDate = "null";
                 if (u.serviceEnd == 1) {
                       sEndDate = "'" + u.serviceEndDate.get(Calendar.YEAR) + "-"
                                 + (u.serviceEndDate.get(Calendar.MONTH) + 1) + "-" + u.serviceEndDate.get(Calendar.DATE) + "'";
                 }
                 String s_date_n1 = "null";
                 String s_date_n2 = "null";
                 String s_taisyo = "null";
                 if (u.tiikiikouNyuusyo1 != null) {
                      s_date_n1 = "'" + u.tiikiikouNyuusyo1.get(Calendar.YEAR) + "-"
                                  + (u.tiikiikouNyuusyo1.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo1.get(Calendar.DATE) + "'";
                 }
                 if (u.tiikiikouNyuusyo2 != null) {
                      s_date_n2 = "'" + u.tiikiikouNyuusyo2.get(Calendar.YEAR) + "-"
                                  + (u.tiikiikouNyuusyo2.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouNyuusyo2.get(Calendar.DATE) + "'";
                 }
                 if (u.tiikiikouTaisyo != null) {
                      s_taisyo = "'" + u.tiikiikouTaisyo.get(Calendar.YEAR) + "-"
                                     + (u.tiikiikouTaisyo.get(Calendar.MONTH) + 1) + "-" + u.tiikiikouTaisyo.get(Calendar.DATE) +"'";
                 }
                 int i_tyoukikan = 0;
                 if (u.tyoukikan == true) {
                      i_tyoukikan = 1;
                 }
            
                 sql = "INSERT INTO 宿泊型利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + startDate + " , "
                           + u.serviceEnd + " , " + sEndDate + " , " + i_tyoukikan + " , " + s_date_n1 + " , " + s_taisyo + ")";
                 stmt.executeUpdate(sql);  
                  // 宿泊型利用者H30テーブル作成
                 sql = "INSERT INTO 宿泊型利用者H30テーブル VALUES (" + u.no +"," + u.cityNo + "," + s_date_n2 + ","
                           + u.yakanCode1 + "," + u.yakanCode2 + "," + u.yakanCode3 + ")";
                 stmt.executeUpdate(sql);   
                 // 宿泊型利用者テーブル2作成
                 sql = "INSERT INTO 宿泊型利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + "," 
                           + u.chiikiKubun + "," + u.shokuinhaiti + ")";
                 stmt.executeUpdate(sql);   
                 sql = "INSERT INTO 家賃利用者テーブル VALUES (" + u.no + "," + u.cityNo + "," + u.yachin + ")";
                 stmt.executeUpdate(sql);   
                 int i_tiikiseikatu = 0;
                 if (u.tiikiseikatu == true) {
                      i_tiikiseikatu = 1;
                 }
                 sql = "INSERT INTO 地域生活テーブル VALUES (" + u.no + "," + u.cityNo + "," + i_tiikiseikatu + ")";
                 stmt.executeUpdate(sql);
                 int i_seisinsyougai = 0;
                 int i_kyoudo = 0;
                 if (u.seisinsyougai == true) {
                      i_seisinsyougai = 1;
                 }
                 if (u.kyoudokoudou == true) {
                      i_kyoudo = 1;
                 }
                 sql = "INSERT INTO 精神強度テーブル VALUES (" + u.no + "," + u.cityNo + "," + i_seisinsyougai +","
                           + i_kyoudo + ")";
                 stmt.executeUpdate(sql);
 
                 if (u.yakan1 == false) {
                      sql = "INSERT INTO 非夜間支援利用者テーブル1 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(sql);
                 }
                 if (u.yakan2 == false) {
                      sql = "INSERT INTO 非夜間支援利用者テーブル2 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(sql);
                 }
                 if (u.yakan3 == false) {
                      sql = "INSERT INTO 非夜間支援利用者テーブル3 VALUES (" + u.no + "," + u.cityNo + ",1)";
                      stmt.executeUpdate(sql);
                 }
                 // 大規模住居減算の記録
                 sql = "INSERT INTO 大規模住居減算利用者テーブル VALUES ("+ u.no + "," + u.cityNo + "," + u.daikibo + ")";
                 stmt.executeUpdate( sql);
            }

            if (u.tokubetusien == false) {
                 sql = "INSERT INTO 非特別支援利用者テーブル VALUES ("+ u.no + "," + u.cityNo + ",1)";
                 stmt.executeUpdate(sql);           
            }
            if (u.kobetukeikaku == false) {
                 sql = "INSERT INTO 非個別計画利用者テーブル VALUES ("+ u.no + "," + u.cityNo + ",1)";
                 stmt.executeUpdate(sql);
            }
            // stmt is closed only after the commit.
            db.con.commit();//修正部分一括して更新
            db.con.setAutoCommit(true);
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            // sql still holds the statement being built or run when the exception occurred.
            System.err.println(sql);
            try{
                db.con.rollback();//一応エラーのときはロールバックしておく
                db.con.setAutoCommit(true);
                if (stmt != null) stmt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }
        return 0;
    }
		// Copies each row of the B10 user table into the V41 layout through insertUsersTable,
		// numbering rows 0, 1, 2 in read order, then copies the old side tables. An SQLException
		// is printed and ends the copy.
		static void fromB10toUsersTable(DataBase dataBase){
			try {
				ResultSet rsOld = 
						dataBase.s.executeQuery("SELECT * FROM 利用者テーブルB10");
				int index = 0;
				while(rsOld.next()){
					long jyujyusyaBangou =  rsOld.getLong("受給者証番号");
					String simei = rsOld.getString("氏名");
					String todouhuken = rsOld.getString("都道府県");
					String sityouson = rsOld.getString("市町村");
					int sityouson_bangou = rsOld.getInt("市町村番号");
					int syotokusyubetsu = rsOld.getInt("所得区分");					
					int servicesyuruicode = rsOld.getInt("サービス種類コード");
					Calendar serviceStart = Calendar.getInstance();
					serviceStart.setTime(rsOld.getDate("サービス開始年月日"));
					int serviceEndFlag = rsOld.getInt("サービス終了");
					Calendar serviceEnd = null;
					// The end date is read only when the flag is 1, and the constructor sets
					// serviceEnd from whether it is null.
					if (serviceEndFlag == 1){
						serviceEnd = Calendar.getInstance();
						serviceEnd.setTime(rsOld.getDate("サービス終了年月日"));
					}
					
					int keiyakugennsoku = rsOld.getInt("契約原則");
					Calendar keiyakukaisi = null;
					int keiyakusikyuRyou = 0;
					int keiyakubangou = 1; 
					int keiyakuEndFlag = 0;
					Calendar keiyakuEnd = null;
					
					// Contract details are read only when 契約原則 is 0; otherwise the contract has no
					// start date and insertUsersTable writes the service start date in its place.
					if (keiyakugennsoku == 0){
						keiyakukaisi = Calendar.getInstance();
						keiyakukaisi.setTime(rsOld.getDate("契約開始年月日"));
						keiyakusikyuRyou =  rsOld.getInt("契約支給量");
						keiyakubangou = rsOld.getInt("契約番号");
						keiyakuEndFlag = rsOld.getInt("契約終了");
						if (keiyakuEndFlag == 1){
							keiyakuEnd =  Calendar.getInstance();
							keiyakuEnd.setTime(rsOld.getDate("契約終了年月日"));
						}
					}
					
					int jougenkanri = rsOld.getInt("上限額管理");					
					long jigyousyobangou = rsOld.getLong("上限額管理事業所番号");
					String jigyousyomeisyou = rsOld.getString("上限額管理事業所名称");
					// Empty arrays: the B10 table carries no other offices.
					long[] otherJigyousyobangou = new long[jougenNum];
					String[] otherJigyousyomeisyou = new String[jougenNum];
					if (keiyakubangou == 0){
						keiyakubangou = 1;
					}
					User user = new User(jyujyusyaBangou, simei, todouhuken, sityouson , 
							sityouson_bangou, syotokusyubetsu, servicesyuruicode, 
							serviceStart, serviceEnd, keiyakukaisi, keiyakuEnd, 
							keiyakusikyuRyou, keiyakubangou, jougenkanri,
							jigyousyobangou, jigyousyomeisyou, otherJigyousyobangou, otherJigyousyomeisyou);
					// The constructor takes no 契約原則, so it is set afterwards, before the insert.
					user.keiyakuGensoku = keiyakugennsoku;
					insertUsersTable(dataBase, user, index);
					index++;
				}		
				rsOld.close();
				// Runs after all users exist, since the side copies look up 市町村番号 in the new user
				// table.
				fromOldToOtherTable(dataBase);
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}
		
		// Copies the V32 user table column by column, keeping each stored 行番号, then copies the old
		// side tables. Dates use java.sql.Date.toString, which gives yyyy-mm-dd.
		static void fromV32toUsersTable(DataBase dataBase){
			try {
				
				ResultSet rsOld = 
						dataBase.s.executeQuery("SELECT * FROM 利用者テーブルV32");
				while(rsOld.next()){
					Date serviceEnd = rsOld.getDate("サービス終了年月日");
					String serviceEnd_ = "null";
					if (serviceEnd != null){
						serviceEnd_ = "'" + serviceEnd.toString() + "'";
					}					
					Date keiyakuKaisi = rsOld.getDate("契約開始年月日");
					String keiyakuKaisi_ = "null";
					if (keiyakuKaisi != null){
						keiyakuKaisi_ = "'" + keiyakuKaisi.toString() + "'";
					}
					Date keiyakuEnd = rsOld.getDate("契約終了年月日");
					String keiyakuEnd_ = "null";
					if (keiyakuEnd != null){
						keiyakuEnd_ = "'" + keiyakuEnd.toString() + "'";
					}
					// text values are quoted, so single quotes inside them are doubled
					String sentence = "INSERT INTO 利用者テーブルV41 VALUES (" +rsOld.getInt("行番号") + " , "+
					rsOld.getLong("受給者証番号") + " ,'"+String.valueOf(rsOld.getString("氏名")).replace("'", "''") + "','"+String.valueOf(rsOld.getString("都道府県")).replace("'", "''") + "','"+
					String.valueOf(rsOld.getString("市町村")).replace("'", "''") + "', "+rsOld.getInt("市町村番号") + " , "+rsOld.getInt("所得区分") + " , "+
					rsOld.getInt("サービス種類コード") + " ,'"+rsOld.getDate("サービス開始年月日").toString()+"', "+
					rsOld.getInt("サービス終了")+ " , "+serviceEnd_+ " , "+rsOld.getInt("契約原則")+ " , "+rsOld.getInt("契約支給量")+" , "+
					rsOld.getInt("契約番号")+" , "+keiyakuKaisi_+" , "+rsOld.getInt("契約終了")+" , "+keiyakuEnd_+" , "+
					rsOld.getInt("上限額管理")+ " , "+rsOld.getLong("上限額管理事業所番号")+ " ,'"+String.valueOf(rsOld.getString("上限額管理事業所名称")).replace("'", "''") +"')";					
					// A new Statement per row, since running an update on dataBase.s would close
					// rsOld.
					Statement stmtNew = dataBase.con.createStatement();					
					stmtNew.executeUpdate(sentence);
					stmtNew.close();
				}		
				rsOld.close();
				fromOldToOtherTable(dataBase);
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}
		
		
		// For each old side table that exists, copies its rows into the V41 table, adding the
		// 市町村番号 found by 受給者証番号 in the new user table. Rows with no matching user are skipped;
		// when several users share a number, the first row the lookup returns supplies the city.
		private static void fromOldToOtherTable(DataBase dataBase){
			try {
//				旧テーブルにしかない情報を、新テーブルに登録する
			
//			【上限額被管理事業所テーブル】受給者証番号、市町村番号、
			String cityNoSql;
			
			String tableName1 = "上限額被管理事業所テーブル";
			cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			// An absent old table is skipped, so the copy also works for databases that never had
			// it.
			if (dataBase.tableExists(tableName1)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName1);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						// A Statement per lookup and per insert keeps tOld, read through
						// dataBase.s, open.
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName2)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName2);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName3)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName3);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName4)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName4);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							// insertUsersTable may already have written a derived code: the old one replaces it
							PreparedStatement del = dataBase.con.prepareStatement("DELETE FROM 決定サービスコードテーブルV41 WHERE 受給者証番号=? AND 市町村番号=?");
							del.setLong(1, jyujyusyabangou);
							del.setInt(2, sityousonbangou);
							del.executeUpdate();
							del.close();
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName5)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName5);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName6)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName6);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName7)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName7);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName8)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName8);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
						if(rsTemp.next()){
							int sityousonbangou = rsTemp.getInt("市町村番号");
							// java.sql.Time.toString gives hh:mm:ss.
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName9)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName9);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
			 cityNoSql = "SELECT 市町村番号 FROM 利用者テーブルV41 where 受給者証番号=";
			if (dataBase.tableExists(tableName10)){
					ResultSet tOld = dataBase.s.executeQuery("SELECT * FROM " + tableName10);
					while(tOld.next()){
						long jyujyusyabangou = tOld.getLong("受給者証番号");
						Statement stmtTemp = dataBase.con.createStatement();
						ResultSet rsTemp = stmtTemp.executeQuery(cityNoSql + jyujyusyabangou);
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
				// One SQLException stops all remaining copies; rows already inserted are not
				// removed here.
				e.printStackTrace();
			}
		}
		
		
		
		// Inserts two sample recipients as rows 0 and 1 with service code 63 and today as start.
		// The constructor derives ketteiCode 631000 before juusyouSinsin is set, but only codes 22
		// and 41 store it, so getUsers derives 632000 from the stored 重症心身障害児 value 1. keiyakuNo 0
		// is stored and read back as 1.
		static void createSampleUsers(DataBase dataBase){
			Calendar cal = Calendar.getInstance();
			User sample1 = new User(Long.parseLong("9999999991"), "見本 一郎", 
					"東京都", "東大和市", 132209, 1, 63,
					cal, null, null, null, 0, 0, 0, 0, "", 
					new long[jougenNum],  new String[jougenNum]);
			sample1.juusyouSinsin = true;
			sample1.parentName = "見本 父男";
			User.insertUsersTable(dataBase, sample1, 0);
			
			User sample2 = new User(Long.parseLong("9999999992"), "試作 花江", 
					"東京都", "東大和市", 132209, 1, 63,
					cal, null, null, null, 0, 0, 0, 0, "", 
					new long[jougenNum],  new String[jougenNum]);
			sample2.juusyouSinsin = true;
			sample2.parentName = "試作 母江";
			User.insertUsersTable(dataBase, sample2, 1);	
		}

		// Leaves every field at its declared default; jougenNos and jougenNames get jougenNum
		// slots.
		public User() {}
    // Sets the core fields through update, which also derives ketteiCode from the current values
    // of the other fields.
    public User(long no, String name, String ken, String city, int cityNo, int syotokuKubun, int serviceSyuruiCode, Calendar serviceStartDate
            , Calendar serviceEndDate, Calendar keiyakuStartDate, Calendar keiyakuEndDate, int keiyakuRyou, int keiyakuNo, int jougen, long jougenNo, String jougenName
            , long[] jougenNos, String[] jougenNames) {
        update(no, name, ken, city, cityNo, syotokuKubun, serviceSyuruiCode, serviceStartDate, serviceEndDate, keiyakuStartDate, keiyakuEndDate, keiyakuRyou, keiyakuNo, jougen, jougenNo, jougenName, jougenNos, jougenNames);
    }

    // serviceEnd and keiyakuEnd follow from whether the end dates are null; a null end date leaves
    // the previous date in its field, which readers ignore while the flag is 0. The office arrays
    // are assigned, not copied, so they are shared with the caller.
    private void update(long no, String name, String ken, String city, int cityNo, int syotokuKubun, int serviceSyuruiCode, Calendar serviceStartDate
            , Calendar serviceEndDate, Calendar keiyakuStartDate, Calendar keiyakuEndDate, int keiyakuRyou, int keiyakuNo, int jougen, long jougenNo, String jougenName
            , long[] jougenNos, String[] jougenNames) {
        this.no = no;
        this.name = name;
        this.ken = ken;
        this.city = city;
        this.cityNo = cityNo;

        this.syotokuKubun = syotokuKubun;
        this.serviceSyuruiCode = serviceSyuruiCode;


        this.serviceStartDate = serviceStartDate;
        if (serviceEndDate ==null){
            serviceEnd = 0;
        } else {
            serviceEnd =1;
            this.serviceEndDate = serviceEndDate;
        }
        
        this.keiyakuStartDate = keiyakuStartDate;
        if (keiyakuEndDate ==null){
            keiyakuEnd = 0;
        } else {
            keiyakuEnd = 1;
            this.keiyakuEndDate = keiyakuEndDate;
        }
        
        this.keiyakuRyou = keiyakuRyou;
        this.keiyakuNo = keiyakuNo;
        this.jougen = jougen;
        this.jougenNo = jougenNo;
        this.jougenName = jougenName;
        this.jougenNos = jougenNos;
        this.jougenNames = jougenNames;
        // Runs with juusyouSinsin, nantyou and tanki as they are now; callers that set those later
        // assign ketteiCode themselves.
        setKetteiCode();
    }
    
    // The core update derives ketteiCode, which the copied user.ketteiCode then overwrites.
    void update(User user) {
        update(user.no, user.name, user.ken, user.city, user.cityNo, user.syotokuKubun, user.serviceSyuruiCode, user.serviceStartDate, user.serviceEndDate, user.keiyakuStartDate, user.keiyakuEndDate, user.keiyakuRyou, user.keiyakuNo, user.jougen, user.jougenNo, user.jougenName, user.jougenNos, user.jougenNames);
        keiyakuGensoku = user.keiyakuGensoku;
        rehabili = user.rehabili;
        ketteiCode = user.ketteiCode;
        tyoukikan = user.tyoukikan;
        hikoyou = user.hikoyou;
        
        tiikiseikatu = user.tiikiseikatu;
        seisinsyougai = user.seisinsyougai;
        kyoudokoudou = user.kyoudokoudou;
        noSyoki = user.noSyoki;
        noSyoki1 = user.noSyoki1;
        yakan1 = user.yakan1;
        yakan2 = user.yakan2;
        yakan3 = user.yakan3;
        yakanCode1 = user.yakanCode1;
        yakanCode2 = user.yakanCode2;
        yakanCode3 = user.yakanCode3;
        yakanCode11 = user.yakanCode11;
        yakanCode11Date = user.yakanCode11Date;
        tokubetusien = user.tokubetusien;
        kobetukeikaku = user.kobetukeikaku;
        daikibo = user.daikibo;
        daikibo1 = user.daikibo1;
        daikibo1Date = user.daikibo1Date;
        chiikiKubun = user.chiikiKubun;
        shokuinhaiti = user.shokuinhaiti;
        yachin = user.yachin;
        tiikiikouNyuusyo1 = user.tiikiikouNyuusyo1;
        tiikiikouNyuusyo2 = user.tiikiikouNyuusyo2;
        tiikiikouTaisyo = user.tiikiikouTaisyo;
        
        kana = user.kana;
        parentName = user.parentName;
        parentKana = user.parentKana;
        jougenHukuJidou = user.jougenHukuJidou;
        kankeiKikanRenkei1Date = user.kankeiKikanRenkei1Date;
        kankeiKikanRenkei2Date = user.kankeiKikanRenkei2Date;
        kasanH30 = user.kasanH30;
        kasanH30Date = user.kasanH30Date;
        zaitaku = user.zaitaku;
        tanki = user.tanki;
        kitakujisien = user.kitakujisien;
        syogaiKubun = user.syogaiKubun;
        syogaiKubun1 = user.syogaiKubun1;
        syogaiKubun1Date = user.syogaiKubun1Date;
        serviceSyuruiCode1 = user.serviceSyuruiCode1;
        // service1StartDate is copied only with a second code above 0, so clearing the code leaves
        // the old date here.
        if (serviceSyuruiCode1 >0){
            service1StartDate = user.service1StartDate;
        }
        service1End = user.service1End;
        service1EndDate = user.service1EndDate;
        keiyaku1Gensoku = user.keiyaku1Gensoku;
        keiyaku1Ryou = user.keiyaku1Ryou;
        keiyaku1No = user.keiyaku1No;
        keiyaku1StartDate = user.keiyaku1StartDate;
        keiyaku1End = user.keiyaku1End;
        keiyaku1EndDate = user.keiyaku1EndDate;
        customJougen = user.customJougen;
        tasiKeigen = user.tasiKeigen;
        juusyouSinsin = user.juusyouSinsin;
        nantyou = user.nantyou;
        keikaku = user.keikaku;
        keikakuGensan = user.keikakuGensan;
        tokubetutiiki = user.tokubetutiiki;
    }
        
    // Monthly limit by income class, with -1 for an unknown class; e.g. class 4 with service 61
    // gives 4600 and with service 46 gives 9300.
    int getJougen(int year, int month) {
        switch (syotokuKubun) {
            case 1:
                return 0;

            case 2:
            case 3:
                // 2010-03 gives 1500; 2010-04 and later give 0.
                if (year >= 2010 && (year != 2010 || month >= 4)) {
                    return 0;
                } else {
                    return 1500;
                }

            case 4:
                // Service 24 counts only with tanki 1.
                if (serviceSyuruiCode == 61
                        || serviceSyuruiCode == 63
                        || serviceSyuruiCode == 64
                        || serviceSyuruiCode == 55
                        || (serviceSyuruiCode == 24 && tanki == 1)) {
                    return 4600;
                } else {
                    return 9300;
                }

            case 5:
                return 37200;

            case 6:
                return customJougen;

            default:
              return -1;
        }
    }

    
    // juusyouSinsin wins over nantyou, matching how the writers store the 重症心身障害児 value.
    void setKetteiCode() {
        int kubun = 0;
        if (juusyouSinsin) {
            kubun = 1;
        } else if (nantyou) {
            kubun = 2;
        }
        ketteiCode = getKetteiCode(serviceSyuruiCode, kubun, tanki);
    }

    // The base is the service code × 10000 + 1000, so 46 gives 461000. 24 with tanki 1 gives
    // 244000; 61 gives 613000 for kubun 1 and 612000 for kubun 2; 63 gives 632000 for kubun 1
    // only.
    static int getKetteiCode(int syuruiCode, int kubun, int tanki) {
        int code = syuruiCode * 10000 + 1000;
        switch (syuruiCode) {
            case 24 :
                if (tanki == 1) {
                    code = syuruiCode * 10000 + 4000;
                }
                break;
            case 61 :
                if (kubun == 1) {
                    code = syuruiCode * 10000 + 3000;
                } else if (kubun == 2) {
                    code = syuruiCode * 10000 + 2000;
                }
                break;
            case 63 :
                if (kubun == 1) {
                    code = syuruiCode * 10000 + 2000;
                }
                break;
        }
        return code;
    }    

    // month is 1 to 12; Calendar months start at 0, hence the + 1.
    static boolean isThisMonth(Calendar calendar, int year, int month) {
        if (calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) + 1 == month) {
            return true;
        }
        return false;
    }
    
    // Strictly later month: for (2019, 4) it is true for 2019-05-01 and false for 2019-04-30.
    static boolean afterThisMonth(Calendar calendar, int year, int month) {
        if ((calendar.get(Calendar.YEAR) > year)
                || (calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) + 1 > month)) {
            return true;
        }
        return false;
    }

    // Strictly earlier month: for (2019, 4) it is true for 2019-03-31 and false for 2019-04-01.
    static boolean beforeThisMonth(Calendar calendar, int year, int month) {
        if ((calendar.get(Calendar.YEAR) < year)
                || (calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) + 1 < month)) {
            return true;
        }
        return false;
    }

    // Uses this user's two service codes.
    boolean isMultiServiceUser(Office office) {
        return isMultiServiceUser(office, this);
    }

    static boolean isMultiServiceUser(Office office, User user) {
        return isMultiServiceUser(office, user.serviceSyuruiCode, user.serviceSyuruiCode1);
    }

    // Only four code pairs count, each gated by an office test: 22 with 46, 43 with 46, 61 or 63
    // with 64, and 22 or 42 with 24. The second code comes from serviceSyuruiCode1, so its -1
    // never matches.
    static boolean isMultiServiceUser(Office office, int syuruiCode, int syuruiCode1) {
        return (office.is2246() && syuruiCode == 22 && syuruiCode1 == 46)
                || (office.is4346() && syuruiCode == 43 && syuruiCode1 == 46)
                || ((office.is61364())
                    && (syuruiCode == 61 || syuruiCode == 63)
                    && syuruiCode1 == 64)
                || (office.is22424()
                    && (syuruiCode == 22 || syuruiCode == 42)
                    && syuruiCode1 == 24);
    }

    // The 22 or 42 with 24 case of isMultiServiceUser on its own.
    boolean is22424User(Office office) {
        return office.is22424() && (serviceSyuruiCode == 22 || serviceSyuruiCode == 42)
                && serviceSyuruiCode1 == 24;
    }

    // For a multi-service user, tells which service is inactive on the given day: 1 for the main,
    // 0 for the second, -1 when neither or for any other user. End dates are tested first, and an
    // ended main service keeps the second's end from being tested.
    int chkEndedBefore(int year, int month,int day, Office office) {
        if (!isMultiServiceUser(office)) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();

        // 事前処理
        cal.clear();
        // cal.clear() above zeroes the time fields, so the given day compares as midnight.
        if (serviceEnd == 1) {
            if (office.is61364()) {
                // For is61364 offices the day moves one month back, so the main service counts as
                // ended only a month after its end: (2019, 4, 10) compares 2019-03-10. Calendar is
                // lenient, so month -1 becomes December of the year before.
                cal.set(year, month - 2, day);
            } else {
                cal.set(year, month - 1, day);
            }
            if (cal.compareTo(serviceEndDate) > 0) {
                return 1;
            }
        } else if (service1End == 1) {
            cal.set(year, month - 1, day);
            if (cal.compareTo(service1EndDate) > 0) {
                return 0;
            }
        }
        cal.clear();
        cal.set(year, month - 1, day);
        // service1StartDate must be set here. When the second service starts later, a day before
        // its start returns 0; otherwise a day before the main start returns 1.
        if (serviceStartDate.compareTo(service1StartDate) < 0) {
            if (cal.compareTo(service1StartDate) < 0) {
                        return 0;
            }
        } else if (cal.compareTo(serviceStartDate) < 0) {
            return 1;
        }
        return -1;
    }
}
