/*
 * Keeps one node of an in-memory tree: children grouped by type code, local attributes keyed by
 * code, and a parent link that addChild sets. Paths are rebuilt by walking parent links upward,
 * and getDomain resolves a path by walking child groups downward. Attribute reads climb to the
 * nearest ancestor that holds the code, and the typed getters delegate to the attribute they find.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.model.proxy.DomainObjectProxy;
import io.oblevik.runtime.utils.hash.HashUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A loaded domain object. Its path is "/" at the root and "/TYPE[CODE]/..." below it. Attributes
 * set on the object are local; one not set locally is looked up on the ancestors.
 */
public class DomainObjectImpl implements DomainObject {

    /**
     * Splits a token such as "SHOP[42]" into SHOP and 42. The lazy first group stops at the first
     * "[" and the greedy second group runs to the last "]", so "A[b[c]]" gives A and b[c].
     */
    private static final Pattern TOKEN = Pattern.compile("(.+?)\\[(.*)\\]");

    private final Integer id;
    private final Integer parentId;
    private final DomainObjectType type;
    private final String code;
    private final String name;
    private final String description;
    private final RegionCached region;
    private final List<Tag> tags;
    /**
     * Insertion-ordered, so each type's children are listed in the order they were added.
     */
    private final Map<String, List<DomainObject>> children = new LinkedHashMap<>();
    private final Map<String, DomainAttribute> attributes = new LinkedHashMap<>();
    private DomainObjectImpl parent;

    public DomainObjectImpl(Integer id, Integer parentId, DomainObjectType type, String code, String name,
            String description, RegionCached region, List<Tag> tags) {
        this.id = id;
        this.parentId = parentId;
        this.type = type;
        this.code = code;
        this.name = name;
        this.description = description;
        this.region = region;
        this.tags = tags;
    }

    public void addChild(DomainObjectImpl child) {
        // The parent link is set before the child is stored, so its path and inheritance work at
        // once; adding the same child twice lists it twice.
        child.parent = this;
        children.computeIfAbsent(child.getTypeCode(), k -> new ArrayList<>()).add(child);
    }

    public void addAttribute(DomainAttribute attribute) {
        // A repeated code replaces the earlier attribute but keeps its place in the order.
        attributes.put(attribute.getCode(), attribute);
    }

