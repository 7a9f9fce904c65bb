package io.oblevik.runtime.core.domain;

/**
 * Tells whose session the runtime works for.
 */
public interface MpUserSessionProvider {

    String getUsername();
}
