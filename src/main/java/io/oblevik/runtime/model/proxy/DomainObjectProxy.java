/*
 * Wraps a DomainObject so that each object reached through it remembers its call path (the path
 * used to reach it), together with the engine and profile needed to look that path up again.
 * getDomain, getChild and getChildren wrap their results in new proxies. Each new call path is the
 * current one extended by the requested path or by a collection/element token. Attributes are
 * wrapped in DomainAttributeProxy instances that point back at this proxy. getParent does not ask
 * the wrapped object: it drops the last token of the call path and fetches that path from the
 * engine under the stored profile.
 */
package io.oblevik.runtime.model.proxy;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.model.DomainAttribute;
import io.oblevik.runtime.model.DomainObject;
import io.oblevik.runtime.model.DomainObjectType;
import io.oblevik.runtime.model.DomainTokenResolver;
import io.oblevik.runtime.model.RegionCached;
import io.oblevik.runtime.model.Tag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class DomainObjectProxy implements DomainObject {

    private final DomainObject obj;
    private final OblevikEngine engine;
    private final String profile;
    // path used in last call which produced this DomainObject
    private final String callPath;

    @Override
    public DomainObject getDomain(String objectPath) {
        // A null child is returned as is rather than wrapped, so callers still test for null.
        DomainObject childObj = obj.getDomain(objectPath);
        if (childObj == null) {
            return childObj;
        }
        // Example: with callPath "/a" and objectPath "b/c", toPath gives "/a/b/c".
        String childPath = toPath(callPath, objectPath);
        return new DomainObjectProxy(childObj, engine, profile, childPath);
    }

    @Override
    public String getCode() {
        return obj.getCode();
    }

    @Override
    public String getName() {
        return obj.getName();
    }

    @Override
    public String getDescription() {
        return obj.getDescription();
    }

    @Override
    public String getTypeCode() {
        return obj.getTypeCode();
    }

    @Override
    public String getTypeName() {
        return obj.getTypeName();
    }

    @Override
    public String getPath() {
        return obj.getPath();
    }

    @Override
    public DomainAttribute getAttribute(String code) {
        return getProxy(obj.getAttribute(code));
    }
    
    @Override
	public boolean isAttrSet(String code) {
		return obj.isAttrSet(code);
	}

    @Override
    public List<DomainAttribute> getAttributes() {
        return getProxyAttributes(obj.getAttributes());
    }

    @Override
    public DomainAttribute getDynamicAttribute(String code) {
        return getProxy(obj.getDynamicAttribute(code));
    }

    @Override
    public Optional<DomainAttribute> getFromAllAttributes(String code) {
        // A present attribute is wrapped with this proxy as its owner, and an empty Optional stays
        // empty.
        return obj.getFromAllAttributes(code).map(attr -> new DomainAttributeProxy(attr, this));
    }

    @Override
    public List<DomainAttribute> getDynamicAttributes() {
        return getProxyAttributes(obj.getDynamicAttributes());
    }

    /**
     * Builds a new list of the same size and order, one proxy per attribute, and leaves the source
     * list untouched.
     */
    private List<DomainAttribute> getProxyAttributes(List<DomainAttribute> attrList) {
        List<DomainAttribute> proxyList = new ArrayList<>(attrList.size());
        for (DomainAttribute attr: attrList) {
            proxyList.add(new DomainAttributeProxy(attr, this));
        }
        return proxyList;
    }

    @Override
    public DomainObject getChild(String propCode, String code) {
        DomainObject child = obj.getChild(propCode, code);
        if (child == null) {
            return null;
        }
        // The child's token comes from DomainTokenResolver for the collection and element codes
        // and is appended to this proxy's call path.
        String childPath = toPath(callPath, toElement(propCode, code));
        return new DomainObjectProxy(child, engine, profile, childPath);
    }

    @Override
    public List<DomainObject> getChildren(String propCode) {
        List<DomainObject> children = obj.getChildren(propCode);
        // An empty result is handed back as the wrapped object's own list, not as a new one.
        if (children.isEmpty()) {
            return children;
        }
        List<DomainObject> proxyChildren = new ArrayList<>(children.size());
        for (DomainObject child: children) {
            // Each child's path is built from its own code, so siblings get distinct call paths
            // under the same collection token.
            String childPath = toPath(callPath, toElement(propCode, child.getCode()));
            proxyChildren.add(
                new DomainObjectProxy(child, engine, profile, childPath));
        }
        return proxyChildren;
    }

    @Override
    public DomainObject getParent() {
        // The parent is found by call path through the engine, not through getParentId. Example:
        // "/a/b" becomes "/a". A null from the engine yields null.
        String parentPath = getParentPath();
        return getProxy(engine.getDomain(profile, parentPath), parentPath);
    }

    private DomainObject getProxy(DomainObject obj, String callPath) {
        return obj != null ? new DomainObjectProxy(obj, engine, profile, callPath) : null;
    }

    private DomainAttribute getProxy(DomainAttribute attr) {
        return attr != null ? new DomainAttributeProxy(attr, this) : null;
    }

    @Override
    public DomainAttribute getAttribute(String path, String attributeCode) {
        DomainAttribute attr = obj.getAttribute(path, attributeCode);
        // Unlike getDomain, the path argument does not change any call path: the attribute proxy
        // still refers to this object.
        return attr != null ? new DomainAttributeProxy(attr, this) : null;
    }

    @Override
    public ParamValue getAttributeValue(String path, String attributeCode, ParamContext ctx, Object... args) {
        // The value is returned straight from the wrapped object, with no wrapping.
        return obj.getAttributeValue(path, attributeCode, ctx, args);
    }

    @Override
    public boolean isRoot() {
        return obj.isRoot();
    }

    @Override
    public boolean isAttrDefined(String code) {
        return obj.isAttrDefined(code);
    }

    @Override
    public boolean isLocalAttr(String code) {
        return obj.isLocalAttr(code);
    }

    @Override
    public DomainAttribute getAttr(String code) {
        // Goes through getAttribute so the result is proxied like every other attribute lookup.
        return getAttribute(code);
    }

    @Override
    public String getAttrString(String attrCode, OblevikContext ctx) {
        return obj.getAttrString(attrCode, ctx);
    }

    @Override
    public BigDecimal getAttrDecimal(String attrCode, OblevikContext ctx) {
        return obj.getAttrDecimal(attrCode, ctx);
    }

    @Override
    public double getAttrNumber(String attrCode, OblevikContext ctx) {
        return obj.getAttrNumber(attrCode, ctx);
    }

    @Override
    public Integer getAttrInteger(String attrCode, OblevikContext ctx) {
        return obj.getAttrInteger(attrCode, ctx);
    }

    @Override
    public Date getAttrDate(String attrCode, OblevikContext ctx) {
        return obj.getAttrDate(attrCode, ctx);
    }

    @Override
    public boolean getAttrBoolean(String attrCode, OblevikContext ctx) {
        return obj.getAttrBoolean(attrCode, ctx);
    }

    @Override
    public Integer getId() {
        return obj.getId();
    }

    @Override
    public Integer getParentId() {
        return obj.getParentId();
    }

    @Override
    public String getCallPath() {
        // This can differ from getPath, which is the wrapped object's own path rather than the
        // route used to reach it.
        return callPath;
    }

    @Override
    public DomainObjectType getTypeCollection() {
        return obj.getTypeCollection();
    }

    @Override
    public RegionCached getRegion() {
        return obj.getRegion();
    }

    @Override
    public List<Tag> getTagList() {
        return obj.getTagList();
    }

    @Override
    public String getDigest() {
        return obj.getDigest();
    }

    /**
     * Objects reached from the unwrapped object are no longer proxies and carry no call path.
     */
    public DomainObject unwrap() {
        return obj;
    }

    /**
     * Normalizes to a single leading slash and no trailing slash. Example: " a/b/ " becomes
     * "/a/b". Null or blank input gives "/". Only one trailing slash is removed, so "/a//" becomes
     * "/a/".
     */
    public static String toPath(String domainPath) {
        if (StringUtils.isBlank(domainPath)) {
            return "/";
        }
        // trim leading and trailing spaces
        String path = domainPath.trim();
        if (path.equals("/")) {
            return path;
        }
        // add leading slash
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        // trim trailing slash
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Normalizes both parts and drops a trailing slash from the first, so a root first part adds
     * nothing. Example: ("/a", "b") gives "/a/b". ("/", "b") gives "/b". ("/a", "") gives "/a/",
     * which the final toPath trims to "/a".
     */
    public static String toPath(String path1, String path2) {
        String p1 = toPath(path1);
        String p2 = toPath(path2);
        if (p1.endsWith("/")) {
            p1 = p1.substring(0, p1.length() - 1);
        }
        // add second path
        return toPath(p1 + p2);
    }

    public static String toElement(String collectionCode, String elementCode) {
        return DomainTokenResolver.resolveFullToken(collectionCode, elementCode);
    }

    /**
     * Cuts at the last slash and renormalizes. Example: "/a/b" gives "/a", "/a" gives "/", and a
     * path with no slash gives "/". This expects a path without a trailing slash, as toPath
     * produces.
     */
    public static String rejectLastToken(String path) {
        int lastIx = path.lastIndexOf('/');
        if (lastIx >= 0) {
            return toPath(path.substring(0, lastIx));
        }
        return "/";
    }

    /**
     * Based on the call path, so the parent is the object this proxy was reached from.
     */
    public String getParentPath() {
        return rejectLastToken(callPath);
    }

    @Override
    public String toString() {
        return "OblevikDomainObjectProxy[id=" + getId()
            + ", parent=" + getParentId()
            + ", callPath=" + callPath
            + ", path=" + getPath()
            + ", profile=" + profile + "]";
    }

    /**
     * callPath is stored as given. Paths created inside this class are already normalized by
     * toPath.
     */
    public DomainObjectProxy(DomainObject obj, OblevikEngine engine, String profile, String callPath) {
        this.obj = obj;
        this.engine = engine;
        this.profile = profile;
        this.callPath = callPath;
    }
}
