/*
 * Builds an engine over a database loaded from domain.sql and checks the domain tree of profile P.
 * It covers navigating the tree through proxies, reading static and dynamic attributes, looking
 * objects up by path, and binding proxy attributes to their proxy object. setUp gives each test a
 * fresh engine and a root proxy for path "/", and the shared context stays empty.
 */
package io.oblevik.runtime.model;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.model.proxy.DomainAttributeProxy;
import io.oblevik.runtime.model.proxy.DomainObjectProxy;
import io.oblevik.runtime.profiler.attribute.AttributeKey;
import io.oblevik.runtime.profiler.engine.AttributeEngineProfiler;

import java.math.BigDecimal;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DomainTest {

    /**
     * Call path of office o1 under region north, used both as a lookup path and as the expected
     * result of getCallPath.
     */
    private static final String O1 = "/REGION[north]/OFFICE[o1]";

    private OblevikEngine engine;
    private DomainObject root;
    private final OblevikContext ctx = new OblevikContext();

    @BeforeEach
    void setUp() {
        engine = new OblevikEngine(TestDb.create("/domain.sql"));
        root = new DomainObjectProxy(engine.getDomain("P", "/"), engine, "P", "/");
    }

    @Test
    void navigatesTheTreeThroughProxies() {
        DomainObject north = root.getDomain("REGION[north]");
        assertEquals(2, north.getChildren("OFFICE").size());
        DomainObject o1 = north.getChild("OFFICE", "o1");
        // The call path joins TYPE[code] segments from the root, and the parent's path is one
        // segment shorter.
        assertEquals(O1, o1.getCallPath());
        DomainObject parent = o1.getParent();
        assertEquals("/REGION[north]", parent.getCallPath());
        assertEquals("North", parent.getName());
        assertTrue(parent.getParent().isRoot());
        assertEquals("EUR", o1.getAttrString("currency", ctx));
        assertEquals(7, north.getAttrInteger("size", ctx));
    }

    @Test
    void dynamicAttributeValues() {
        DomainObject o1 = root.getDomain(O1);
        AttributeKey key = new AttributeKey(O1, "rate");
        // Profiler counts are global and may already include calls from earlier tests, so the
        // expected count is taken relative to the starting value, or 0 when no measure exists yet.
        long before = AttributeEngineProfiler.DOMAIN.getMeasure(key) == null ? 0 : AttributeEngineProfiler.DOMAIN.getMeasure(key).getCount();
        assertEquals(new BigDecimal("1.5"), o1.getAttrDecimal("rate", new OblevikContext().set("age", 30)));
        // rate depends on the age in the context, 30 giving 1.5 and 40 giving 2.5, and each of the
        // two reads adds one to the profiler count for this office and attribute.
        assertEquals(new BigDecimal("2.5"), o1.getAttrDecimal("rate", new OblevikContext().set("age", 40)));
        assertEquals(before + 2, AttributeEngineProfiler.DOMAIN.getMeasure(key).getCount());
        // The path and the attribute are resolved from the root, and "bob" is passed to greet as
        // an argument.
        assertEquals("hi bob", root.getAttributeValue("REGION[north]/OFFICE[o1]", "greet", ctx, "bob").getHolder().getString());
        assertNotEquals(o1.getAttr("rate").getDigest(), o1.getAttr("greet").getDigest());
        // o1 has no local currency (see below), and it gives the same attribute digest as the
        // root.
        assertEquals(o1.getAttr("currency").getDigest(), root.getAttr("currency").getDigest());
    }

    @Test
    void pathsAndAttributeLookup() {
        DomainObject o1 = engine.getDomain("P", O1);
        // The leading slash is optional, and both forms return the very same object.
        assertSame(o1, engine.getDomain("P", "REGION[north]/OFFICE[o1]"));
        // Unknown paths and unknown profiles both give null rather than an exception.
        assertNull(engine.getDomain("P", "/REGION[south]"));
        assertNull(engine.getDomain("Q", "/"));
        DomainObject o2 = o1.getParent().getChild("OFFICE", "o2");
        assertFalse(o1.isLocalAttr("currency"));
        assertTrue(o1.isAttrDefined("currency"));
        assertTrue(o2.isLocalAttr("currency"));
        assertEquals("PLN", o2.getAttrString("currency", ctx));
        // An attribute code defined nowhere gives an empty Optional.
        assertFalse(o1.getFromAllAttributes("none").isPresent());
        // Only rate and greet are dynamic, in that order, and the static currency gives null from
        // getDynamicAttribute.
        assertEquals("rate,greet", o1.getDynamicAttributes().stream().map(DomainAttribute::getCode).collect(Collectors.joining(",")));
        assertNull(o1.getDynamicAttribute("currency"));
        assertEquals(2, o1.getAttributes().size());
    }

    @Test
    void proxyAttributesAreBoundToTheProxy() {
        DomainObject o1 = root.getDomain(O1);
        DomainAttribute attr = o1.getAttr("rate");
        // Attributes reached through the proxy report the proxy itself as their domain object,
        // whether taken by code, from all attributes or from the dynamic list.
        assertTrue(attr instanceof DomainAttributeProxy);
        assertSame(o1, attr.getDomainObject());
        assertSame(o1, o1.getFromAllAttributes("currency").get().getDomainObject());
        assertSame(o1, o1.getDynamicAttributes().get(0).getDomainObject());
    }
}
