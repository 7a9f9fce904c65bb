package io.oblevik.runtime.decoder;

import io.oblevik.runtime.exception.OblevikRuntimeException;

/**
 * Parses "fn(arg, ...) [output]". A quoted argument ('x' or "x") is a literal, any other a context
 * path; a function without parentheses takes no arguments.
 */
public class FunctionCascadeParser {

    public FunctionCascadeRequest parse(String text) {
        String ref = text.trim();
        int open = ref.indexOf('(');
        int close = ref.lastIndexOf(')');
        int nameEnd = open >= 0 ? open : endOfName(ref);
        FunctionCascadeRequest request = new FunctionCascadeRequest(ref.substring(0, nameEnd).trim());
        if (open >= 0) {
            if (close < open) {
                throw new OblevikRuntimeException("Missing ')' in cascade function call: " + text);
            }
            request.setArgs(parseArgs(ref.substring(open + 1, close)));
        }
        String output = ref.substring(open >= 0 ? close + 1 : nameEnd).trim();
        if (!output.isEmpty()) {
            request.setOutput(output);
        }
        return request;
    }

    private int endOfName(String ref) {
        int space = ref.indexOf(' ');
        return space >= 0 ? space : ref.length();
    }

    private CascadeArg[] parseArgs(String argsText) {
        if (argsText.trim().isEmpty()) {
            return new CascadeArg[0];
        }
        String[] tokens = argsText.split(",");
        CascadeArg[] args = new CascadeArg[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i].trim();
            boolean quoted = token.length() > 1 && (token.charAt(0) == '\'' || token.charAt(0) == '"')
                    && token.charAt(token.length() - 1) == token.charAt(0);
            args[i] = quoted
                    ? new CascadeArg(CascadeArgType.LITERAL, token.substring(1, token.length() - 1))
                    : new CascadeArg(CascadeArgType.CONTEXT, token);
        }
        return args;
    }
}
