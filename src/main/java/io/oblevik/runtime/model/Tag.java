/*
 * Immutable tag identified by its code, which toString shows.
 */
package io.oblevik.runtime.model;

public class Tag {

    private final String code;

    public Tag(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Tag[" + code + "]";
    }
}
