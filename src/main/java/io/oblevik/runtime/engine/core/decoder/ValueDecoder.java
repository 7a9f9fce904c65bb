package io.oblevik.runtime.engine.core.decoder;

import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

/**
 * Turns the text of an output cell into a holder of the level's type.
 */
public interface ValueDecoder {

    ValueHolder decode(String text, Type<?> type, ParamContext ctx);
}
