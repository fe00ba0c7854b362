/*
 * Builds a fixed table of 61 courier company models, keyed by short lowercase codes, in a static
 * block that runs once when the class loads. Lookups by code fetch one model from the map and
 * return one of its attributes, or null when the code is absent. The reverse lookup by display
 * name instead walks every entry. The conversion method copies a model's getters into an
 * ExpressCompany and turns its "Y"/"N" flag into a boolean. All methods read the shared public
 * map, so anything another class puts into or removes from it changes their results.
 */
package com.valratra.courier;

import com.valratra.bean.ExpressCompany;
import com.valratra.bean.ExpressCompanyModel;

import java.util.HashMap;
import java.util.Map;

public class ExpressCompanyRegistry {
    /**
     * Only the reference is final, so callers can still add or remove entries. The raw HashMap
     * constructor compiles with an unchecked warning but is typed by the declaration. Iteration
     * order is unrelated to the order of the puts below.
     */
    public static final HashMap<String, ExpressCompanyModel> companies = new HashMap();

    static {
        // In each put the key is repeated as the second and third constructor arguments. A new
        // entry should follow that pattern, and its key must differ from the others, because a
        // repeated key silently replaces the earlier model. The seventh argument is "Y" for only
        // six entries, including this one; every other entry has "N". The last argument is a
        // six-digit hex colour string.
        companies.put("ems", new ExpressCompanyModel("EMS\u5feb\u9012", "ems", "ems", "11183", "http://www.ems.com.cn", "E", "Y", "#005bac"));
        companies.put("shentong", new ExpressCompanyModel("\u7533\u901a\u5feb\u9012", "shentong", "shentong", "400-889-5543", "http://www.sto.cn", "S", "N", "#f49a10"));
        companies.put("yuantong", new ExpressCompanyModel("\u5706\u901a\u5feb\u9012", "yuantong", "yuantong", "021-69777888", "http://www.yto.net.cn", "Y", "Y", "#5b2267"));
        companies.put("zhongtong", new ExpressCompanyModel("\u4e2d\u901a\u5feb\u9012", "zhongtong", "zhongtong", "400-827-0270", "http://www.zto.cn", "Z", "Y", "#0d6aad"));
        companies.put("huitong", new ExpressCompanyModel("\u6c47\u901a\u5feb\u9012", "huitong", "huitong", "4009-565656", "http://www.htky365.com", "H", "N", "#c71f26"));
        companies.put("tiantian", new ExpressCompanyModel("\u5929\u5929\u5feb\u9012", "tiantian", "tiantian", "400-188-8888", "http://www.ttkdex.com", "T", "N", "#00afec"));
        companies.put("yunda", new ExpressCompanyModel("\u97f5\u8fbe\u5feb\u9012", "yunda", "yunda", "400-821-6789", "http://www.yundaex.com", "Y", "Y", "#ffcb07"));
        companies.put("shunfeng", new ExpressCompanyModel("\u987a\u4e30\u901f\u8fd0", "shunfeng", "shunfeng", "4008-111-111", "http://www.sf-express.com", "S", "Y", "#000000"));
        companies.put("zhaijisong", new ExpressCompanyModel("\u5b85\u6025\u9001", "zhaijisong", "zhaijisong", "400-6789-000", "http://www.zjs.com.cn", "Z", "Y", "#199c7e"));
        companies.put("guotong", new ExpressCompanyModel("\u56fd\u901a\u5feb\u9012", "guotong", "guotong", "400-111-1123", "http://www.gto365.com", "G", "N", "#9b2a19"));
        companies.put("pingyou", new ExpressCompanyModel("\u4e2d\u56fd\u90ae\u653f", "pingyou", "pingyou", "11185", "http://www.chinapost.com.cn", "P", "N", "#006a45"));
        companies.put("sure", new ExpressCompanyModel("\u901f\u5c14\u5feb\u9012", "sure", "sure", "400-882-2168", "http://www.sure56.com", "S", "N", "#47345c"));
        companies.put("kuaijie", new ExpressCompanyModel("\u5feb\u6377\u5feb\u9012", "kuaijie", "kuaijie", "020-22906295", "http://www.fastexpress.com.cn", "K", "N", "#3f0303"));
        companies.put("zhongtie", new ExpressCompanyModel("\u4e2d\u94c1\u5feb\u8fd0", "zhongtie", "zhongtie", "95572", "http://www.cre.cn", "Z", "N", "#212457"));
        // From here to the end of the block the keys run in alphabetical order. The fourteen
        // entries above do not, which has no effect on lookups since HashMap ignores insertion
        // order.
        companies.put("aae", new ExpressCompanyModel("AAE\u5feb\u9012", "aae", "aae", "400-6100-400", "http://cn.aaeweb.com", "A", "N", "#1100e6"));
        companies.put("anjie", new ExpressCompanyModel("\u5b89\u6377\u5feb\u9012", "anjie", "anjie", "400565656", "http://www.anjelex.com", "A", "N", "#f9dd61"));
        companies.put("anxinda", new ExpressCompanyModel("\u5b89\u4fe1\u8fbe\u5feb\u9012", "anxinda", "anxinda", "021-54224681", "http://www.anxinda.com", "A", "N", "#ed3535"));
        companies.put("chengguang", new ExpressCompanyModel("\u7a0b\u5149\u5feb\u9012", "chengguang", "chengguang", "006499482780", "http://www.flyway.co.nz", "C", "N", "#e78815"));
        companies.put("datian", new ExpressCompanyModel("\u5927\u7530\u7269\u6d41", "datian", "datian", "400-626-1166", "http://www.dtw.com.cn", "D", "N", "#1756a1"));
        companies.put("debang", new ExpressCompanyModel("\u5fb7\u90a6\u7269\u6d41", "debang", "debang", "400-830-5555", "http://www.deppon.com", "D", "N", "#373c64"));
        companies.put("dhl", new ExpressCompanyModel("DHL\u5feb\u9012", "dhl", "dhl", "800-810-8000", "http://www.cn.dhl.com", "D", "N", "#f5c61c"));
        companies.put("dpex", new ExpressCompanyModel("DPEX\u5feb\u9012", "dpex", "dpex", "021-64659883", "http://www.szdpex.com.cn", "D", "N", "#006498"));
        companies.put("dsu", new ExpressCompanyModel("D\u901f\u5feb\u9012", "dsu", "dsu", "0531-87927796", "http://www.d-exp.cn", "D", "N", "#ffff00"));
        companies.put("fedex", new ExpressCompanyModel("Fedex\u56fd\u9645", "fedex", "fedex", "400-886-1888", "http://fedex.com/cn", "F", "N", "#45217e"));
        // This entry repeats the colour of the entry above it, so colours do not identify a
        // company. The value "#4b79cd" alone appears on five entries.
        companies.put("fedexcn", new ExpressCompanyModel("Fedex\u56fd\u5185", "fedexcn", "fedexcn", "400-889-1888", "http://cndxp.apac.fedex.com", "F", "N", "#45217e"));
        companies.put("feihang", new ExpressCompanyModel("\u539f\u98de\u822a\u7269\u6d41", "feihang", "feihang", "0755-29778899", "http://www.yfhex.com", "Y", "N", "#e67816"));
        companies.put("fengda", new ExpressCompanyModel("\u4e30\u8fbe\u901f\u9012", "fengda", "fengda", "400-113-6666", "http://www.fd168.com.cn", "F", "N", "#004749"));
        companies.put("fkd", new ExpressCompanyModel("\u98de\u5eb7\u8fbe\u5feb\u9012", "fkd", "fkd", "010-84223376", "http://www.fkd.com.cn", "F", "N", "#c90000"));
        companies.put("fkdex", new ExpressCompanyModel("\u98de\u5feb\u8fbe\u5feb\u9012", "fkdex", "fkdex", "400-716-6666", "http://www.fkdex.com", "F", "N", "#4b79cd"));
        companies.put("huayu", new ExpressCompanyModel("\u5929\u5730\u534e\u5b87\u7269\u6d41", "huayu", "huayu", "400-808-6666", "http://www.hoau.net", "T", "N", "#e66f17"));
        companies.put("jiaji", new ExpressCompanyModel("\u4f73\u5409\u5feb\u8fd0", "jiaji", "jiaji", "400-820-5566", "http://www.jiaji.com", "J", "N", "#e70011"));
        companies.put("jiayi", new ExpressCompanyModel("\u4f73\u6021\u7269\u6d41", "jiayi", "jiayi", "400-631-9999", "http://www.jiayi56.com", "J", "N", "#007440"));
        companies.put("jiayunmei", new ExpressCompanyModel("\u52a0\u8fd0\u7f8e\u5feb\u9012", "jiayunmei", "jiayunmei", "0769-85515555", "http://www.tms56.com", "J", "N", "#000000"));
        companies.put("jinyue", new ExpressCompanyModel("\u664b\u8d8a\u5feb\u9012", "jinyue", "jinyue", "+886-2-2501-6988", "http://www.byondex.com", "J", "N", "#006498"));
        companies.put("lianhaotong", new ExpressCompanyModel("\u8054\u660a\u901a\u5feb\u9012", "lianhaotong", "lianhaotong", "0769-88620000", "http://www.lhtex.com.cn", "L", "N", "#4b79cd"));
        companies.put("longbang", new ExpressCompanyModel("\u9f99\u90a6\u5feb\u9012", "longbang", "longbang", "0769-88921111", "http://www.lbex.com.cn", "L", "N", "#1cef88"));
        companies.put("minghang", new ExpressCompanyModel("\u6c11\u822a\u5feb\u9012", "minghang", "minghang", "4008-17-4008", "http://www.cae.com.cn", "M", "N", "#3100b0"));
        companies.put("nengda", new ExpressCompanyModel("\u80fd\u8fbe\u901f\u9012", "nengda", "nengda", "021-60739320", "http://www.nd56.com", "N", "N", "#26128a"));
        companies.put("ocs", new ExpressCompanyModel("OCS\u56fd\u9645\u5feb\u9012", "ocs", "ocs", "400-1188-588", "http://www.ocs.co.jp", "O", "N", "#4b79cd"));
        companies.put("quanchen", new ExpressCompanyModel("\u5168\u6668\u5feb\u9012", "quanchen", "quanchen", "0769-89033666", "http://www.qckd.net", "Q", "N", "#1c1f88"));
        companies.put("quanfeng", new ExpressCompanyModel("\u5168\u5cf0\u5feb\u9012", "quanfeng", "quanfeng", "4001-000-001", "http://www.qfkd.com.cn", "Q", "N", "#ef4621"));
        companies.put("quanritong", new ExpressCompanyModel("\u5168\u65e5\u901a\u5feb\u9012", "quanritong", "quanritong", "020-86298999", "http://www.at-express.com", "Q", "N", "#dc271a"));
        companies.put("quanyi", new ExpressCompanyModel("\u5168\u4e00\u5feb\u9012", "quanyi", "quanyi", "400-663-1111", "http://www.unitop-apex.com", "Q", "N", "#3c395d"));
        companies.put("rufeng", new ExpressCompanyModel("\u5982\u98ce\u8fbe\u5feb\u9012", "rufeng", "rufeng", "400-010-6660", "http://www.rufengda.com", "R", "N", "#cea672"));
        companies.put("shengfeng", new ExpressCompanyModel("\u76db\u4e30\u7269\u6d41", "shengfeng", "shengfeng", "0591-83621111", "http://www.sfwl.com.cn", "S", "N", "#39191e"));
        companies.put("shenghui", new ExpressCompanyModel("\u76db\u8f89\u7269\u6d41", "shenghui", "shenghui", "4008-222-222", "http://www.shenghui56.com", "S", "N", "#4b79cd"));
        companies.put("tnt", new ExpressCompanyModel("TNT\u56fd\u9645\u5feb\u9012", "tnt", "tnt", "800-820-9868", "http://www.tnt.com.cn", "T", "N", "#ec641a"));
        companies.put("ups", new ExpressCompanyModel("UPS\u56fd\u9645\u5feb\u9012", "ups", "ups", "400-820-8388", "http://www.ups.com/cn", "U", "N", "#e1a700"));
        companies.put("wanjia", new ExpressCompanyModel("\u4e07\u5bb6\u7269\u6d41", "wanjia", "wanjia", "021-60448911", "http://www.shwj56.com", "W", "N", "#023d8d"));
        companies.put("xinbang", new ExpressCompanyModel("\u65b0\u90a6\u7269\u6d41", "xinbang", "xinbang", "4008-000-222", "http://www.xbwl.cn", "X", "N", "#15c6a4"));
        companies.put("xinfeihong", new ExpressCompanyModel("\u946b\u98de\u9e3f\u5feb\u9012", "xinfeihong", "xinfeihong", "021-69781999", "http://www.kuaidi100.com/all/xfh.shtml", "X", "N", "#4b79cd"));
        companies.put("xinfeng", new ExpressCompanyModel("\u4fe1\u4e30\u5feb\u9012", "xinfeng", "xinfeng", "4008-306-333", "http://www.xf-express.com.cn", "X", "N", "#006dbc"));
        companies.put("yafeng", new ExpressCompanyModel("\u4e9a\u98ce\u5feb\u9012", "yafeng", "yafeng", "400-628-0018", "http://www.broad-asia.net", "Y", "N", "#00469e"));
        companies.put("yibang", new ExpressCompanyModel("\u4e00\u90a6\u5feb\u9012", "yibang", "yibang", "4008-000-666", "http://www.ebon-express.com", "Y", "N", "#65ba2d"));
        companies.put("yousu", new ExpressCompanyModel("\u4f18\u901f\u5feb\u9012", "yousu", "yousu", "400-111-1119", "http://www.uc56.com", "Y", "N", "#004fa3"));
        companies.put("yuancheng", new ExpressCompanyModel("\u8fdc\u6210\u7269\u6d41", "yuancheng", "yuancheng", "400-820-1646", "http://www.ycgwl.com", "Y", "N", "#5f3539"));
        companies.put("yuanzhi", new ExpressCompanyModel("\u5143\u667a\u6377\u8bda", "yuanzhi", "yuanzhi", "400-081-2345", "http://www.yjkd.com", "Y", "N", "#7dca02"));
        companies.put("yuefeng", new ExpressCompanyModel("\u8d8a\u4e30\u7269\u6d41", "yuefeng", "yuefeng", "852-23909969", "http://www.yfexpress.com.hk", "Y", "N", "#e54f30"));
        companies.put("yuntong", new ExpressCompanyModel("\u8fd0\u901a\u4e2d\u6e2f\u7269\u6d41", "yuntong", "yuntong", "0769-81156999", "http://www.ytkd168.com", "Y", "N", "#4b79cd"));
        companies.put("ywfex", new ExpressCompanyModel("\u6e90\u4f1f\u4e30\u5feb\u9012", "ywfex", "ywfex", "400-601-2228", "http://www.ywfex.com", "Y", "N", "#0101fa"));
        // This telephone string is the same as the one on the "pingyou" entry, so telephone values
        // are not unique either.
        companies.put("zhongyou", new ExpressCompanyModel("\u4e2d\u90ae\u7269\u6d41", "zhongyou", "zhongyou", "11185", "http://www.cnpl.com.cn", "Z", "N", "#0e802c"));
    }

