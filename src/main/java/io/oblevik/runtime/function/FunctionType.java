/*
 * Names the script languages a function can be written in. Each constant gets a lower-case code
 * from its name, and toString and both lookups use that code, ignoring case.
 */
package io.oblevik.runtime.function;

public enum FunctionType {
    RHINO,
    GROOVY,
    PYTHON;

    private final String code;

    FunctionType() {
        this.code = name().toLowerCase();
    }

    public String code() {
        return code;
    }

    public boolean isEqualTo(String code) {
        return this.code.equalsIgnoreCase(code);
    }

    @Override
    public String toString() {
        return code();
    }

    /**
     * Matching ignores case, so "Groovy" gives GROOVY. A null or unknown type falls through to the
     * IllegalArgumentException.
     */
    public static FunctionType of(String type) {
        for (FunctionType funType : FunctionType.values()) {
            if (funType.toString().equalsIgnoreCase(type)) {
                return funType;
            }
        }
        throw new IllegalArgumentException("Illegal argument for FunctionType: " + type);
    }

}
