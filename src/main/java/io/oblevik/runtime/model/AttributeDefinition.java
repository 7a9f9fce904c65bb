package io.oblevik.runtime.model;

/**
 * The definition of a domain attribute: its code, type, group and default.
 */
public interface AttributeDefinition {

    String getProdSysType();

    String getAttrType();

    String getCode();

    String getName();

    String getDescription();

    String getGroupName();

    Type getDefaultType();

    String getDefaultValue();
}
