/*
 * Holds office settings taken from properties: the service type codes offered, the kasan codes,
 * yachin, and the processing year and month. Each is... method tests one pair of codes in syuruis.
 * For example, is61364 is true for 63 and 64 together but false for 61 and 63.
 */
package brisara;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 事業所の設定。提供するサービス種類コード、使う加算コード、家賃と処理年月を持つ。
 */
public class Office {
	ArrayList<Integer> syuruis = new ArrayList<Integer>();//サービス種類コード
	ArrayList<Integer> kasans = new ArrayList<Integer>();//加算コード
	int yachin = 0;//家賃
	int year;//処理年
	int month;//処理月

	Office(Properties settings, int year, int month) {
		addCodes(syuruis, settings.getProperty("syuruis", ""));
		addCodes(kasans, settings.getProperty("kasans", ""));
		// A missing key gives 0, while text that is not a number throws NumberFormatException.
		yachin = Integer.parseInt(settings.getProperty("yachin", "0").trim());
		this.year = year;
		this.month = month;
	}

	//カンマ区切りのコードを加える
	static void addCodes(ArrayList<Integer> list, String codes) {
		// Blank items are skipped, so "" adds nothing and " 22,,46" adds 22 and 46; any other
		// non-integer item throws.
		for (String code : codes.split(",")) {
			if (code.trim().length() > 0) list.add(Integer.valueOf(code.trim()));
		}
	}

	//22と46の両方を提供
	boolean is2246() {
		return syuruis.contains(22) && syuruis.contains(46);
	}

	//43と46の両方を提供
	boolean is4346() {
		return syuruis.contains(43) && syuruis.contains(46);
	}

	//61または63と64を提供
	boolean is61364() {
		return (syuruis.contains(61) || syuruis.contains(63)) && syuruis.contains(64);
	}

	//22または42と24を提供
	boolean is22424() {
		return (syuruis.contains(22) || syuruis.contains(42)) && syuruis.contains(24);
	}
}
