package io.oblevik.runtime.sorter;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.model.Parameter;

import java.util.Comparator;

/**
 * The order of a parameter's matched entries: levels by output index (inputs negative), each
 * ascending or descending, compared as values of the level's type. A cell that is no value of that
 * type, such as '*' or a reference, sorts after the typed cells; such cells compare as text.
 */
public class SortConfig {

    private final String[] codes;
    private final int[] indexes;
    private final boolean[] descending;

    public SortConfig(String[] codes, int[] indexes, boolean[] descending) {
        this.codes = codes;
        this.indexes = indexes;
        this.descending = descending;
    }

    public Comparator<ParameterEntry> comparator(Parameter parameter) {
        return (a, b) -> {
            for (int k = 0; k < indexes.length; k++) {
                int ix = indexes[k] + parameter.getInputLevels();
                Type<?> type = OblevikContext.getType(parameter.getLevel(ix).getType());
                String x = a.getLevels()[ix];
                String y = b.getLevels()[ix];
                ValueHolder hx = typed(type, x);
                ValueHolder hy = typed(type, y);
                if ((hx == null) != (hy == null)) {
                    return hx == null ? 1 : -1;
                }
                int cmp = hx != null ? hx.compareTo(hy) : x.compareTo(y);
                if (cmp != 0) {
                    return descending[k] ? -cmp : cmp;
                }
            }
            return 0;
        };
    }

    private static ValueHolder typed(Type<?> type, String cell) {
        try {
            return type.decode(cell);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("sort=");
        for (int k = 0; k < codes.length; k++) {
            sb.append(k > 0 ? ", " : "").append(codes[k]).append(descending[k] ? " desc" : "");
        }
        return sb.toString();
    }
}
