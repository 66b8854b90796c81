package brisara;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * One recipient's billing settings for a salary month. A field with suffix 1 holds a change that
 * takes effect within that month, and -1 means no change.
 */
public class User implements Serializable{
	long no;//受給者証番号
	String kana;//カナ
	String parentName="";//保護者漢字名
	String parentKana="";//保護者カナ名
	int cityNo;//市町村番号
	int serviceSyuruiCode = 46;//サービス種類コード
	Calendar serviceStartDate;//サービス開始年月日
	int serviceEnd=0;//サービス終了 1の場合は終了 0の場合は終了なし
	Calendar serviceEndDate;//サービス終了年月日

	int serviceSyuruiCode1 = -1;//サービス種類変更後 -1はおなじまま
	Calendar service1StartDate=null;//サービス開始年月日変更
	int service1End=0;//サービス終了 1の場合は終了 0の場合は終了なし 変更があったときのみ保存
	Calendar service1EndDate;//サービス終了日
	boolean noSyoki=false;//非初期加算
	boolean noSyoki1=false;//非初期加算 変更分
	/**
	 * Holds either the H30 monthly date or the older fiscal-year date, depending on the salary
	 * month loaded.
	 */
	Calendar kankeiKikanRenkei1Date;
	Calendar kankeiKikanRenkei2Date;
	boolean tyoukikan=false;//長期
	boolean tiikiseikatu=false;//地域生活
	boolean seisinsyougai=false;//精神障害者支援体制
	boolean kyoudokoudou=false;//強度行動障害支援
	int kitakujisien = 0;//帰宅時支援加算

	boolean yakan1=true;//原則はtrue
	boolean yakan2=true;//原則はtrue
	boolean yakan3=true;//原則はtrue
	int yakanCode1=0;//夜間コード1
	int yakanCode2=0;//夜間コード2
	int yakanCode3=0;//夜間コード3
	int yakanCode11=-1;//夜間コード1変更分
	Calendar yakanCode11Date;
	boolean tokubetusien=true;//特別支援
	boolean kobetukeikaku=true;//個別計画
	int chiikiKubun=0;//地域区分
	int shokuinhaiti=0;//職員配置
	int yachin=0;//家賃
	Calendar tiikiikouNyuusyo1=null;//入所中算定日1
	Calendar tiikiikouNyuusyo2=null;//入所中算定日2
	Calendar tiikiikouTaisyo=null;//退所後

	int daikibo=0;//大規模住居減算
	int daikibo1=-1;//大規模変更分
	Calendar daikibo1Date;
	int keiyakuGensoku=1;//契約原則

	int keiyaku1Gensoku=1;//契約原則 変更分
	int keiyaku1Ryou=0;//支給量
	int keiyaku1No=1;//契約番号
	Calendar keiyaku1StartDate;//契約開始年月日変更
	int keiyaku1End=0;//契約終了 1の場合は終了 0の場合は終了なし 変更があったときのみ保存
	Calendar keiyaku1EndDate;//契約終了年月日

	boolean jougenHukuJidou=false;//複数児童
	/**
	 * Size of the arrays holding other offices under 上限額管理 2.
	 */
	static int jougenNum=8;
	boolean rehabili=false;//リハビリテーション加算
	int ketteiCode = 461000;//決定コード
	int syogaiKubun=0;//障害区分
	int syogaiKubun1=-1;//障害区分変更分
	Calendar syogaiKubun1Date;

	int customJougen=0;
	int tasiKeigen=0;

	boolean keikaku=false;//計画的な支援
	int keikakuGensan=0;//減算率
	boolean tokubetutiiki=false;//特別地域加算
	boolean hikoyou=false;//非雇用契約
	boolean juusyouSinsin=false;//重症心身障害児
	boolean nantyou=false;//重症心身障害児区分が2
	boolean kasanH30=false;//利用者加算H30
	Calendar kasanH30Date;
	boolean zaitaku=false;//在宅利用者加算
	int tanki=0;//短期入所