    /**
     * Walks the path's TYPE[CODE] tokens down from this object; null when one is not found.
     */
    @Override
    public DomainObject getDomain(String path) {
        DomainObject obj = this;
        // Empty tokens, such as the one before a leading slash, are skipped rather than failing
        // the walk.
        for (String token : DomainObjectProxy.toPath(path).split("/")) {
            if (token.isEmpty()) {
                continue;
            }
            Matcher m = TOKEN.matcher(token);
            // A token without the TYPE[CODE] shape, or a child that is not found, ends the walk
            // with null.
            obj = m.matches() ? obj.getChild(m.group(1), m.group(2)) : null;
            if (obj == null) {
                return null;
            }
        }
        return obj;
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
    public String getTypeCode() {
        return type.getCode();
    }

    @Override
    public String getTypeName() {
        return type.getName();
    }

    @Override
    public String getPath() {
        // Recomputed on each call by recursing up the parent chain; nothing is cached.
        return parent == null ? "/"
                : DomainObjectProxy.toPath(parent.getPath(), DomainObjectProxy.toElement(getTypeCode(), code));
    }

    /**
     * The local attribute, else the nearest ancestor's.
     */
    @Override
    public DomainAttribute getAttribute(String code) {
        DomainAttribute attr = attributes.get(code);
        // Stops at the first local match, or at the root, which returns null for an unknown code.
        // E.g. for a code set only on the grandparent, the lookup misses here and on the parent,
        // then the grandparent answers.
        return attr != null || parent == null ? attr : parent.getAttribute(code);
    }

    @Override
    public boolean isAttrSet(String code) {
        DomainAttribute attr = getAttribute(code);
        // Inherited attributes count, but one with a null raw value does not, unlike in
        // isAttrDefined.
        return attr != null && attr.getRawValue() != null;
    }

    @Override
    public List<DomainAttribute> getAttributes() {
        // Local attributes only, in insertion order, in a new list on each call.
        return new ArrayList<>(attributes.values());
    }

    @Override
    public DomainAttribute getDynamicAttribute(String code) {
        DomainAttribute attr = getAttribute(code);
        // Inherited attributes qualify here, while getDynamicAttributes looks only at local ones.
        return attr != null && isDynamic(attr) ? attr : null;
    }

    @Override
    public Optional<DomainAttribute> getFromAllAttributes(String code) {
        return Optional.ofNullable(getAttribute(code));
    }

    @Override
    public List<DomainAttribute> getDynamicAttributes() {
        return attributes.values().stream().filter(DomainObjectImpl::isDynamic).collect(Collectors.toList());
    }

    private static boolean isDynamic(DomainAttribute attr) {
        // Dynamic means the raw value names a parameter or a function rather than holding a
        // literal.
        return attr.getRawType() == Type.PARAMETER || attr.getRawType() == Type.FUNCTION;
    }

    @Override
    public DomainObject getChild(String typeCode, String code) {
        // Linear scan; when one type has duplicate codes, the first child added wins.
        return getChildren(typeCode).stream().filter(c -> c.getCode().equals(code)).findFirst().orElse(null);
    }

    @Override
    public List<DomainObject> getChildren(String typeCode) {
        // An unknown type code gives an empty, unmodifiable list, never null.
        return children.getOrDefault(typeCode, Collections.emptyList());
    }

    @Override
    public DomainObject getParent() {
        return parent;
    }

    @Override
    public DomainAttribute getAttribute(String path, String attributeCode) {
        DomainObject obj = getDomain(path);
        return obj != null ? obj.getAttribute(attributeCode) : null;
    }

    @Override
    public ParamValue getAttributeValue(String path, String attributeCode, ParamContext ctx, Object... args) {
        // Requires both the path and the attribute to resolve; otherwise the call on null throws
        // NullPointerException.
        return getAttribute(path, attributeCode).getValue(ctx, args);
    }

    @Override
    public boolean isRoot() {
        return parent == null;
    }

    @Override
    public boolean isAttrDefined(String code) {
        return getAttribute(code) != null;
    }

    @Override
    public boolean isLocalAttr(String code) {
        return attributes.containsKey(code);
    }

    @Override
    public DomainAttribute getAttr(String code) {
        // Same inherited lookup as getAttribute; the typed getters below need the attribute to
        // exist.
        return getAttribute(code);
    }

    @Override
    public String getAttrString(String code, OblevikContext ctx) {
        return getAttr(code).getString(ctx);
    }

    @Override
    public BigDecimal getAttrDecimal(String code, OblevikContext ctx) {
        return getAttr(code).getDecimal(ctx);
    }

    @Override
    public double getAttrNumber(String code, OblevikContext ctx) {
        return getAttr(code).getNumber(ctx);
    }

    @Override
    public Integer getAttrInteger(String code, OblevikContext ctx) {
        return getAttr(code).getInteger(ctx);
    }

    @Override
    public Date getAttrDate(String code, OblevikContext ctx) {
        return getAttr(code).getDate(ctx);
    }

    @Override
    public boolean getAttrBoolean(String code, OblevikContext ctx) {
        return getAttr(code).booleanValue(ctx);
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    @Override
    public String getCallPath() {
        return getPath();
    }

    @Override
    public DomainObjectType getTypeCollection() {
        return type;
    }

    @Override
    public RegionCached getRegion() {
        return region;
    }

    @Override
    public List<Tag> getTagList() {
        return tags;
    }

    /**
     * Covers the path, name, description and the local attributes' digests.
     */
    @Override
    public String getDigest() {
        // Parts go in a fixed order: path, name, description, then local attributes in insertion
        // order. Moving the object or reordering its attributes therefore changes the digest, and
        // inherited attributes are left out.
        List<String> parts = new ArrayList<>();
        parts.add(getPath());
        parts.add(name);
        parts.add(description);
        attributes.values().forEach(a -> parts.add(a.getDigest()));
        return HashUtils.sha1(parts.toArray(new String[0]));
    }

    @Override
    public String toString() {
        return "DomainObject[id=" + id + ", path=" + getPath() + "]";
    }
}
