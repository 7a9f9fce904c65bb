/*
 * Immutable code and name pair for a kind of domain object; the code groups children and forms the
 * TYPE part of path tokens.
 */
package io.oblevik.runtime.model;

public class DomainObjectType {

    private final String code;
    private final String name;

    public DomainObjectType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DomainObjectType[" + code + "]";
    }
}
