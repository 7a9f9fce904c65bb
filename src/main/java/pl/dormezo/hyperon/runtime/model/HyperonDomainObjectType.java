/*
 * Keeps the older class name usable, passing code and name unchanged to DomainObjectType.
 */
package pl.dormezo.hyperon.runtime.model;

import io.oblevik.runtime.model.DomainObjectType;

/**
 * The older name of DomainObjectType.
 */
public class HyperonDomainObjectType extends DomainObjectType {

    public HyperonDomainObjectType(String code, String name) {
        super(code, name);
    }
}
