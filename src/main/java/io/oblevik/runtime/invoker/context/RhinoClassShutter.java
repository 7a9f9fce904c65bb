/*
 * Decides which Java classes Rhino scripts may reach, acting as the ClassShutter that Rhino
 * consults with each fully qualified class name. A name is refused when it equals an exact entry
 * or starts with a rejected package prefix; refusal is logged and thrown as RhinoSecurityException
 * instead of returning false. Any other name, null included, yields true.
 */
package io.oblevik.runtime.invoker.context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.mozilla.javascript.ClassShutter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RhinoClassShutter implements ClassShutter {

    private static final Logger log = LoggerFactory.getLogger(RhinoClassShutter.class);

    private static final Set<String> REJECTED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "java.lang.System",
        "java.lang.Runtime",
        "java.lang.ProcessImpl",
        "java.lang.ProcessBuilder",
        "java.lang.Process",
        "java.lang.Class",
        "java.lang.ClassLoader",
        "java.lang.reflect.Method",
        "java.net.URLClassLoader",
        "sun.misc.Unsafe"
    )));

    /**
     * Each prefix ends with a dot, so only whole package segments match: "java.lang.reflect.Array"
     * is refused, while "javax.scripting.X" passes.
     */
    private static final String[] REJECTED_PACKAGES = {
        "java.lang.reflect.",
        "java.lang.invoke.",
        "javax.script.",
        "sun.misc.",
        "jdk.internal."
    };

    public boolean visibleToScripts(String fullClassName) {

        if (REJECTED.contains(fullClassName) || isInRejectedPackage(fullClassName)) {

            log.warn("rhino security alert: trying to use java class [{}]", fullClassName);

            throw new RhinoSecurityException();
        }

        return true;
    }

    private static boolean isInRejectedPackage(String fullClassName) {
        if (fullClassName == null) {
            return false;
        }
        for (String prefix : REJECTED_PACKAGES) {
            if (fullClassName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
