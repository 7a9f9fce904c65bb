/*
 * Holds one attribute definition. Attribute type, code, name, description and group name are fixed
 * by the constructor. Default type and value, id, order and group order are set afterwards through
 * setters. Until set, the defaults stay null and the three ints stay 0.
 */
package io.oblevik.runtime.model;

public class AttributeDefinitionImpl implements AttributeDefinition  {

    private final String attrType;
    private final String code;

    private final String name;

    private final String description;

    private final String groupName;

    private Type defaultType;
    private String defaultValue;

    private int id;
    private int order;
    private int groupOrder;

    public AttributeDefinitionImpl(String attrType, String code, String name, String description, String groupName) {
        this.attrType = attrType;
        this.code = code;

        this.name = name;
        this.description = description;

        this.groupName = groupName;
    }

    public void setDefaultType(Type defaultType) {
        this.defaultType = defaultType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    /**
     * Returns null in every case; the constructor takes no value for it.
     */
    @Override
    public String getProdSysType() {
        return null;
    }
    @Override
    public String getAttrType() {
        return attrType;
    }
    @Override
    public String getCode() {
        return code;
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public Type getDefaultType() {
        return defaultType;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }
}
