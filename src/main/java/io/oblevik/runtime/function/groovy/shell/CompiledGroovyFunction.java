/*
 * Immutable holder that ties a compiled Groovy class to its implementation id, virtual file name,
 * code source and logger. The shell caches one per implementation id, while the verifier builds
 * one with a null logger just to pass the source along.
 */
package io.oblevik.runtime.function.groovy.shell;

import groovy.lang.GroovyCodeSource;

import io.oblevik.runtime.function.log.RuntimeLogger;

/**
 * State object for Compiled groovy elements
 *
 */
public class CompiledGroovyFunction {

    private final int implId;
    private final String fileName;
    private final GroovyCodeSource source;
    private final Class<?> compiled;
    private final RuntimeLogger logger;

    public int getImplId() {
        return implId;
    }

    public String getFileName() {
        return fileName;
    }

    public GroovyCodeSource getSource() {
        return source;
    }

    public Class<?> getCompiled() {
        return compiled;
    }

    /**
     * Null for instances built by the verifier. Instances built by the shell carry the logger from
     * FunctionLoggerCreator.
     */
    public RuntimeLogger getLogger() {
        return logger;
    }

    public CompiledGroovyFunction(int implId, String fileName, GroovyCodeSource source, Class<?> compiled, RuntimeLogger logger) {
        this.implId = implId;
        this.fileName = fileName;
        this.source = source;
        this.compiled = compiled;
        this.logger = logger;
    }
}
