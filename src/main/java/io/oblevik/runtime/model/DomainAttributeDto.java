/*
 * Immutable carrier of one stored attribute row. It holds the attribute's identifiers and texts,
 * its raw value with that value's kind, the owning object's type and id, and a type code. It only
 * returns the values it was given.
 */
package io.oblevik.runtime.model;

/**
 * Stored attribute data: the raw value with its kind, and the code of the type it decodes to.
 */
public class DomainAttributeDto {

    private final int id;
    private final String code;
    private final String name;
    private final String description;
    private final String rawValue;
    /**
     * Tells how rawValue is read: as a literal, or as the name of a parameter or a function.
     */
    private final Type rawType;
    private final DomainObjectType domainType;
    /**
     * Id of the owning domain object, read together with domainType.
     */
    private final int domainObjectId;
    private final String type;

    public DomainAttributeDto(int id, String code, String name, String description, String rawValue, Type rawType,
            DomainObjectType domainType, int domainObjectId, String type) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.description = description;
        this.rawValue = rawValue;
        this.rawType = rawType;
        this.domainType = domainType;
        this.domainObjectId = domainObjectId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Type getRawType() {
        return rawType;
    }

    public DomainObjectType getDomainType() {
        return domainType;
    }

    public int getDomainObjectId() {
        return domainObjectId;
    }

    public String getType() {
        return type;
    }
}
