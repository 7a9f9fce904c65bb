/*
 * Turns a cascade function reference into a request with the function name, its arguments and an
 * optional output name. parse finds the name and the argument text, parseArgs splits that text
 * outside quotes and types each piece as a literal or a context path, and whatever follows the
 * closing parenthesis, or the name when there are none, becomes the output: "fn(a, 'x,y') out"
 * gives name "fn", context argument "a", literal "x,y" and output "out".
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses "fn(arg, ...) [output]". A quoted argument ('x' or "x") is a literal and may hold commas,
 * any other a context path; a function without parentheses takes no arguments.
 */
public class FunctionCascadeParser {

    public FunctionCascadeRequest parse(String text) {
        String ref = text.trim();
        int open = ref.indexOf('(');
        // The last ')' is taken, so a ')' inside a quoted argument stays part of the argument
        // text.
        int close = ref.lastIndexOf(')');
        int nameEnd = open >= 0 ? open : endOfName(ref);
        FunctionCascadeRequest request = new FunctionCascadeRequest(ref.substring(0, nameEnd).trim());
        if (open >= 0) {
            // Also fires when there is no ')' at all, since lastIndexOf then gives -1.
            if (close < open) {
                throw new OblevikRuntimeException("Missing ')' in cascade function call: " + text);
            }
            request.setArgs(parseArgs(ref.substring(open + 1, close)));
        }
        // Without parentheses the output starts at the first space: "fn out" gives output "out",
        // while a bare "fn" leaves it unset.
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
        List<String> tokens = splitOutsideQuotes(argsText);
        CascadeArg[] args = new CascadeArg[tokens.size()];
        for (int i = 0; i < args.length; i++) {
            String token = tokens.get(i).trim();
            // The token is trimmed first, so spaces around it do not stop it counting as quoted; a
            // lone quote character is too short and stays a context path.
            boolean quoted = token.length() > 1 && (token.charAt(0) == '\'' || token.charAt(0) == '"')
                    && token.charAt(token.length() - 1) == token.charAt(0);
            args[i] = quoted
                    ? new CascadeArg(CascadeArgType.LITERAL, token.substring(1, token.length() - 1))
                    : new CascadeArg(CascadeArgType.CONTEXT, token);
        }
        return args;
    }

    private List<String> splitOutsideQuotes(String text) {
        List<String> tokens = new ArrayList<>();
        char quote = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only the quote that opened a run can close it, so an apostrophe inside double quotes
            // is kept and commas inside either kind do not split.
            if (quote == 0 && (c == '\'' || c == '"')) {
                quote = c;
            } else if (c == quote) {
                quote = 0;
            } else if (quote == 0 && c == ',') {
                tokens.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last comma is always added, so n commas outside quotes give n + 1
        // tokens.
        tokens.add(text.substring(start));
        return tokens;
    }
}
