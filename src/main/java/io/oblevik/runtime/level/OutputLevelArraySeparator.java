package io.oblevik.runtime.level;

/**
 * The character that separates the items of an array output cell.
 */
public class OutputLevelArraySeparator {

    private final char separator;

    public OutputLevelArraySeparator(char separator) {
        this.separator = separator;
    }

    public char getSeparator() {
        return separator;
    }
}
