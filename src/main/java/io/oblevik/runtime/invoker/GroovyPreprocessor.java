package io.oblevik.runtime.invoker;

/**
 * Makes a stored function body ready to compile: a missing body compiles as an empty script.
 */
public class GroovyPreprocessor {

    public String preprocess(String body) {
        return body != null ? body : "";
    }
}
