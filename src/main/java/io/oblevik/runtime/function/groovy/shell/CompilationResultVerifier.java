/*
 * Checks a Groovy function body before the shell caches it. It first compiles the body with the
 * secure configuration from MppGroovyShellConfiguration, then scans the raw text with a regular
 * expression for a call written as .execute(. Anything the secure configuration rejects throws
 * from the compile step. A text match throws MultipleCompilationErrorsException with one message.
 * The compiled class only serves to carry the source to the scan.
 */
package io.oblevik.runtime.function.groovy.shell;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import io.oblevik.runtime.invoker.MppGroovyShellConfiguration;
import io.oblevik.runtime.model.GroovyFunction;

import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.Message;

/**
 * Dedicated class to verify if compiled groovyFunction doesn't contain prohibited invocations
 */
class CompilationResultVerifier {


    /**
     * Matches any text followed by a dot, optional whitespace, execute and an opening parenthesis.
     * For example, "ls".execute() and list .execute( both match, wherever they appear in the raw
     * text.
     */
    public static final String GROOVY_PROCESS_EXECUTE_REGEX = "(\\s+)?(\")?(.*)(\")?(\\s+)?\\.(\\s+)?(execute)(\\s+)?\\((\\s+)?";

    private static final Pattern COMPILED_GROOVY_EXECUTE_REGEX = Pattern.compile(GROOVY_PROCESS_EXECUTE_REGEX);

    private static final String DEFAULT_CODE_BASE = "/groovy/shell";

    /**
     * One shared configuration used by the loader, by each error collector and by each compilation
     * unit.
     */
    private static final CompilerConfiguration CONFIGURATION = MppGroovyShellConfiguration.secureConfiguration();

    private final GroovyClassLoader loader;

    CompilationResultVerifier() {
        final ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();
        // A loader of its own, separate from the shell's, so the classes compiled for checking are
        // not the ones the shell runs.
        loader = AccessController.doPrivileged((PrivilegedAction<GroovyClassLoader>)()  -> {
            return new GroovyClassLoader(parentLoader, CONFIGURATION);
        });
    }

    void verify(GroovyFunction function) {
        // A fresh collector on each call, so errors found for one function never show up in
        // another's result.
        ErrorCollector collector = new ErrorCollector(CONFIGURATION);

        // Compiling comes first, so a body the secure configuration rejects throws here before the
        // text scan runs.
        CompiledGroovyFunction groovyFunction = compile(function);

        verifyBody(collector, groovyFunction);
    }

    private CompiledGroovyFunction compile(GroovyFunction function) {
        final String body = function.getBody();
        final String fileName = function.getVirtualName();
        final GroovyCodeSource gcs = new GroovyCodeSource(body, fileName, DEFAULT_CODE_BASE);
        final Class<?> compiled = loader.parseClass(gcs, false);
        // Built with no logger, since this object only carries the source on to verifyBody.
        return new CompiledGroovyFunction(function.getImplId(), fileName, gcs, compiled, null);
    }

    private void verifyBody(ErrorCollector collector, CompiledGroovyFunction compiledFunction) {
        final GroovyCodeSource source = compiledFunction.getSource();
        final String scriptText = source.getScriptText();
        final CodeSource codeSource = source.getCodeSource();
        // Built only to give the error message a source to refer to; nothing is compiled through
        // it.
        final CompilationUnit compilationUnit = new CompilationUnit(CONFIGURATION, codeSource, loader);

        findProcessExecuteExpression(collector, scriptText, compilationUnit);

        if (collector.hasErrors()) {
            throw new MultipleCompilationErrorsException(collector);
        }
    }

    private void findProcessExecuteExpression(ErrorCollector collector, String scriptText, CompilationUnit compilationUnit) {
        Matcher matcher = COMPILED_GROOVY_EXECUTE_REGEX.matcher(scriptText);
        // One match anywhere is enough. The message names java.lang.Process whatever the matched
        // receiver is.
        if (matcher.find()) {
            addError(collector, compilationUnit, "java.lang.Process");
        }
    }

    private void addError(ErrorCollector collector, CompilationUnit compilationUnit, String className) {
        String message = String.format("Property access not allowed on [%s]", className);
        collector.addError(Message.create(message, compilationUnit));
    }
}
