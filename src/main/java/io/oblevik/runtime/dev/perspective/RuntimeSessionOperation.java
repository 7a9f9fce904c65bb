/*
 * Lists the three operations on a runtime session: create, update, delete.
 */
package io.oblevik.runtime.dev.perspective;

public enum RuntimeSessionOperation {
    CREATE, UPDATE, DELETE
}
