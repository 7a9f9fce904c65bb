package io.oblevik.runtime.helper;

public enum LevelConstants {
    /**
     * The wildcard that matches any level value.
     */
    ASTERISK("*");

    private final String value;

    LevelConstants(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
