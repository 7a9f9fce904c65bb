package io.oblevik.runtime.engine.core.decoder;

import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

/**
 * Decodes the cell text with the level's type alone.
 */
public class StandardDecoder implements ValueDecoder {

    @Override
    public ValueHolder decode(String text, Type<?> type, ParamContext ctx) {
        return type.decode(text);
    }
}
