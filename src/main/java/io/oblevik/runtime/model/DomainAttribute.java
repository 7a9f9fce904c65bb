/*
 * Wraps an attribute's stored data, the domain object that owns it and the provider that computes
 * its value. getValue asks the provider for a ParamValue and records the elapsed time with the
 * domain profiler under the object's path and attribute code. Every typed getter goes through
 * holder, which calls getValue with no extra arguments and converts the result with the shared
 * TypeConverter. Each typed read therefore evaluates and profiles anew, with nothing cached here.
 * Raw data, the digest and toString read only the stored DTO.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.domain.AttributeValueProvider;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.helper.TypeConverter;
import io.oblevik.runtime.profiler.attribute.AttributeKey;
import io.oblevik.runtime.profiler.engine.AttributeEngineProfiler;

import java.math.BigDecimal;
import java.util.Date;

public class DomainAttribute {

    private static final TypeConverter converter = TypeConverter.getInstance();

    private static final AttributeEngineProfiler DOMAIN_PROFILER = AttributeEngineProfiler.DOMAIN;

    private final DomainAttributeDto attribute;

    private final DomainObject object;

    private final AttributeValueProvider valueProvider;

    public int getId() { return attribute.getId(); }

    public String getCode() { return attribute.getCode(); }

    public String getName() { return attribute.getName(); }

    public String getDescription() { return attribute.getDescription(); }

    public String getRawValue() { return attribute.getRawValue(); }

    public Type getRawType() {return attribute.getRawType();}

    public DomainObjectType getDomainType() {return attribute.getDomainType();}

    public DomainObject getDomainObject() {return object;}

    /**
     * Read from the DTO rather than from the object field, so it reports the stored id.
     */
    public int getDomainObjectId() { return attribute.getDomainObjectId(); }

    public String getType() { return attribute.getType(); }

    /**
     * The profiler call sits in finally, so the time is recorded even when the provider throws.
     * Times come from currentTimeMillis, so fast calls may measure 0 ms.
     */
    public ParamValue getValue(ParamContext ctx, Object... args) {
        long start = System.currentTimeMillis();
        try {
            return valueProvider.getValue(this, ctx, args);
        } finally {
            DOMAIN_PROFILER.addInvokeMeasure(new AttributeKey(object.getPath(), attribute.getCode()), start, System.currentTimeMillis());
        }
    }

    public String getString(OblevikContext ctx) {
        return converter.getString(holder(ctx));
    }
    public BigDecimal getDecimal(OblevikContext ctx) {
        return converter.getDecimal(holder(ctx));
    }
    public double getNumber(OblevikContext ctx) {
        return converter.getNumber(holder(ctx));
    }
    public Integer getInteger(OblevikContext ctx) {
        return converter.getInteger(holder(ctx));
    }
    public Long getLong(OblevikContext ctx) {
        return converter.getLong(holder(ctx));
    }
    public Date getDate(OblevikContext ctx) {
        return converter.getDate(holder(ctx));
    }
    public Boolean getBoolean(OblevikContext ctx) {
        // Returns the boxed Boolean of the converted holder, while booleanValue below returns the
        // primitive.
        return converter.toBooleanHolder(holder(ctx)).getBoolean();
    }
    public ValueHolder getHolder(OblevikContext ctx) {
        return holder(ctx);
    }

    /**
     * Same conversion as getNumber.
     */
    public double doubleValue(OblevikContext ctx) {
        return converter.getNumber(holder(ctx));
    }
    public int intValue(OblevikContext ctx) {
        return converter.toIntegerHolder(holder(ctx)).intValue();
    }
    public long longValue(OblevikContext ctx) {
        return converter.toIntegerHolder(holder(ctx)).longValue();
    }
    public boolean booleanValue(OblevikContext ctx) {
        return converter.toBooleanHolder(holder(ctx)).booleanValue();
    }

    /**
     * The OblevikContext is passed where getValue expects a ParamContext, so it must be one.
     */
    private ValueHolder holder(OblevikContext ctx) {
        return getValue(ctx).getHolder();
    }

    /**
     * Built from the raw type and raw value only, so the provider is not asked to evaluate
     * anything.
     */
    public String getDigest() {
        return valueProvider.getDigest(attribute.getRawType(), attribute.getRawValue());
    }

    @Override
    public String toString() {
        return "HypDomainAttr[" + attribute.getCode() + ": " + attribute.getRawValue() + "]";
    }

    public DomainAttribute(DomainAttributeDto attribute, DomainObject object, AttributeValueProvider valueProvider) {
        this.attribute = attribute;
        this.object = object;
        this.valueProvider = valueProvider;
    }

    public DomainAttributeDto getAttribute() {
        return attribute;
    }

    public AttributeValueProvider getValueProvider() {
        return valueProvider;
    }
}
