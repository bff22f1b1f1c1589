/*
 * BeanComparator orders SortModel items by their sortLetters string. Null letters go first, "@"
 * ranks before every other value, "#" ranks after every other value, and the rest compare
 * lexicographically.
 */
package com.rensarel.smarttradetwo.sortlistviewtwo;

import android.util.Log;

import java.util.Comparator;

public class BeanComparator implements Comparator<SortModel> {


    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Writes an error-level log entry on every single comparison.
        Log.e("a", o1.getSortLetters() + "()()()()()()()(+++++++++++++++++++++++++++++++++++++++++++++++++++++++\n");

        if (o1.getSortLetters() == null || o2.getSortLetters() == null) {
            // Both null gives 0; only o1 null gives -1; only o2 null gives 1.
            return o1.getSortLetters() == null ? (o2.getSortLetters() == null ? 0 : -1) : 1;
        } else if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
