package io.oblevik.runtime.model.proxy;

import io.oblevik.runtime.model.DomainAttribute;
import io.oblevik.runtime.model.DomainObject;

/**
 * An attribute bound to the proxy object it was reached through.
 */
public class DomainAttributeProxy extends DomainAttribute {

    public DomainAttributeProxy(DomainAttribute attr, DomainObject owner) {
        super(attr.getAttribute(), owner, attr.getValueProvider());
    }
}