    /**
     * A single HashMap.get, so an unknown code such as "xyz" returns null and so does a null code,
     * since HashMap accepts a null key. Codes are case-sensitive: "EMS" misses while "ems" hits. A
     * null return means either a missing code or a model whose getName itself yields null.
     */
    public static final String getCompanyName(String companyCode) {
        ExpressCompanyModel company = companies.get(companyCode);
        return company != null ? company.getName() : null;
    }

    /**
     * Same lookup path as getCompanyName, returning the model's getBgColor instead. Because
     * colours repeat across entries, the result cannot be mapped back to a single code.
     */
    public static final String getCompanyColor(String companyCode) {
        ExpressCompanyModel company = companies.get(companyCode);
        return company != null ? company.getBgColor() : null;
    }

    /**
     * Reverse of getCompanyName: it compares the argument with every stored model's getName using
     * exact, case-sensitive equality, and returns null when nothing matches. A null companyName
     * throws NullPointerException on the first entry, because equals is called on the argument.
     */
    public static final ExpressCompanyModel findCompanyByName(String companyName) {
        // Starts at null so that a scan with no match returns null rather than a stale value.
        ExpressCompanyModel result = null;
        // Visits all 61 entries, an O(n) scan, unlike the constant-time lookups by code.
        for (Map.Entry<String, ExpressCompanyModel> entry : companies.entrySet()) {
            ExpressCompanyModel value = entry.getValue();
            // There is no break after a match, so the loop keeps going to the end. If two models
            // share a display name, the one visited last wins, and that depends on HashMap
            // iteration order rather than on the order of the puts.
            if (companyName.equals(value.getName())) {
                result = value;
            }
        }
        // Returns the last matching model found, or null if no entry matched.
        return result;
    }

    /**
     * Copies six string getters straight into the ExpressCompany constructor in the order shown;
     * the background colour is not carried over. A null model throws NullPointerException on the
     * first getter.
     */
    public static final ExpressCompany toExpressCompany(ExpressCompanyModel model) {
        // "Y".equals(...) gives true only for exactly "Y". "N", "y", an empty string or a null
        // flag all give false, and a null flag cannot throw because equals is called on the
        // literal. For the "ems" entry, whose seventh argument is "Y", the last constructor
        // argument becomes true.
        return new ExpressCompany(
            model.getName(), model.getCode(), model.getLogoimg(),
            model.getTelephone(), model.getWebsite(), model.getLetter(),
            "Y".equals(model.getIscollection())
        );
    }
}
