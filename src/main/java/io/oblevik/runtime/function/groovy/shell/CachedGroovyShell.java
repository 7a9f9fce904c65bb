/*
 * Compiles Groovy function bodies once per implementation id and caches the classes. Each call
 * runs on a fresh script instance bound to the caller's variables plus the shared context
 * variables. Compiling goes through the preprocessor and, when secured, a prior check by
 * CompilationResultVerifier. Each compiled function gets its own logger, bound as the script's log
 * variable. A log listener passed in the caller's binding is attached to that logger for the call
 * and detached afterwards. validate compiles text without caching it, only to collect compiler
 * messages.
 */
package io.oblevik.runtime.function.groovy.shell;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyObjectSupport;
import groovy.lang.Script;

import io.oblevik.runtime.constants.FunctionCode;
import io.oblevik.runtime.function.log.FunctionLoggerCreator;
import io.oblevik.runtime.function.log.ListenableLogger;
import io.oblevik.runtime.function.log.LogListener;
import io.oblevik.runtime.function.log.RuntimeLogger;
import io.oblevik.runtime.invoker.GroovyPreprocessor;
import io.oblevik.runtime.model.GroovyFunction;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.ExceptionMessage;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Groovy script executor with simple cache
 *
 */
public class CachedGroovyShell extends GroovyObjectSupport {

    private static final Logger log = LoggerFactory.getLogger(CachedGroovyShell.class);

    private static final String DEFAULT_CODE_BASE = "/groovy/shell";
    /**
     * Keyed by implementation id alone, so the stored class keeps running for that id until its
     * entry is removed through getCompileCache.
     */
    private final Map<Integer, CompiledGroovyFunction> compileCache = new ConcurrentHashMap<>();
    /**
     * Holds shared variables set through setVariable; these are copied into each call's binding
     * unless the caller already binds that name.
     */
    private final Binding context;
    private final GroovyClassLoader loader;
    private final GroovyPreprocessor preprocessor;
    private final FunctionLoggerCreator functionLoggerCreator;
    private final CompilationResultVerifier resultVerifier;
    private final boolean groovySecured;

    public CachedGroovyShell(FunctionLoggerCreator functionLoggerCreator, boolean groovySecured) {
        this.functionLoggerCreator = functionLoggerCreator;
        this.groovySecured = groovySecured;
        this.preprocessor = new GroovyPreprocessor();
        this.context = new Binding();
        this.resultVerifier = new CompilationResultVerifier();
        final ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();

        // The loader is created inside doPrivileged, since creating a class loader can need a
        // permission the calling code lacks under a security manager.
        loader = AccessController.doPrivileged((PrivilegedAction<GroovyClassLoader>)()  -> {
            return new GroovyClassLoader(parentLoader, CompilerConfiguration.DEFAULT);
        });
    }

    public CachedGroovyShell(FunctionLoggerCreator functionLoggerCreator) {
        this(functionLoggerCreator, false);
    }

    /**
     * Evaluates groovy script with additional args context, possibly caching it
     * @param function groovy function
     * @param args context
     * @return last expression result
     */
    public Object evaluate(GroovyFunction function, Binding args) {
        log.trace("Evaluating groovy script: {} with args: {}", function.getImplId(), args.getVariables());

        CompiledGroovyFunction compiledFunction = getCompiled(function);
        // Read before the merge overwrites the log variable with the function logger, so the
        // finally block knows which listener to detach.
        Object passedLog = args.hasVariable(FunctionCode.LOG.code()) ? args.getVariable(FunctionCode.LOG.code()) : null;
        // Changes the passed Binding: context variables are added and its log variable is replaced
        // by the function logger.
        mergeWithContext(args, compiledFunction.getLogger());

        // A new Script instance on every call, so script fields start fresh each time. The
        // per-function logger is shared across calls; its listeners are per thread.
        Script script = InvokerHelper.createScript(compiledFunction.getCompiled(), args);
        try {
            // The finally block detaches the caller's listener even when the script throws.
            return script.run();
        } finally {
            // The passed listener hears this call only.
            if (compiledFunction.getLogger() instanceof ListenableLogger) {
                ((ListenableLogger) compiledFunction.getLogger()).getListeners().remove(passedLog);
            }
        }
    }

    /**
     * Empty or null text returns an empty list without compiling. Validation uses the plain loader
     * and skips both the preprocessor and the secured check, so its result says nothing about that
     * check.
     */
    public List<? extends Message> validate(String scriptText) {
        log.debug("Validating groovy script");
        if (StringUtils.isEmpty(scriptText)) {
            log.warn("omitting empty script from validation");
            return Collections.emptyList();
        }
        return validateFunction(scriptText);
    }

