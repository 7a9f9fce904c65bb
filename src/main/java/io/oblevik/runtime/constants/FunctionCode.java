package io.oblevik.runtime.constants;

/**
 * Names a function script sees bound.
 */
public enum FunctionCode {
    LOG("log");

    private final String code;

    FunctionCode(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
