/*
 * Turns a lowercase courier code into the name shown to users, using one stateless static lookup
 * that checks the code against each known value in turn.
 */
package com.valratra.main.common;

/**
 * The class holds no state, so callers use the static method directly.
 */
public final class CourierNames {
    // Maps a courier code to its display name; unknown codes are returned unchanged.
    public static final String getCompanyName(String str) {
        // A null code skips every check and falls through to the final return, so null comes back
        // as null.
        if (str != null) {
            // Matching uses equals, so it is case-sensitive and exact: "EMS" or " ems" matches
            // nothing and is returned unchanged.
            if (str.equals("ems")) {
                return "EMS";
            }
            if (str.equals("shentong")) {
                return "申通";
            }
            if (str.equals("yuantong")) {
                return "圆通";
            }
            if (str.equals("zhongtong")) {
                return "中通";
            }
            if (str.equals("huitong")) {
                return "汇通";
            }
            if (str.equals("tiantian")) {
                return "天天";
            }
            if (str.equals("yunda")) {
                return "韵达";
            }
            if (str.equals("shunfeng")) {
                return "顺丰";
            }
            if (str.equals("zhaijisong")) {
                return "宅急送";
            }
            if (str.equals("cces")) {
                return "CCES";
            }
            if (str.equals("pingyou")) {
                return "邮政";
            }
            if (str.equals("xingchen")) {
                return "星晨";
            }
            if (str.equals("sure")) {
                return "速尔";
            }
            if (str.equals("zhongtie")) {
                return "中铁";
            }
            if (str.equals("dhl")) {
                return "DHL";
            }
            if (str.equals("fedexcn")) {
                return "Fedex";
            }
            // This code and the one above give the same display name, so a name cannot be mapped
            // back to a single code.
            if (str.equals("fedex")) {
                return "Fedex";
            }
            if (str.equals("quanfeng")) {
                return "全峰";
            }
            if (str.equals("quanritong")) {
                return "全日通";
            }
            if (str.equals("rufeng")) {
                return "如风达";
            }
            if (str.equals("ups")) {
                return "UPS";
            }
            if (str.equals("tnt")) {
                return "TNT";
            }
            if (str.equals("yousu")) {
                return "优速";
            }
            if (str.equals("zhongyou")) {
                return "中邮";
            }
            if (str.equals("wanjia")) {
                return "万家";
            }
        }
        // Reached for null and for any code not listed; for example "abc" returns "abc".
        return str;
    }
}
