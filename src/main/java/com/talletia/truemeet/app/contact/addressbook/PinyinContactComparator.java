/*
 * Applies the same ordering to CommonContact objects: entries with a letter index come before
 * every "#" entry. Two letter entries compare by sortKey and two "#" entries compare by
 * contactName.
 */
package com.talletia.truemeet.app.contact.addressbook;

import com.talletia.truemeet.app.bean.CommonContact;

import java.util.Comparator;

public class PinyinContactComparator implements Comparator<CommonContact> {
    private String TAG = "PinyinComparator";

    @Override
    public int compare(CommonContact first, CommonContact second) {
        if (second.sortLetters.equals("#")) {
            if (!first.sortLetters.equals("#")) {
                return -1;
            }
        } else if (!first.sortLetters.equals("#")) {
            return sortUp(first, second);
        } else {
            if (!second.sortLetters.equals("#")) {
                return 1;
            }
        }
        // Reached only when both contacts are under "#".
        return first.contactName.compareTo(second.contactName);
    }

    private int sortUp(CommonContact first, CommonContact second) {
        // Case-sensitive comparison by UTF-16 code unit, so keys must share one case to sort
        // alphabetically.
        return first.sortKey.compareTo(second.sortKey);
    }
}
