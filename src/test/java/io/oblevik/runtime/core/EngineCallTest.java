/*
 * Tests OblevikEngine.call and its Groovy shell against three stored function definitions: context
 * and argument passing, typed argument checks, the compile cache, shared shell variables, per-call
 * log listeners under concurrency, secured mode, script validation, prop: lookups and errors for
 * unknown or unsupported functions.
 */
package io.oblevik.runtime.core;

import static org.junit.jupiter.api.Assertions.*;

import groovy.lang.Binding;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.engine.core.function.UnknownFunctionException;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.function.argument.InvalidFunctionArgumentsNumberException;
import io.oblevik.runtime.function.groovy.shell.CachedGroovyShell;
import io.oblevik.runtime.function.log.FunctionLogLevel;
import io.oblevik.runtime.function.log.LogListener;
import io.oblevik.runtime.model.GroovyFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Phaser;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EngineCallTest {

    private DataSource ds;
    private OblevikEngine engine;

    @BeforeEach
    void setUp() {
        ds = TestDb.create();
        engine = new OblevikEngine(ds);
        // greet takes the context as its first declared argument, inc converts its one argument to
        // INTEGER, and py has a type the engine refuses to run.
        TestDb.run(ds, "insert into function_def (id, impl_id, name, type, args, arg_types, body) values"
                + " (1, 11, 'greet', 'groovy', 'ctx, name, n', null, 'name + n + ctx.get(\"suffix\")'),"
                + " (2, 12, 'inc', 'groovy', 'a', 'INTEGER', 'a + 1'),"
                + " (3, 13, 'py', 'python', 'a', null, 'a')");
    }

    @Test
    void callsGroovyWithContextAndArguments() {
        // The context binds to ctx and the call arguments fill name and n, so "ab" + 3 + "!" gives
        // "ab3!".
        assertEquals("ab3!", engine.call("greet", new OblevikContext().set("suffix", "!"), "ab", 3));
    }

    @Test
    void validatesArguments() {
        // The text "7" is converted to an integer before a + 1, giving 8 as a Long; a call with
        // too few arguments throws.
        assertEquals(8L, engine.call("inc", new OblevikContext(), "7"));
        assertThrows(InvalidFunctionArgumentsNumberException.class, () -> engine.call("inc", new OblevikContext()));
    }

    @Test
    void compilesOnceAndMergesSharedVariables() {
        CachedGroovyShell shell = engine.getGroovyShell();
        engine.call("inc", null, 1);
        Object compiled = shell.getCompileCache().get(12);
        engine.call("inc", null, 2);
        // A null context is accepted, and the second call reuses the object compiled under impl_id
        // 12 instead of compiling again.
        assertSame(compiled, shell.getCompileCache().get(12));

        shell.setVariable("name", "shared");
        shell.setVariable("suffix", "?");
        GroovyFunction f = new GroovyFunction(4, 14, "f", "", "name + suffix");
        // Variables set on the shell reach a script whose binding lacks them, while a variable in
        // the call's own binding wins over the shared one.
        assertEquals("shared?", shell.evaluate(f, new Binding()));
        Binding own = new Binding();
        own.setVariable("name", "own");
        assertEquals("own?", shell.evaluate(f, own));
    }

    @Test
    void logReachesListenerAtFunctionLevel() {
        List<String> seen = new ArrayList<>();
        LogListener listener = (level, message) -> seen.add(level + " " + message);
        Binding binding = new Binding();
        binding.setVariable("log", listener);
        GroovyFunction f = new GroovyFunction(5, 15, "logging", "", "log.debug('hidden'); log.info('x={}', 1); 0",
                null, FunctionLogLevel.INFO);
        // At function log level INFO the debug line is dropped and the {} placeholder is filled,
        // so only "INFO x=1" reaches the listener.
        engine.getGroovyShell().evaluate(f, binding);
        assertEquals(List.of("INFO x=1"), seen);
    }

    @Test
    void concurrentCallsKeepTheirOwnListeners() throws InterruptedException {
        GroovyFunction f = new GroovyFunction(5, 15, "logging", "", "log.info('a'); pause.run(); log.info('b'); 0",
                null, FunctionLogLevel.INFO);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // The thread logs a and meets the main thread at the first phase. It then waits at the
        // second phase while the main thread runs the whole script with its own listener, and only
        // after that logs b. Each list must hold exactly its own two lines.
        Phaser phaser = new Phaser(2);
        Thread t = new Thread(() -> engine.getGroovyShell().evaluate(f, listened(first, () -> {
            phaser.arriveAndAwaitAdvance();
            phaser.arriveAndAwaitAdvance();
        })));
        t.start();
        phaser.arriveAndAwaitAdvance();
        engine.getGroovyShell().evaluate(f, listened(second, () -> { }));
        phaser.arriveAndAwaitAdvance();
        t.join();
        assertEquals(List.of("INFO a", "INFO b"), first);
        assertEquals(List.of("INFO a", "INFO b"), second);
    }

    private static Binding listened(List<String> seen, Runnable pause) {
        Binding binding = new Binding();
        binding.setVariable("log", (LogListener) (level, message) -> seen.add(level + " " + message));
        binding.setVariable("pause", pause);
        return binding;
    }

    @Test
    void securedEngineRefusesProcessesAndSystem() {
        // In SQL the doubled quotes make the first body 'ls'.execute(), which starts a process;
        // the second body calls System.exit.
        TestDb.run(ds, "insert into function_def (id, impl_id, name, type, body) values"
                + " (6, 16, 'ex', 'groovy', '''ls''.execute()'), (7, 17, 'sys', 'groovy', 'System.exit(3)')");
        OblevikEngine secured = new OblevikEngine(ds, true);
        assertThrows(RuntimeException.class, () -> secured.call("ex", new OblevikContext()));
        assertThrows(RuntimeException.class, () -> secured.call("sys", new OblevikContext()));
        // Refused scripts leave nothing in the compile cache, and ordinary arithmetic still runs
        // in the secured engine.
        assertTrue(secured.getGroovyShell().getCompileCache().isEmpty());
        assertEquals(8, secured.call("inc", new OblevikContext(), 7));
    }

    @Test
    void implIdIsUnique() {
        // impl_id 11 already belongs to greet, so the schema rejects the row and TestDb.run
        // reports it as IllegalStateException.
        assertThrows(IllegalStateException.class, () -> TestDb.run(ds,
                "insert into function_def (id, impl_id, name, type, body) values (9, 11, 'second', 'groovy', '2')"));
    }

    @Test
    void validatesScriptText() {
        CachedGroovyShell shell = engine.getGroovyShell();
        // validate returns the problems it finds: an unfinished expression gives some, while empty
        // text and 1 + 1 give none.
        assertFalse(shell.validate("def x = ").isEmpty());
        assertTrue(shell.validate("").isEmpty());
        assertTrue(shell.validate("1 + 1").isEmpty());
    }

    @Test
    void propUnknownAndUnsupportedFunctions() {
        // prop:age reads the named value from the context; the python function's error message
        // names its type.
        assertEquals(42, engine.call("prop:age", new OblevikContext().set("age", 42)));
        assertThrows(UnknownFunctionException.class, () -> engine.call("none", new OblevikContext()));
        OblevikRuntimeException e = assertThrows(OblevikRuntimeException.class, () -> engine.call("py", new OblevikContext(), 1));
        assertTrue(e.getMessage().contains("python"));
    }
}
