/*
 * Keeps the older class name usable: the subclass adds no behaviour and hands its attribute data,
 * owning object and value provider straight to DomainAttribute.
 */
package pl.dormezo.hyperon.runtime.model;

import io.oblevik.runtime.core.domain.AttributeValueProvider;
import io.oblevik.runtime.model.DomainAttribute;
import io.oblevik.runtime.model.DomainAttributeDto;
import io.oblevik.runtime.model.DomainObject;

/**
 * The older name of DomainAttribute.
 */
public class HyperonDomainAttribute extends DomainAttribute {

    public HyperonDomainAttribute(DomainAttributeDto attribute, DomainObject object, AttributeValueProvider valueProvider) {
        super(attribute, object, valueProvider);
    }
}
