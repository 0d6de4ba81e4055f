/*
 * Orders address-book entries so that every entry filed under a letter comes before every entry
 * filed under "#". Two letter entries compare by their sort keys and two "#" entries compare by
 * name.
 */
package com.talletia.truemeet.app.contact.addressbook;

import java.util.Comparator;

public class PinyinComparator implements Comparator<LocalAddrBookContact> {
    private String TAG = "PinyinComparator";

    @Override
    public int compare(LocalAddrBookContact first, LocalAddrBookContact second) {
        if (second.getSortLetters().equals("#")) {
            if (!first.getSortLetters().equals("#")) {
                return -1;
            }
        } else if (!first.getSortLetters().equals("#")) {
            return sortUp(first, second);
        } else {
            if (!second.getSortLetters().equals("#")) {
                return 1;
            }
        }
        // Reached only when both entries are under "#".
        return first.getName().compareTo(second.getName());
    }

    private int sortUp(LocalAddrBookContact first, LocalAddrBookContact second) {
        // String.compareTo is case-sensitive; the loaders upper-case keys, so case does not split
        // the order.
        return first.getSortKeys().compareTo(second.getSortKeys());
    }
}
