/*
 * Builds two static collections on first request and returns that same instance on every later
 * call: a list of the twelve phone keypad symbols and a map from the thirteen report codes to the
 * labels ReportEnum also holds. The returned collections are mutable, so a caller that adds or
 * removes entries changes what all later callers receive.
 */
package com.prilevo.security.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportTypeSet {

    /**
     * Lazily built caches; the getters are synchronized, so a second thread waits until they are
     * filled.
     */
    private static Map<String,String> REPORTLOCALTYPES=null;
    /**
     * Null until getPhones first runs; only that method assigns it.
     */
    private static List<String> phones=null;
    /**
     * Order is 1 to 9, then *, 0 and #, i.e. row by row as on a keypad, twelve entries in all.
     */
    public static synchronized List<String> getPhones(){
    	if(phones==null){
    		phones=new ArrayList<String>();
    		phones.add("1");
    		phones.add("2");
    		phones.add("3");
    		phones.add("4");
    		phones.add("5");
    		phones.add("6");
    		phones.add("7");
    		phones.add("8");
    		phones.add("9");
    		phones.add("*");
    		phones.add("0");
    		phones.add("#");
    	}
    	return phones;
    }
    /**
     * Keys "1001" to "1013" map to the same labels as ReportEnum's desc values; being a HashMap,
     * its iteration order need not follow the codes.
     */
    public static synchronized Map<String,String> getReportLocalTypes(){
    	if(REPORTLOCALTYPES==null){
    		REPORTLOCALTYPES=new HashMap<String, String>();
    		REPORTLOCALTYPES.put("1001","金融类");
    		REPORTLOCALTYPES.put("1002","房产类");
    		REPORTLOCALTYPES.put("1003","保险类");
    		REPORTLOCALTYPES.put("1004","证券类");
    		REPORTLOCALTYPES.put("1005","教育培训类");
    		REPORTLOCALTYPES.put("1006","理财贷款类");
    		REPORTLOCALTYPES.put("1007","招聘类");
    		REPORTLOCALTYPES.put("1008","股票类");
    		REPORTLOCALTYPES.put("1009","卫生保健类");
    		REPORTLOCALTYPES.put("1010","旅游类"); 
    		REPORTLOCALTYPES.put("1011","网购类");
    		REPORTLOCALTYPES.put("1012","食药类");
    		REPORTLOCALTYPES.put("1013","违规催收");
    	}
        return REPORTLOCALTYPES;
    }

}