    private List<? extends Message> validateFunction(String scriptText) {
        String scriptName = "validatedScript.groovy";
        GroovyCodeSource gcs = new GroovyCodeSource(scriptText, scriptName, DEFAULT_CODE_BASE);
        try {
            // Compiles only to collect errors, passing false so the loader does not cache the
            // source.
            loader.parseClass(gcs, false);
        } catch (CompilationFailedException e) {
            log.warn("Groovy script validation error", e);
            // Multiple errors come back as the collector's own messages. Any other
            // CompilationFailedException becomes a single ExceptionMessage wrapping it.
            if (e instanceof MultipleCompilationErrorsException) {
                return ((MultipleCompilationErrorsException) e).getErrorCollector().getErrors();
            }
            return Collections.singletonList(
                new ExceptionMessage(e, true, SourceUnit.create(scriptName, scriptText))
            );
        }
        return Collections.emptyList();
    }

    /**
     * Merges existing context to variable map
     * @param binding variables of the evaluated script
     * @param functionLogger logger bound as the script's log variable
     */
    private void mergeWithContext(Binding binding, RuntimeLogger functionLogger) {
        // Entries already in the caller's binding win, so a caller can override a context variable
        // for one call. The log variable is the exception, because it is always overwritten below.
        for (Object variableName : context.getVariables().keySet()) {
            if (!binding.getVariables().containsKey(variableName)) {
                binding.setVariable((String) variableName, context.getVariable((String) variableName));
            }
        }
        // Has to run before the log variable is overwritten, because it reads the caller's log
        // value as the listener to attach.
        appendBindedListener(binding, functionLogger);
        binding.setVariable(FunctionCode.LOG.code(), functionLogger);
    }

    /**
     * Attaches the caller's log value only when that value is a LogListener and the function
     * logger is listenable. Any other value is simply replaced by the function logger.
     */
    private static void appendBindedListener(Binding binding, RuntimeLogger functionLogger) {
        if (binding.hasVariable(FunctionCode.LOG.code())) {
            Object variable = binding.getVariable(FunctionCode.LOG.code());
            if (functionLogger instanceof ListenableLogger && variable instanceof LogListener) {
                ListenableLogger logger = (ListenableLogger) functionLogger;
                LogListener bindedListener = (LogListener) variable;
                // First drops attached listeners of the same class or its subclasses, so repeated
                // calls with one listener class leave only the newest attached.
                removeBindedListeners(bindedListener.getClass(), logger);
                logger.getListeners().add(bindedListener);
            }
        }
    }

    private static void removeBindedListeners(Class<? extends LogListener> listenerClass, ListenableLogger logger) {
        logger.getListeners().removeIf(listenerClass::isInstance);
    }

    private CompiledGroovyFunction getCompiled(GroovyFunction function) {
        int implId = function.getImplId();
        CompiledGroovyFunction groovy = compileCache.get(implId);
        // On a miss the body is verified when secured, then compiled and stored. A verification or
        // compile failure throws before anything is cached, so the next call tries again.
        if (groovy == null) {
            log.debug("Groovy script: {} not found in cache, compiling", implId);
            if (groovySecured) {
                resultVerifier.verify(function);
            }
            groovy = compile(function);
            compileCache.put(implId, groovy);
        }
        return groovy;
    }

    private CompiledGroovyFunction compile(GroovyFunction function) {
        // The preprocessed text is what gets compiled, while the verifier checks the raw body.
        final String scriptText = preprocessor.preprocess(function.getBody());
        final String fileName = function.getVirtualName();
        final GroovyCodeSource gcs = new GroovyCodeSource(scriptText, fileName, DEFAULT_CODE_BASE);
        final Class<?> compiled = compile(gcs);
        // One logger per compiled function, created at compile time and shared by every later call
        // that hits the cache.
        final RuntimeLogger functionLogger = functionLoggerCreator.createLogger(function);
        return new CompiledGroovyFunction(function.getImplId(), fileName, gcs, compiled, functionLogger);
    }

    private Class<?> compile(GroovyCodeSource codeSource) throws CompilationFailedException {
        return loader.parseClass(codeSource, false);
    }

    /**
     * Method to set context from outside
     */
    public void setVariable(String name, Object value) {
        // Affects all later calls on this shell, except for scripts whose caller binds the same
        // name.
        context.setVariable(name, value);
    }

    /**
     * Returns the live map, so removing an entry forces recompilation on that id's next call.
     */
    public Map<Integer, CompiledGroovyFunction> getCompileCache() {
        return compileCache;
    }

    public Binding getContext() {
        return context;
    }
}
