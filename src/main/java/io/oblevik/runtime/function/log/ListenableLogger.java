package io.oblevik.runtime.function.log;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A function logger that also tells its listeners of every message it writes.
 */
public class ListenableLogger extends RuntimeLogger {

    /**
     * Kept per thread, so concurrent evaluations of one function each hear only their own messages.
     */
    private final ThreadLocal<Collection<LogListener>> listeners = ThreadLocal.withInitial(CopyOnWriteArrayList::new);

    public ListenableLogger(String functionName, FunctionLogLevel level) {
        super(functionName, level);
    }

    @Override
    protected void written(FunctionLogLevel messageLevel, String text) {
        for (LogListener listener : listeners.get()) {
            listener.onLog(messageLevel, text);
        }
    }

    public Collection<LogListener> getListeners() {
        return listeners.get();
    }
}
