package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/** Defines domain object in model */
public interface HyperonDomainObject {

    HyperonDomainObject getDomain(String ownerName);

    /** Code of domain object, it has "#" before */
    String getCode();

    /** Code of domain object without "#" */
    String getName();

    String getDescription();

    String getTypeCode();

    String getTypeName();

    String getPath();

    /** Get domain attribute */
    HyperonDomainAttribute getAttribute(String name);

    /** Checks if attribute is set or not
     * @param attributeName attribute name
     * @return true if exists, otherwise false */
    boolean isAttrSet(String attributeName);

    @NotNull
    List<HyperonDomainAttribute> getAttributes();

    HyperonDomainAttribute getDynamicAttribute(String name);

    /**
     * Returns Optional, so a name with no match is signalled by an empty Optional rather than
     * null.
     */
    Optional<HyperonDomainAttribute> getFromAllAttributes(String name);

    @NotNull
    List<HyperonDomainAttribute> getDynamicAttributes();

    /** Get child by typeCode and value
     * @param typeCode path to typeCode
     * @param name     domain object name
     * @return child if found, null instead */
    HyperonDomainObject getChild(String typeCode, String name);

    /** Get children domain objects of given type code
     * @param typeCode path to typeCode
     * @return List of children or empty list */
    @NotNull
    List<HyperonDomainObject> getChildren(String typeCode);

    HyperonDomainObject getParent();

    /**
     * Overload of getAttribute(String) that also takes the user name, as getAttributeValue does.
     */
    HyperonDomainAttribute getAttribute(String name, String userName);

    /**
     * Levels are varargs, so a call with no levels passes an empty array, not null.
     */
    ParamValue getAttributeValue(String name, String userName, ParamContext context, Object... levels);

    boolean isRoot();

    boolean isAttrDefined(String name);

    boolean isLocalAttr(String name);

    /** Get attribute from domain object
     * If it exists dynamic value it has to be substituted with context to obtain ParamValue object */
    HyperonDomainAttribute getAttr(String attrName);

    /** Get attribute from DomainObject with given name as String
     * Attribute is created on the fly with user context, attribute type needs to be String */
    String getAttrString(String attrName, HyperonContext ctx);

    /**
     * BigDecimal keeps the exact decimal value, while getAttrNumber returns a double, which can
     * round values such as 0.1.
     */
    BigDecimal getAttrDecimal(String name, HyperonContext ctx);

    /** Get attribute from DomainObject with given name as double
     * Attribute is created on the fly with user context, attribute type needs to be Number (or BigDecimal) */
    double getAttrNumber(String attrName, HyperonContext ctx);

    /** Get attribute from DomainObject with given name as Integer
     * Attribute is created on the fly with user context */
    Integer getAttrInteger(String attrName, HyperonContext ctx);

    /** Get attribute from DomainObject with given name as Date
     * Attribute is created on the fly with user context, attribute type needs to be Date (or Date with Time) */
    Date getAttrDate(String attrName, HyperonContext ctx);

    /**
     * Get attribute from DomainObject with given name as boolean
     * Attribute is created on the fly with user context, attribute type needs to be boolean.
     * Also static values can be resolved, but need to be literal "false" or "true" in lowercase.
     * Any other value than 'false' static value will be treated as 'true'
     */
    boolean getAttrBoolean(String attrName, HyperonContext ctx);

    Integer getId();

    Integer getParentId();

    String getCallPath();

    HyperonDomainObjectType getTypeCollection();

    RegionCached getRegion();

    List<Tag> getTagList();

    String getDigest();

}
