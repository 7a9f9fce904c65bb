/*
 * A runtime session is either open or closed.
 */
package io.oblevik.runtime.dev.perspective;

public enum RuntimeSessionStatus {
    OPEN, CLOSED
}
