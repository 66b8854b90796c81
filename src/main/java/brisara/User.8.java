package brisara;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Holds one service user's billing settings. Because it is Serializable, any added field must be
 * serializable or transient, or writing an instance fails.
 */
public class User implements Serializable{
    long no;
    String name;
    String kana;
    String parentName = "";
    String parentKana = "";
    String ken, city; // 保険者
    int cityNo; // 保険者
    int syotokuKubun; // 負担率
    int serviceSyuruiCode = 46;
    Calendar serviceStartDate;
    int serviceEnd = 0; // 0 = 継続中, 1 = 終了
    Calendar serviceEndDate;
	int serviceSyuruiCode1 = -1;
    Calendar service1StartDate = null;
    int service1End = 0; // 0 = 継続中, 1 = 終了
    Calendar service1EndDate;
    boolean noSyoki = false;
    boolean noSyoki1 = false;
    Calendar kankeiKikanRenkei1Date, kankeiKikanRenkei2Date; // 関係機関連携加算
    boolean tyoukikan = false; // 長期利用??
    boolean tiikiseikatu = false; // 地域生活指導??
    boolean seisinsyougai = false; // 精神障害者??
    boolean kyoudokoudou = false;
    int kitakujisien = 0; // 居宅時間
    boolean yakan1 = true, yakan2 = true, yakan3 = true; // 夜間等対応の体制加算実施なし
    int yakanCode1 = 0, yakanCode2 = 0, yakanCode3 = 0; // 夜間等対応の体制加算
    int yakanCode11 = -1; // 夜間等対応体制加算２
    Calendar yakanCode11Date;
    boolean tokubetusien = true;
    boolean kobetukeikaku = true;
    int chiikiKubun = 0; //　提供地域減算
    int shokuinhaiti = 0;
    int yachin = 0;
    int daikibo = 0; // 大規模加算
    int daikibo1 = -1;
    Calendar daikibo1Date;
    int keiyakuGensoku = 1; // 契約減算基準
    int keiyakuRyou = 0; // 契約減算量
    int keiyakuNo = 1;
    Calendar keiyakuStartDate;
    int keiyakuEnd = 0; // 0 = 継続中, 1 = 終了
    Calendar keiyakuEndDate;
    int keiyaku1Gensoku = 1; // 契約減算基準
    int keiyaku1Ryou = 0; // 契約減算量
    int keiyaku1No = 1;
    Calendar keiyaku1StartDate;
    int keiyaku1End = 0; // 0 = 継続中, 1 = 終了
    Calendar keiyaku1EndDate;
    int jougen = 0;
    long jougenNo = 0;
    String jougenName = "";
    boolean jougenHukuJidou = false;
    long[] jougenNos = new long[jougenNum];
    String[] jougenNames = new String[jougenNum];
    boolean rehabili = false;
    int ketteiCode = 461000;
    int syogaiKubun = 0; // 時間制限の障害区分による加算
    int syogaiKubun1 = -1; // 一時的な時間加算
    Calendar syogaiKubun1Date;
    int customJougen = 0;
    int tasiKeigen = 0;
    boolean keikaku = false;
    int keikakuGensan = 0;
    boolean tokubetutiiki = false;
    boolean hikoyou = false; // 特定事業所加算
    boolean juusyouSinsin = false;
    boolean nantyou = false;
    boolean kasanH30 = false;
    Calendar kasanH30Date;
    boolean zaitaku = false;
    int tanki = 0;

    public User(long no, String name, String ken, String city, int cityNo, int syotokuKubun, int serviceSyuruiCode, Calendar serviceStartDate
            , Calendar serviceEndDate, Calendar keiyakuStartDate, Calendar keiyakuEndDate, int keiyakuRyou, int keiyakuNo, int jougen, long jougenNo, String jougenName
            , long[] jougenNos, String[] jougenNames) {
        update(no, name, ken, city, cityNo, syotokuKubun, serviceSyuruiCode, serviceStartDate, serviceEndDate, keiyakuStartDate, keiyakuEndDate, keiyakuRyou, keiyakuNo, jougen, jougenNo, jougenName, jougenNos, jougenNames);
    }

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
        // serviceEnd is 1 only when an end date is given. With null it is 0 and serviceEndDate is
        // not assigned.
        if (serviceEndDate ==null){
            serviceEnd = 0;
        } else {
            serviceEnd =1;
            this.serviceEndDate = serviceEndDate;
        }
        
