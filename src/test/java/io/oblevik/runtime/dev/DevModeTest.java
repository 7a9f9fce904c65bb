/*
 * Tests the dev-mode user provider, the expiry of a held user view, version overrides in a runtime
 * user view, and how a runtime session finds elements and reports operation flags.
 */
package io.oblevik.runtime.dev;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.dev.perspective.*;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DevModeTest {

    @Test
    void userAndView() {
        assertEquals("dev", new DevModeUserProvider("dev").getUsername());
        UserViewHolder h = new UserViewHolder("u", null, 10_000);
        // Created at 10_000, the view checked with 5 is still valid at 15_000 and expired at
        // 15_001.
        assertFalse(h.isExpired(15_000, 5));
        assertTrue(h.isExpired(15_001, 5));
        assertFalse(h.isExpired(11_000, 2_592_000));
        RuntimeUserView v = new RuntimeUserView("u");
        assertNull(v.getVersion("r"));
        v.setVersion("r", "1");
        // A second setVersion for the same region replaces the first.
        v.setVersion("r", "2");
        assertEquals("2", v.getVersion("r"));
    }

    static RuntimeSessionElement el(String code, RuntimeSessionOperation op) {
        RuntimeSessionElement e = new RuntimeSessionElement();
        e.setElementCode(code);
        e.setOperation(op);
        return e;
    }

    static String flags(RuntimeSessionElement e) {
        return "" + e.isCreate() + e.isUpdate() + e.isDelete() + e.isCreateOrUpdate();
    }

    @Test
    void session() {
        RuntimeSession s = new RuntimeSession(1, "u", new Date(), RuntimeSessionStatus.OPEN);
        RuntimeSessionElement a = el("A", RuntimeSessionOperation.CREATE), b = el("B", RuntimeSessionOperation.UPDATE),
            c = el("A", RuntimeSessionOperation.DELETE);
        s.addElement(a);
        s.addElement(b);
        s.addElement(c);
        // findElements returns every element with the code in insertion order, and an empty array
        // when none matches.
        assertArrayEquals(new Object[] {a, c}, s.findElements("A"));
        assertArrayEquals(new Object[] {b}, s.findElements("B"));
        assertEquals(0, s.findElements("X").length);
        // CREATE and UPDATE each set their own flag plus isCreateOrUpdate, DELETE sets only
        // isDelete, and a null operation sets none.
        assertEquals("truefalsefalsetrue", flags(a));
        assertEquals("falsetruefalsetrue", flags(b));
        assertEquals("falsefalsetruefalse", flags(c));
        assertEquals("falsefalsefalsefalse", flags(el("N", null)));
    }
}
