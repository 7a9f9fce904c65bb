package io.oblevik.runtime.distinct;

import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.output.ParamValueImpl;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;
import io.oblevik.runtime.model.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service class which filters out duplicated
 * dimensions of parameter definition (found along the levels)
 *
 */
public class DistinctFilter {

    private static final Logger log = LoggerFactory.getLogger(DistinctFilter.class);

    private final HashStrategy hashStrategy;

    public DistinctFilter() {
        this.hashStrategy = new DefaultHashStrategy();
    }

    public DistinctFilter(HashStrategy hashStrategy) {
        this.hashStrategy = hashStrategy;
    }

    /**
     * Filter out duplicated entries along dimensions
     *
     * @param p parameter with entires to be filtered
     */
    public void filter(Parameter p) {
        // Duplicates are removed from this collection in place, so it must support clear and
        // addAll.
        final Collection<ParameterEntry> entries = p.getEntries();

        final int size = entries.size();

        final List<ParameterEntry> unique = new ArrayList<>(size);

        // Buckets keyed by hash. Entries whose hashes collide share a list and are told apart by
        // contains.
        final Map<Integer, List<ParameterEntry>> map = new HashMap<>(capacityFor(size));

        // deduplication
        for (ParameterEntry e : entries) {

            // The hash only picks a bucket. Equality decides duplicates, so a hash collision never
            // drops a distinct entry.
            final int h = hashStrategy.hash(e);

            List<ParameterEntry> list = map.get(h);

            // The first entry in a bucket cannot be a duplicate.
            if (list == null) { // first list item

                list = new ArrayList<>(1);
                list.add(e);
                map.put(h, list);

            } else { // there is a bucket, check if item duplicated or not

                // accept only unique entries
                if (!contains(e, list)) {
                    list.add(e);

                } else {
                    continue; // reject duplicate
                }

            }
            // unique entry hit
            unique.add(e);

        }

        // if the list and entries are the same size - then there was no duplicates, otherwise 
        // there were duplicates (unique list is smaller than original)
        if (unique.size() != size) {
            // The collection is rewritten only when something was dropped. The first occurrence of
            // each level set is kept, in original order.
            log.trace("rejected duplicates: {} -> {}", size, unique.size());
            // remove all and add unique
            entries.clear();
            entries.addAll(unique);
        }
    }

    /**
     * Performs filtering on ParamValueImpl
     *
     * @param pv raw set of parameter values
     * @return values without duplicated rows, or pv itself if there were none
     */
    public ParamValue filter(ParamValue pv) {

        // Zero or one row cannot hold duplicates, so pv is returned unchanged.
        if (pv.size() <= 1) {
            return pv;
        }

        final int size = pv.size();

        final List<MultiValue> unique = new ArrayList<>(size);

        final Map<Integer, List<MultiValue>> map = new HashMap<>(capacityFor(size));

        for (int i = 0; i < size; i++) { // scan rows

            final MultiValue row = pv.row(i);

            final int h = hashStrategy.hash(row);

            List<MultiValue> list = map.get(h);

            if (list == null) { // first list item

                list = new ArrayList<>(1);
                list.add(row);

                map.put(h, list);

            } else { // there is a bucket, check if item duplicated or not

                // accept only unique entries
                if (!contains(row, list)) {
                    list.add(row);

                } else {
                    continue; // reject duplicate
                }

            }

            // unique entry hit
            unique.add(row);

        }

        // if the list and entries are the same size - then there was no duplicates, otherwise 
        // there were duplicates (unique list is smaller than original)
        if (unique.size() != size) {

            // The new value holds unique rows in first-seen order; pv itself is not modified.
            return new ParamValueImpl(unique.toArray(new MultiValue[0]));

        }

        return pv;
    }

    /**
     * Sizes the map so n keys stay under the 0.75 load factor without a rehash; for example, n = 6
     * gives 9.
     */
    private static int capacityFor(int n) {
        return (int) (n / 0.75f) + 1;   // default load factor
    }

    /**
     * Linear scan over one bucket, comparing level arrays by content.
     */
    public static boolean contains(ParameterEntry e, List<ParameterEntry> others) {

        for (ParameterEntry other : others) {

            if (Arrays.equals(e.getLevels(), other.getLevels())) {
                return true;
            }

        }

        return false;
    }

    /**
     * Relies on MultiValue.equals agreeing with the strategy's row hash, or duplicates land in
     * different buckets.
     */
    public static boolean contains(MultiValue row, List<MultiValue> others) {

        for (MultiValue other : others) {
            if (row.equals(other)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return the hashStrategy
     */
    public HashStrategy getHashStrategy() {
        return hashStrategy;
    }

}
