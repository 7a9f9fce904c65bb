package io.oblevik.runtime.invoker.context;

/**
 * Thrown when a script reaches a Java class that RhinoClassShutter rejects.
 */
public class RhinoSecurityException extends SecurityException {

    public RhinoSecurityException() {
        super("java class access not allowed in scripts");
    }
}
