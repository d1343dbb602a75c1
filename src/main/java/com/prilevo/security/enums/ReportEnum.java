/*
 * Thirteen constants, each pairing a four-digit code string from "1001" to "1013" with a Chinese
 * category label. Lookups scan values() in declaration order, matching either the code or the
 * label exactly.
 */
package com.prilevo.security.enums;

public enum ReportEnum {
	ONE("1001","金融类"),
	TWO("1002","房产类"),
	THREE("1003","保险类"),
	FOUR("1004","证券类"),
	FIVE("1005","教育培训类"),
	SIX("1006","理财贷款类"),
	SEVEN("1007","招聘类"),
	EIGHT("1008","股票类"),
	NINE("1009","卫生保健类"),
	TEN("1010","旅游类"),
	ELEVEN("1011","网购类"),
	TWELVE("1012","食药类"),
	THIRTEEN("1013","违规催收");
	
	private String code;
	private String desc;
	private ReportEnum(String code,String desc){
		this.code=code;
		this.desc=desc;
	}
	public String getCode() {
		return code;
	}
	/**
	 * Enum constants are singletons, so setCode and setDesc change the value every caller sees,
	 * including later parse, parseDesc and belong calls.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Returns the first constant whose code equals the argument, or null when none matches; a null
	 * argument never matches because equals is called on the stored code.
	 */
	public static ReportEnum parse(String code) {
        for (ReportEnum re : ReportEnum.values()) {
            if (re.getCode().equals(code)) {
                return re;
            }
        }
        return null;
    }

    /**
     * Same scan as parse but compares the label, so only an exact string match such as "违规催收"
     * finds THIRTEEN.
     */
    public static ReportEnum parseDesc(String desc) {
        for (ReportEnum re : ReportEnum.values()) {
            if (re.getDesc().equals(desc)) {
                return re;
            }
        }
        return null;
    }

    /**
     * Reports only whether some code matches, e.g. "1013" gives true and "1014" gives false.
     */
    public static boolean belong(String code) {
        boolean belongs = false;
        for (ReportEnum re : values()) {
            if (re.getCode().equals(code)) {
                belongs = true;
                break;
            }
        }
        return belongs;
    }
	

}
