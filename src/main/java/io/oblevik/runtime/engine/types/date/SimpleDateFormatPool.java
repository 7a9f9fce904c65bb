package io.oblevik.runtime.engine.types.date;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * One SimpleDateFormat per pattern and thread, since the class is not thread-safe. The formats are
 * not lenient, so an impossible date such as 2022-13-45 is refused.
 */
public final class SimpleDateFormatPool {

    private static final ThreadLocal<Map<String, SimpleDateFormat>> POOL = ThreadLocal.withInitial(HashMap::new);

    private SimpleDateFormatPool() {
    }

    public static SimpleDateFormat get(String pattern) {
        return POOL.get().computeIfAbsent(pattern, p -> {
            SimpleDateFormat format = new SimpleDateFormat(p);
            format.setLenient(false);
            return format;
        });
    }
}
