/*
 * Orders express companies by their letter with String.compareTo, so "A" sorts before "B". Both
 * arguments are cast to ExpressCompany, so the comparator only accepts that type.
 */
package com.valratra.main;

import com.valratra.bean.ExpressCompany;

import java.util.Comparator;

class ExpressCompanyComparator implements Comparator {
    final MyAddrBookActivity activity;

    ExpressCompanyComparator(MyAddrBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ExpressCompany company1 = (ExpressCompany) object1;
        ExpressCompany company2 = (ExpressCompany) object2;
        return compareCompanies(company1, company2);
    }

    public int compareCompanies(ExpressCompany company1, ExpressCompany company2) {
        return company1.getLetter().compareTo(company2.getLetter());
    }
}
