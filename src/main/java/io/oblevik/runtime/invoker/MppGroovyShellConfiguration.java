/*
 * Builds a Groovy CompilerConfiguration whose SecureASTCustomizer checks method calls, static
 * calls and property reads during compilation. For each of these expressions it finds the
 * receiver's class name and asks RhinoClassShutter about it. A rejection, whether a false answer
 * or a thrown RhinoSecurityException, makes the expression disallowed. Expressions of any other
 * kind are let through.
 */
package io.oblevik.runtime.invoker;

import io.oblevik.runtime.invoker.context.RhinoClassShutter;
import io.oblevik.runtime.invoker.context.RhinoSecurityException;

import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.SecureASTCustomizer;

/**
 * Compiler settings for secured Groovy functions: a call or property read on a receiver class that
 * RhinoClassShutter rejects fails the compilation.
 */
public final class MppGroovyShellConfiguration {

    private MppGroovyShellConfiguration() {
    }

    /**
     * Each call builds a fresh shutter and configuration, and the checker lambda keeps that
     * shutter for as long as the configuration lives.
     */
    public static CompilerConfiguration secureConfiguration() {
        final RhinoClassShutter shutter = new RhinoClassShutter();
        final SecureASTCustomizer customizer = new SecureASTCustomizer();
        customizer.addExpressionCheckers(expression -> isAllowed(shutter, receiver(expression)));
        final CompilerConfiguration configuration = new CompilerConfiguration();
        configuration.addCompilationCustomizers(customizer);
        return configuration;
    }

    private static String receiver(Expression expression) {
        if (expression instanceof MethodCallExpression) {
            // This is the receiver's type as the compiler records it in the AST, not the runtime
            // class of the value.
            return ((MethodCallExpression) expression).getObjectExpression().getType().getName();
        }
        if (expression instanceof StaticMethodCallExpression) {
            return ((StaticMethodCallExpression) expression).getOwnerType().getName();
        }
        if (expression instanceof PropertyExpression) {
            return ((PropertyExpression) expression).getObjectExpression().getType().getName();
        }
        // Null means the expression has no receiver to check, and isAllowed lets it pass.
        return null;
    }

    private static boolean isAllowed(RhinoClassShutter shutter, String receiver) {
        try {
            // The shutter can reject either by returning false or by throwing
            // RhinoSecurityException, and both outcomes deny the expression.
            return receiver == null || shutter.visibleToScripts(receiver);
        } catch (RhinoSecurityException e) {
            return false;
        }
    }
}
