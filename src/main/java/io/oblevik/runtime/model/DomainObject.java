/*
 * Describes a node in a tree of domain objects. A node can reach its parent, its children filtered
 * by type code, and another domain object by type code. Its attributes come as local, dynamic or
 * combined lookups, plus typed getters that evaluate an attribute against an OblevikContext. The
 * @NotNull list methods declare through Bean Validation that they return a list, never null.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.ParamValue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

public interface DomainObject {

    DomainObject getDomain(String typeCode);

    String getCode();

    String getName();

    String getDescription();

    String getTypeCode();

    String getTypeName();

    String getPath();

    DomainAttribute getAttribute(String code);

    boolean isAttrSet(String code);

    @NotNull
    List<DomainAttribute> getAttributes();

    DomainAttribute getDynamicAttribute(String code);

    /**
     * Absence is signalled by an empty Optional rather than null.
     */
    Optional<DomainAttribute> getFromAllAttributes(String code);

    @NotNull
    List<DomainAttribute> getDynamicAttributes();

    DomainObject getChild(String typeCode, String code);

    @NotNull
    List<DomainObject> getChildren(String typeCode);

    DomainObject getParent();

    DomainAttribute getAttribute(String domainCode, String attributeCode);

    /**
     * Takes the same ParamContext and trailing arguments as DomainAttribute.getValue.
     */
    ParamValue getAttributeValue(String domainCode, String attributeCode, ParamContext ctx, Object... args);
    boolean isRoot();

    boolean isAttrDefined(String code);

    boolean isLocalAttr(String code);

    DomainAttribute getAttr(String code);

    String getAttrString(String code, OblevikContext ctx);
    BigDecimal getAttrDecimal(String code, OblevikContext ctx);
    double getAttrNumber(String code, OblevikContext ctx);
    Integer getAttrInteger(String code, OblevikContext ctx);
    Date getAttrDate(String code, OblevikContext ctx);
    boolean getAttrBoolean(String code, OblevikContext ctx);

    Integer getId();

    Integer getParentId();

    String getCallPath();

    DomainObjectType getTypeCollection();

    RegionCached getRegion();

    List<Tag> getTagList();

    String getDigest();
}