	/**
	 * Rebuilds frame2.users from one large LEFT OUTER JOIN. A recipient with several rows in any
	 * update table comes back as several result rows. The first row builds the User, and the later
	 * rows only apply update values, in the date order given by ORDER BY. rowNoHash maps "受給者証番号
	 * 市町村番号" to the index in users.
	 */
	static void getUsers(Main frame2,int salaryYear,int salaryMonth) {
		Main.splash("利用者設定を読み込み中です...");
		Office office=frame2.office;
		DataBase db = frame2.db;
		ArrayList<User>users = frame2.users;

		users.clear();
		db.rowNoHash = new Hashtable<String,Integer>();
		//年度は4月始まり
		int yearForContractUpdate = salaryYear;
		// The fiscal year starts in April. Salary month 2019-2 gives 2018, 2019-4 gives 2019.
		if(salaryMonth<4) {
			yearForContractUpdate -=1;
		}
		// Month and day are not zero-padded, so 2019 and 4 give "2019-4-1". This string is
		// compared to 年月 in three joins.
		String dateForServiceUpdate ="" + salaryYear + "-" + salaryMonth + "-" + 1;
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
			// The outer result set lives on db.s. Every nested query below opens its own Statement
			// from db.con, because a second query on db.s would close this result set.
			rs = db.s.executeQuery(sql);
			int rowNo=0;
			while (rs.next()){
				int oldRowNo = rs.getInt("行番号");
				String eName = rs.getString("氏名");
				String eCity = rs.getString("都道府県");
				String eCity1 = rs.getString("市町村");

				int eIncomeType = rs.getInt("所得区分");
				long no = rs.getLong("受給者証番号");
				int eCityNo = rs.getInt("市町村番号");
				// A hit means an earlier row already built this recipient, so this row goes to the
				// merge branch below.
				Integer userNo=(Integer)db.rowNoHash.get(Long.toString(no)+" "+Long.toString(eCityNo));
				User thisUser = null;
				if(userNo !=null){
					thisUser = users.get(userNo.intValue());
				}
				int eSyogaiKubun = rs.getInt("障害程度区分");
				int eDaikibo = rs.getInt("大規模住居減算");
				//現在の加算
				int eYakanCode1 = rs.getInt("夜間コード1");
				//更新加算
				int eSyogaiKubun1 = -1;//現在有効なコードがあるか調べる
				// Each update is taken only if its date passes afterThisMonth as false. Otherwise
				// the date is nulled and the value stays -1, meaning no change.
				Calendar eSyogaiKubun1Date = null;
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
				// 33 and 34 take their dates from the 宿泊型 table. A null start date makes setTime
				// throw, which lands in the catch that exits the program.
				if(eServiceSyuruiCode==34||eServiceSyuruiCode==33){
					eServiceStartDate.setTime( rs.getDate("サービス開始年月日1"));//宿泊型
				}else{
					eServiceStartDate.setTime( rs.getDate("サービス開始年月日"));
				}
				if(eServiceSyuruiCode==34||eServiceSyuruiCode==33){
					eServiceEnd = rs.getInt("サービス終了1");//宿泊型
					if(eServiceEnd == 1){
						eServiceEndDate =Calendar.getInstance();
						eServiceEndDate.setTime(rs.getDate("サービス終了年月日1"));
					}
				}else{
					// A non-宿泊型 end flag with no end date is read as not ended.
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

				Date eServiceSyuruiUpdateDateString = rs.getDate("サービス種類コード更新年月日");
				if(eServiceSyuruiUpdateDateString !=null){
					eServiceStartDate1 =Calendar.getInstance();
					eServiceStartDate1.setTime(eServiceSyuruiUpdateDateString);
					eServiceSyuruiCode1 = rs.getInt("サービス種類コード更新");//更新 サービス種類あり
					eServiceEnd1 = rs.getInt("サービス種類コード更新終了");//更新
					if(eServiceEnd1 == 1){
						eServiceEndDate1 =Calendar.getInstance();
						eServiceEndDate1.setTime( rs.getDate("サービス種類コード更新終了年月日"));
						//複数サービス利用者は両方とも終了済みなら除外する
						if (isMultiServiceUser(office,eServiceSyuruiCode,eServiceSyuruiCode1)) {
							if (eServiceEnd == 1) {
								boolean m1 = false;
								boolean m2 = false;
								Calendar m3 = (Calendar)eServiceEndDate.clone();
								if (office.is61364()){
									m3.add(Calendar.MONTH, 1);
								}
								if(beforeThisMonth(m3,salaryYear,salaryMonth)){
									m1 = true;
								}
								if(beforeThisMonth(eServiceEndDate1,salaryYear,salaryMonth)){
									m2 = true;
								}
								if (m1 && m2)continue;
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
				// value and clears the pending one. The dates arrive in ascending order, so the
				// last applicable row wins.
				if(thisUser !=null){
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
					if(eServiceStartDate1 !=null){
						if(isThisMonth(eServiceStartDate1,salaryYear,salaryMonth)){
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
							// Called after serviceSyuruiCode is replaced so the decision code
							// follows the new service.
							thisUser.setKetteiCode();
							thisUser.serviceSyuruiCode1=-1;
							thisUser.service1StartDate = eServiceStartDate1;
							thisUser.service1End=0;
							thisUser.service1EndDate = null;
						}
					}
					// Repeated rows skip the ended-user check and every other column, so only the
					// first row decides those.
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
					// eServiceEndDate is never null here: both paths above set it whenever
					// eServiceEnd is 1.
					Calendar m5 = (Calendar)eServiceEndDate.clone();
					if (eServiceSyuruiCode==61 || eServiceSyuruiCode ==63)m5.add(Calendar.MONTH, 1);
					if (eServiceSyuruiCode==33 || eServiceSyuruiCode ==34){
						m5.add(Calendar.DATE, 30);
					}
					if(beforeThisMonth(m5,salaryYear,salaryMonth) &&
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
				// Cloned so that the contract start and the service start never share one
				// Calendar.
				Calendar eKeiyakuStartDate=(Calendar)eServiceStartDate.clone();//契約開始年月日がなければサービス開始年月日

				Date eKeiyakuStartDateString = rs.getDate("契約開始年月日");
				if(eKeiyakuStartDateString !=null){
					eKeiyakuStartDate =Calendar.getInstance();
					eKeiyakuStartDate.setTime(eKeiyakuStartDateString);
				}
				if(eKeiyakuGensoku ==0){
					eKeiyakuRyou = rs.getInt("契約支給量");//原則が0の場合は存在
				}
				eKeiyakuNo = rs.getInt("契約番号");

				eKeiyakuEnd = rs.getInt("契約終了");
				Date eKeiyakuEndDateString = rs.getDate("契約終了年月日");
				// Likewise, a contract end flag without a date counts as no end.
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

				// These columns are read only for 33 and 34. Other services keep the defaults set
				// just above, with yakan flags true and codes 0.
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
					// A stored rent of 0 falls back to the office rent.
					if(eYachin==0){
						eYachin = office.yachin;
					}
					eYakanCode2 = rs.getInt("夜間コード2");
					eYakanCode3 = rs.getInt("夜間コード3");


					// A code the office does not use becomes 0, and then a default is picked from
					// office.kasans in the fixed order below. If nothing matches, the code stays
					// 0.
					if(!office.kasans.contains(eYakanCode1)){//事業所で使わない加算は0
						eYakanCode1 = 0;
					}
					if(!office.kasans.contains(eYakanCode2)){//事業所で使わない加算は0
						eYakanCode2 = 0;
					}
					if(!office.kasans.contains(eYakanCode3)){//事業所で使わない加算は0
						eYakanCode3 = 0;
					}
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
					if(eYakanCode2==0){
						for(int i=0;i<9;i++)
							if(office.kasans.contains(335630+i)){
								eYakanCode2 = 335630+i;
								break;
							}
					}
					if(eYakanCode3==0){
						if(office.kasans.contains(335640))eYakanCode3 = 335640;
					}
				}

			// Read for every service type, not only 33 and 34.
			Date eKankei1Date = rs.getDate("入所中算定日1");
			Date eKankei2Date = rs.getDate("入所中算定日2");
			Date eTaisyoDate = rs.getDate("退所後算定日");
				if(eKankei1Date !=null){
					eNyuusyo1 = Calendar.getInstance();
					eNyuusyo1.setTime(eKankei1Date);
				}
				if(eKankei2Date !=null){
					eNyuusyo2 = Calendar.getInstance();
					eNyuusyo2.setTime(eKankei2Date);
				}
				if(eTaisyoDate !=null){
					eTaisyo = Calendar.getInstance();
					eTaisyo.setTime(eTaisyoDate);
				}

			Calendar eKankei1h30 = null;
			Calendar eKankei2h30 = null;
			Calendar eKasan1h30 = null;
			boolean eZaitaku = false;
			// From April 2018 the per-month H30 tables (joined on 年月) are used; before that, the
			// per-fiscal-year tables (joined on 年度). Both fill the same fields. 在宅利用者 and 利用者加算H30
			// are only read from April 2018 on.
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
			    int nn = rs.getInt("在宅利用者");
			    if(nn > 0){
			    	eZaitaku = true;
			    }
			}else{//2018年以前の通常処理
				Date eKankei1Date30 = rs.getDate("関係機関連携1");
				if(eKankei1Date30 !=null){
					eKankei1h30 = Calendar.getInstance();
					eKankei1h30.setTime(eKankei1Date30);
				}
				Date eKankei2Date30 = rs.getDate("関係機関連携2");
				if(eKankei2Date30 !=null){
					eKankei2h30 = Calendar.getInstance();
					eKankei2h30.setTime(eKankei2Date30);
				}
				//その他のh30はnullのままにかえす
			}

				// getInt returns 0 for SQL NULL, so a missing join row reads as 0, or as false for
				// the flag columns.
				int eTanki	= rs.getInt("短期入所");
				int eKitakuJien	= rs.getInt("帰宅時支援加算");
				boolean eRehabili=false;
				eRehabili = rs.getInt("リハビリテーション加算")==1;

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

				// 0 means no stored decision code, so one is derived from service type, 重症心身障害児
				// and 短期入所.
				if(eKetteiCode==0){
					eKetteiCode = getKetteiCode(eServiceSyuruiCode, eJyuushouKubun, eTanki);
				}
				boolean eKeikaku=false;
				boolean eTokubetuTiiki=false;
				int eKeikakuGensan = 0;
				// Plan-support columns count only for offices offering 52 or 55; otherwise they
				// stay false and 0.
				if (frame2.office.syuruis.contains(52) || frame2.office.syuruis.contains(55)){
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

				long[] eJougenOtherJigyosyoNo=new long[jougenNum];
				String[] eJougenOtherJigyosyoName=new String[jougenNum];
				// 上限額管理 2 loads up to jougenNum other offices, reading R01 in 項番 order and falling
				// back to V41 when R01 has no rows. Unfilled slots stay 0 and null.
				if(eJougenKubun==2){
					Statement jouS=db.con.createStatement();
					String jSql = "SELECT * FROM 上限額被管理事業所テーブルR01 WHERE 受給者証番号="+no+" AND 市町村番号="+eCityNo+" ORDER BY 項番";
					ResultSet jRs=jouS.executeQuery(jSql);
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
				// Contract number 0 is stored as 1.
				if(eKeiyakuNo ==0){
					eKeiyakuNo=1;//契約番号0は1として扱う
				}
				User u2 = new User(no, eName, eCity, eCity1, eCityNo,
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

				// 重症心身障害児 1 sets juusyouSinsin and 2 sets nantyou; any other value sets neither.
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
				u2.kasanH30 = eKasan1h30 != null;
				u2.kasanH30Date = eKasan1h30;
				u2.zaitaku = eZaitaku;
				u2.tanki   = eTanki;
				u2.kitakujisien=eKitakuJien;
				users.add(u2);

				// rowNo is incremented only for users actually added, so it always equals the
				// index in users. The table's 行番号 is then rewritten to this 0-based contiguous
				// order, and ORDER BY 行番号 keeps the same order on the next load.
				db.rowNoHash.put(Long.toString(no)+" "+Long.toString(eCityNo), rowNo);
				if(oldRowNo != rowNo){
					updateRowNo(db,u2,rowNo);
				}
				rowNo ++;
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		//非初期加算
		try{
			for(User u:users){
				Calendar hi = (Calendar)u.serviceStartDate.clone();
				hi.add(Calendar.DATE, 30);
				Calendar m2 = Calendar.getInstance();
				m2.set(Calendar.YEAR,salaryYear);
				m2.set(Calendar.MONTH,salaryMonth-1);
				m2.set(Calendar.DATE, 1);
				if(m2.before(hi)){
					//30日以内の利用者
					String sql3 = "'" + u.serviceStartDate.get(Calendar.YEAR) + "-"
					+ (u.serviceStartDate.get(Calendar.MONTH)+1) + "-"
					+ (u.serviceStartDate.get(Calendar.DATE)) + "'";
					String sql4 =
						"SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + u.no + " AND"
						+ " 市町村番号=" + u.cityNo + " AND サービス開始年月日=" + sql3;
					Statement s3 = db.con.createStatement();
					ResultSet rs2 = s3.executeQuery(sql4);
					if(rs2.next()){
						u.noSyoki = true;
					}
					rs2.close();
					s3.close();
				}
				// service1StartDate is non-null whenever serviceSyuruiCode1 is positive, because
				// both are set together above.
				if (u.serviceSyuruiCode1 > 0){
					hi = (Calendar)u.service1StartDate.clone();
					hi.add(Calendar.DATE, 30);
					m2 = Calendar.getInstance();
					m2.set(Calendar.YEAR,salaryYear);
					m2.set(Calendar.MONTH,salaryMonth-1);
					m2.set(Calendar.DATE, 1);
					if(m2.before(hi)){
						//30日以内の利用者
						String sql3 = "'" + u.service1StartDate.get(Calendar.YEAR) + "-"
						+ (u.service1StartDate.get(Calendar.MONTH)+1) + "-"
						+ (u.service1StartDate.get(Calendar.DATE)) + "'";
						String sql4 =
							"SELECT * FROM 非初期加算テーブル WHERE 受給者証番号=" + u.no + " AND"
							+ " 市町村番号=" + u.cityNo + " AND サービス開始年月日=" + sql3;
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
			e.printStackTrace();
		}

		//全利用者を選択状態にする
		frame2.selectUsers = new ArrayList<Boolean>(users.size());
		for(int i=0;i<users.size();i++){
			frame2.selectUsers.add(Boolean.valueOf(true));
		}
	}

	/**
	 * Sets 行番号 for one recipient. Returns 0 on success, or -1 after printing the trace and the
	 * SQL.
	 */
	static int updateRowNo(DataBase db,User u,int in){
		String where = " WHERE 受給者証番号=" + u.no + " AND" + " 市町村番号=" + u.cityNo;
		String sqln =
			"UPDATE 利用者テーブルV41"
				+ " SET 行番号=" + in + where;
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
}
