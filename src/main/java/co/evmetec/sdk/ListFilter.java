/*
 * Returns a new list of the elements for which the predicate is true, in their original order. The
 * input list is not changed.
 */
package co.evmetec.sdk;

import predicate.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ListFilter<T> {
    private final Predicate<T> predicate;

    public ListFilter(Predicate<T> predicate) {
        this.predicate = predicate;
    }

    public List<T> filter(List<T> originList) {
        List<T> filteredList = new ArrayList<>();

        // A null list throws NullPointerException.
        for (T t : originList) {
            if (predicate.evaluate(t))
                filteredList.add(t);
        }
        return filteredList;
    }
}
