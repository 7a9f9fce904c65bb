/*
 * Turns one delimited string into an array of typed values. SplitConfiguration supplies the
 * element type and separator, and DecoderConfiguration supplies the decoder and the ParamContext
 * it decodes with. The two nested holders keep private fields that the outer class reads directly,
 * which Java allows for nested classes.
 */
package io.oblevik.runtime.level;

import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.decoder.ValueDecoder;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.util.EngineUtil;

public class LevelArraySplitter {

    public ValueHolder[] split(String value, SplitConfiguration splitConfiguration, DecoderConfiguration decoderConfiguration) {
        Type<?> type = splitConfiguration.type;
        char separator = splitConfiguration.arraySeparator.getSeparator();

        // A value without text yields a zero-length array built by the same type, never null.
        if (EngineUtil.hasText(value)) {
            String[] tokens = EngineUtil.split(value, separator);
            // The array is sized to the token count and keeps token order, so slot i holds the
            // decoded token i.
            ValueHolder[] array = type.newArray(tokens.length);
            for (int i = 0; i < tokens.length; i++) {
                array[i] = decode(decoderConfiguration, type, tokens[i]);
            }
            return array;
        } else {
            return type.newArray(0);
        }
    }

    private ValueHolder decode(DecoderConfiguration decoderConfiguration, Type<?> type, String token) {
        return decoderConfiguration.decoder.decode(token, type, decoderConfiguration.ctx);
    }

    public static class SplitConfiguration {
        private final Type<?> type;
        private final OutputLevelArraySeparator arraySeparator;

        public SplitConfiguration(Type<?> type, OutputLevelArraySeparator arraySeparator) {
            this.type = type;
            this.arraySeparator = arraySeparator;
        }
    }

    public static class DecoderConfiguration {
        private final ValueDecoder decoder;
        private final ParamContext ctx;

        public DecoderConfiguration(ValueDecoder decoder, ParamContext ctx) {
            this.decoder = decoder;
            this.ctx = ctx;
        }
    }

}
