package brisara;

import java.io.Serializable;

/**
 * Holds only static table names and the CREATE statements for them. Static fields are not part of
 * Java serialization, so implementing Serializable carries none of these values.
 */
public class User implements Serializable {

    // Database table names
    static final String USERS_TABLE = "利用者テーブルV41";
    /**
     * Each CREATE string spells its table name out literally instead of using these constants.
     * Renaming a constant therefore needs the same change in its CREATE string, or the two will
     * name different tables.
     */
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

    /**
     * Every table defined here uses the composite key (受給者証番号, 市町村番号). The same recipient number
     * can appear once per municipality, and that pair identifies a user across all of these
     * tables.
     */
    static final String CREATE_KANA_TABLE = "CREATE TABLE カナテーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "カナ                  VARCHAR(50), "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 受給者証番号 has no NOT NULL of its own, but standard SQL makes primary key columns non-null
     * anyway.
     */
    static final String CREATE_PARENT_TABLE = "CREATE TABLE 保護者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "氏名         VARCHAR(50), "
            + "カナ         VARCHAR(50), "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * カスタム上限 is NOT NULL with no default, so every insert must supply it.
     */
    static final String CREATE_CUSTOM_JOUGEN_TABLE = "CREATE TABLE カスタム上限テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "カスタム上限          INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 対象区分 has no default, so an insert without it fails.
     */
    static final String CREATE_TASIKEIGEN_TABLE = "CREATE TABLE 多子軽減テーブル("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "対象区分              INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 重症心身障害児 is NOT NULL with no default, so the caller must always supply a value.
     */
    static final String CREATE_JUUSYOUSINSIN_TABLE = "CREATE TABLE 重症心身障害児テーブル("
            + "受給者証番号   BIGINT, "
            + "市町村番号     INT NOT NULL, "
            + "重症心身障害児 INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 複数児童 is NOT NULL with no default. Inserts that leave it out are rejected.
     */
    static final String CREATE_JOUGEN_HUKU_JIDOU_TABLE = "CREATE TABLE 複数児童上限額管理テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "複数児童     INT NOT NULL, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 長期間 and サービス終了 default to 0, so a row inserted with only the key and start date reads back
     * with both set to 0.
     */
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

    /**
     * The three 夜間コード columns default to 0 independently. Omitting any of them on insert stores 0,
     * not NULL.
     */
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

    static final String CREATE_YACHIN_USERS_TABLE = "CREATE TABLE 家賃利用者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "家賃         INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * 地域生活 defaults to 0, so an omitted value reads back as 0 rather than NULL.
     */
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

    static final String CREATE_NO_YAKAN_USER_TABLE1 = "CREATE TABLE 非夜間支援利用者テーブル1("
            + "受給者証番号          BIGINT, "
            + "市町村番号            INT NOT NULL, "
            + "非夜間支援            INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

    /**
     * Tables 1, 2 and 3 have identical columns. Only the table name separates their rows, so a
     * query must pick the right table.
     */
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

    static final String CREATE_NO_TOKUBETUSIEN_USER_TABLE = "CREATE TABLE 非特別支援利用者テーブル("
            + "受給者証番号 BIGINT, "
            + "市町村番号   INT NOT NULL, "
            + "非特別支援   INT DEFAULT 0, "
            + "PRIMARY KEY (受給者証番号, 市町村番号))";

}