        this.keiyakuStartDate = keiyakuStartDate;
        // The contract end follows the same rule.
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
        // The arrays are stored by reference and not copied, so later changes by the caller show
        // up here.
        this.jougenNos = jougenNos;
        this.jougenNames = jougenNames;
        // Reads this object's current juusyouSinsin, nantyou and tanki, so the code matches them
        // only if they are set before this runs.
        setKetteiCode();
    }
    
    /**
     * Copies every setting from user. Calendar and array fields are then shared with user by
     * reference.
     */
    void update(User user) {
        update(user.no, user.name, user.ken, user.city, user.cityNo, user.syotokuKubun, user.serviceSyuruiCode, user.serviceStartDate, user.serviceEndDate, user.keiyakuStartDate, user.keiyakuEndDate, user.keiyakuRyou, user.keiyakuNo, user.jougen, user.jougenNo, user.jougenName, user.jougenNos, user.jougenNames);
        keiyakuGensoku = user.keiyakuGensoku;
        rehabili = user.rehabili;
        // This replaces the ketteiCode that update just derived from this object's old
        // juusyouSinsin, nantyou and tanki, so the result holds user's code even if it was set by
        // hand.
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
        // A serviceSyuruiCode1 of 0 or below keeps this object's own service1StartDate.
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
        
    /**
     * Returns the monthly upper limit for syotokuKubun, with month 1 to 12. An unknown kubun gives
     * -1.
     */
    int getJougen(int year, int month) {
        switch (syotokuKubun) {
            case 1:
                return 0;

            case 2:
            case 3:
                // True from April 2010 on. For example, 2010/3 gives 1500, while 2010/4 and 2011/1
                // give 0.
                if (year >= 2010 && (year != 2010 || month >= 4)) {
                    return 0;
                } else {
                    return 1500;
                }

            case 4:
                // These service codes get the lower limit. Code 24 gets it only with tanki 1.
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

    
    void setKetteiCode() {
        int kubun = 0;
        // juusyouSinsin wins over nantyou when both are set.
        if (juusyouSinsin) {
            kubun = 1;
        } else if (nantyou) {
            kubun = 2;
        }
        ketteiCode = getKetteiCode(serviceSyuruiCode, kubun, tanki);
    }

    /**
     * The code is syuruiCode*10000 plus a suffix that defaults to 1000. For example, 46 gives
     * 461000, 24 with tanki 1 gives 244000, 61 gives 613000 with kubun 1 and 612000 with kubun 2,
     * and 63 with kubun 1 gives 632000.
     */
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

    /**
     * month is 1 to 12. Calendar.MONTH counts from 0, hence the +1. The day is ignored, and
     * calendar must not be null.
     */
    static boolean isThisMonth(Calendar calendar, int year, int month) {
        if (calendar.get(Calendar.YEAR) == year
                && calendar.get(Calendar.MONTH) + 1 == month) {
            return true;
        }
        return false;
    }
    
    /**
     * The same month does not count as after; only a later month or year does.
     */
    static boolean afterThisMonth(Calendar calendar, int year, int month) {
        if ((calendar.get(Calendar.YEAR) > year)
                || (calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) + 1 > month)) {
            return true;
        }
        return false;
    }

    static boolean beforeThisMonth(Calendar calendar, int year, int month) {
        if ((calendar.get(Calendar.YEAR) < year)
                || (calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) + 1 < month)) {
            return true;
        }
        return false;
    }

    boolean isMultiServiceUser(Office office) {
        return isMultiServiceUser(office, this);
    }

    static boolean isMultiServiceUser(Office office, User user) {
        return isMultiServiceUser(office, user.serviceSyuruiCode, user.serviceSyuruiCode1);
    }

    /**
     * Each pairing counts only when the office allows it, with the main code first and code1
     * second. The reverse order never matches.
     */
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

    boolean is22424User(Office office) {
        return office.is22424() && (serviceSyuruiCode == 22 || serviceSyuruiCode == 42)
                && serviceSyuruiCode1 == 24;
    }

    /**
     * Returns -1 when the user is not in a multi-service pairing or no check applies. Otherwise it
     * returns 1 for a condition on the main service and 0 for service1.
     */
    int chkEndedBefore(int year, int month,int day, Office office) {
        if (!isMultiServiceUser(office)) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();

        // 事前処理
        cal.clear();
        // Only one end check runs. If serviceEnd is 1, service1End is not looked at, even when the
        // first comparison fails.
        if (serviceEnd == 1) {
            if (office.is61364()) {
                // For is61364 offices the date is moved back one month. Calendar is lenient, so
                // month 1 gives field value -1, which is December of the year before.
                cal.set(year, month - 2, day);
            } else {
                cal.set(year, month - 1, day);
            }
            // compareTo above 0 means the given date is strictly after the end date; the end date
            // itself does not count.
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
        // The service that starts later decides. A date before its start gives that service's
        // result. Equal starts take the main-service branch.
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
