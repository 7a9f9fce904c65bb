package io.oblevik.runtime.decoder;

/**
 * Parses "code [output]", e.g. "j232 col1" or "j232 1".
 */
public class ParamCascadeParser {

    public ParamCascadeRequest parse(String text) {
        String[] tokens = text.trim().split("\\s+");
        return tokens.length > 1 ? new ParamCascadeRequest(tokens[0], tokens[1]) : new ParamCascadeRequest(tokens[0]);
    }
}
