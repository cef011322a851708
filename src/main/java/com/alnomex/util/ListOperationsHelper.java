package com.alnomex.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Comparisons of lists.
 */
public final class ListOperationsHelper {

    private ListOperationsHelper() {
    }

    /** Whether both lists hold the same elements as often, in any order. */
    public static <T extends Comparable<? super T>> boolean compareList(final List<T> pFirst, final List<T> pSecond) {
        if (pFirst.size() != pSecond.size()) {
            return false;
        }
        final List<T> lFirst = new ArrayList<>(pFirst);
        final List<T> lSecond = new ArrayList<>(pSecond);
        Collections.sort(lFirst);
        Collections.sort(lSecond);
        return lFirst.equals(lSecond);
    }
}
