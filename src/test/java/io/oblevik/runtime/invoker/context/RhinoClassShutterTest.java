/*
 * Runs small scripts in a Rhino context with the class shutter installed, checking that access to
 * java.lang.System is refused while java.util.ArrayList stays usable.
 */
package io.oblevik.runtime.invoker.context;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

class RhinoClassShutterTest {

    static Object run(String js) {
        Context cx = Context.enter();
        try {
            cx.setClassShutter(new RhinoClassShutter());
            Scriptable scope = cx.initStandardObjects();
            return cx.evaluateString(scope, js, "t", 1, null);
        } finally {
            // Context.enter binds a context to the current thread, and exiting in finally releases
            // it even when the script throws the security exception.
            Context.exit();
        }
    }

    @Test
    void rejectsSystemAllowsArrayList() {
        assertThrows(RhinoSecurityException.class, () -> run("java.lang.System.currentTimeMillis()"));
        assertEquals(1, Context.toNumber(run("var l = new java.util.ArrayList(); l.add('a'); l.size()")));
    }
}
