/*
 * Turns a domain attribute into a ParamValue according to its raw type. A parameter attribute is
 * read through engine.get, a function attribute is called through engine.call, and any other
 * attribute decodes its literal by its type code. The function and literal results are wrapped as
 * a single row with one value. getDigest hashes the raw type together with the raw value.
 */
package io.oblevik.runtime.core.domain;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.output.ParamValueImpl;
import io.oblevik.runtime.model.DomainAttribute;
import io.oblevik.runtime.model.ObjectValueHolder;
import io.oblevik.runtime.model.Type;
import io.oblevik.runtime.utils.hash.HashUtils;

/**
 * Gives an attribute's value: a literal decoded by the attribute's type, a parameter read through
 * the engine, or a function's result called with the arguments.
 */
public class AttributeValueProvider {

    private final OblevikEngine engine;

    public AttributeValueProvider(OblevikEngine engine) {
        this.engine = engine;
    }

    public ParamValue getValue(DomainAttribute attr, ParamContext ctx, Object... args) {
        // A null raw type makes the enum switch throw NullPointerException.
        switch (attr.getRawType()) {
            case PARAMETER:
                return engine.get(attr.getRawValue(), ctx);
            case FUNCTION:
                return single(new ObjectValueHolder(engine.call(attr.getRawValue(), ctx, args)));
            default:
                // Covers every raw type except PARAMETER and FUNCTION. The attribute's type code
                // must be one that OblevikContext.getType knows, or this throws.
                return single(OblevikContext.getType(attr.getType()).decode(attr.getRawValue()));
        }
    }

    private static ParamValue single(Object holder) {
        return new ParamValueImpl(new MultiValue[]{new MultiValue(holder)});
    }

    public String getDigest(Type rawType, String rawValue) {
        // String.valueOf turns a null rawType into "null" before hashing.
        return HashUtils.sha1(String.valueOf(rawType), rawValue);
    }
}
