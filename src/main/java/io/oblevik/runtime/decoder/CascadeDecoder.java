/*
 * Decodes cell text into value holders. Text whose trimmed form starts with "$f " becomes an
 * engine function call, and text starting with "$p " becomes a read of another parameter; all
 * other text goes to the standard decoder. Each reference is parsed into a request holding a code,
 * optional arguments and an output selector. The engine evaluates the request against the same
 * ParamContext, and the result is narrowed by the selector and converted to the requested Type.
 * The public cascadeCall and cascadeGet methods reach the same paths without the prefix.
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.decoder.StandardDecoder;
import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.helper.TypeConverter;
import io.oblevik.runtime.rhino.value.RhinoMultiValue;
import io.oblevik.runtime.rhino.value.RhinoParamValue;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CascadeDecoder extends StandardDecoder {

    private static final Logger log = LoggerFactory.getLogger(CascadeDecoder.class);

    private final TypeConverter converter;
    private final FunctionCascadeParser functionParser;
    private final ParamCascadeParser paramParser;
    private final OblevikEngine engine;
    private final ValueExtractor extractor;

    /**
     * The converter is a shared singleton, while the parsers and the extractor belong to this
     * decoder instance.
     */
    public CascadeDecoder(OblevikEngine engine) {
        this.converter = TypeConverter.getInstance();

        this.functionParser = new FunctionCascadeParser();
        this.paramParser = new ParamCascadeParser();
        this.extractor = new ValueExtractor();

        this.engine = engine;
    }

    @Override
    public ValueHolder decode(String text, Type<?> type, ParamContext ctx) {
        if (text == null) {
            return super.decode(text, type, ctx);
        }

        // This cheap check runs on the untrimmed text, so leading spaces count toward the length.
        // For example, "$f calc x" is trimmed and yields the ref "calc x". Text that contains '$'
        // but has neither prefix still reaches the standard decoder, but in trimmed form; all
        // other text passes unchanged.
        if (text.length() > 3 && text.indexOf('$') >= 0) {
            text = text.trim();
            if (text.startsWith("$f ")) {
                String ref = text.substring(3);
                return cascadeToFunction(ref, type, ctx);
            } else if (text.startsWith("$p ")) {
                String ref = text.substring(3);
                return cascadeToParameter(ref, type, ctx);
            }
        }

        return super.decode(text, type, ctx);
    }

    public Object cascadeCall(String functionCode, ParamContext ctx) {
        return cascadeToFunction(functionCode, ctx);
    }

    /**
     * Compound results such as parameter values, rows, collections and arrays are returned
     * unconverted. Only other results go through convert to the requested type.
     */
    public Object cascadeCall(String functionCode, Type<?> type, ParamContext ctx) {
        Object obj = cascadeCall(functionCode, ctx);
        if (isCompoundType(obj))
            return obj;
        return convert(obj, type);
    }

    public ValueHolder cascadeGet(String parameterCode, Type<?> type, ParamContext ctx) {
        return cascadeToParameter(parameterCode, type, ctx);
    }

    public ValueHolder[] cascadeGet(String parameterCode, ParamContext ctx) {
        return cascadeToParameter(ctx, parameterCode);
    }

    /**
     * Returns null when the parameter has no value or is empty. Otherwise it builds one MultiValue
     * per row, holding the selected column. With "$p j232" no column is named, so the index
     * defaults to 0 and the first column of each row is taken.
     */
    public MultiValue[] cascadeGetMultiValues(String parameterCode, ParamContext ctx) {
        ParamCascadeRequest request = paramParser.parse(parameterCode);

        ParamValue pv = engine.get(request.getParamCode(), ctx);
        if (pv == null || pv.isEmpty())
            return null;

        return pv.rows().stream()
                .map(mv -> new MultiValue(request.getOutputCode() != null
                        ? mv.getHolder(request.getOutputCode())
                        : mv.getHolder(request.getOutputIndex())))
                .toArray(MultiValue[]::new);
    }

    private ValueHolder cascadeToParameter(String parameterCode, Type<?> type, ParamContext ctx) {
        ValueHolder holder = cascadeToParameter(parameterCode, ctx);
        return convert(holder, type);
    }

    /**
     * Selects a single holder from the parameter value, by output code when one was given and by
     * index otherwise. Returns null when the engine yields no value.
     */
    private ValueHolder cascadeToParameter(String parameterCode, ParamContext ctx) {
        ParamCascadeRequest request = paramParser.parse(parameterCode);

        ParamValue pv = engine.get(request.getParamCode(), ctx);
        if (pv == null)
            return null;

        ValueHolder value;

        if (request.getOutputCode() != null) {
            value = pv.getHolder(request.getOutputCode());
        } else {
            value = pv.getHolder(request.getOutputIndex());
        }

        return value;
    }

    /**
     * Taking the context first is the only thing that separates this overload from the
     * single-holder one. Unlike that path, a missing value gives an empty array instead of null.
     */
    private ValueHolder[] cascadeToParameter(ParamContext ctx, String parameterCode) {

        ParamCascadeRequest request = paramParser.parse(parameterCode);

        ParamValue pv = engine.get(request.getParamCode(), ctx);

        if (pv == null)
            return new ValueHolder[0];

        return extractHolders(request, pv);
    }

    private ValueHolder[] extractHolders(ParamCascadeRequest request, ParamValue pv) {
        if (request.getOutputCode() != null) {
            return extractByCode(request, pv);
        }
        return extractByIndex(request, pv);
    }

    /**
     * Produces one holder per value streamed from the parameter, each taken at the same output
     * index.
     */
    private ValueHolder[] extractByIndex(ParamCascadeRequest request, ParamValue pv) {
        return pv.stream()
                .map(value -> value.getHolder(request.getOutputIndex()))
                .toArray(ValueHolder[]::new);
    }

    private ValueHolder[] extractByCode(ParamCascadeRequest request, ParamValue pv) {
        // An empty value gives a one-element array holding null here, while the index path yields
        // an empty array for an empty stream.
        if (pv.isEmpty())
            return new ValueHolder[]{null};

        return pv.stream()
                .map(mv -> mv.getHolder(request.getOutputCode()))
                .toArray(ValueHolder[]::new);

    }

    private ValueHolder cascadeToFunction(String functionCode, Type<?> type, ParamContext ctx) {
        Object result = cascadeToFunction(functionCode, ctx);

        return convert(result, type);
    }

    /**
     * Parses the code, resolves its arguments and calls the engine, then narrows the result
     * through the extractor. An output code takes precedence over an index. When neither is set,
     * the whole result is returned. Here the index is an Integer and stays null when absent,
     * unlike the int in ParamCascadeRequest.
     */
    private Object cascadeToFunction(String functionCode, ParamContext ctx) {
        FunctionCascadeRequest request = functionParser.parse(functionCode);
        Object[] args = resolveArgs(request.getArgs(), ctx);

        Object result = engine.call(request.getFunctionCode(), ctx, args);

        if (request.getOutputCode() != null) {
            result = extractor.extract(result, request.getOutputCode());
        } else if (request.getOutputIndex() != null) {
            result = extractor.extract(result, request.getOutputIndex());
        }
        return result;
    }

    /**
     * Arrays of any reference element type count as compound, because Object[] matches them
     * through array covariance.
     */
    private boolean isCompoundType(Object obj) {
        return obj instanceof ParamValue
                || obj instanceof RhinoParamValue
                || obj instanceof MultiValue
                || obj instanceof RhinoMultiValue
                || obj instanceof Collection
                || obj instanceof Object[];
    }

    /**
     * No arguments gives null rather than an empty array, so the engine receives null for a call
     * without arguments.
     */
    private Object[] resolveArgs(CascadeArg[] args, ParamContext ctx) {
        if (args == null || args.length == 0)
            return null;

        Object[] resolved = new Object[args.length];
        // Arguments are resolved in order and keep their positions. A failure on any one argument
        // stops the whole call.
        for (int i = 0; i < args.length; i++) {
            resolved[i] = resolveCascadeArg(args[i], ctx);
        }

        return resolved;
    }

    /**
     * A literal is passed as its raw text, and a context argument is read by path. Any other kind
     * throws.
     */
    private Object resolveCascadeArg(CascadeArg arg, ParamContext ctx) {
        CascadeArgType type = arg.getType();
        if (type == CascadeArgType.LITERAL)
            return arg.getValue();

        if (type == CascadeArgType.CONTEXT) {
            return resolveContextArg(ctx, arg.getValue());
        }

        throw new OblevikRuntimeException("Cascade call with " + type + " is not supported");
    }

    /**
     * Context arguments are read by path and work only with a OblevikContext; any other
     * ParamContext throws.
     */
    private Object resolveContextArg(ParamContext ctx, String path) {
        if (ctx instanceof OblevikContext) {
            return ((OblevikContext) ctx).get(path);
        }
        throw new OblevikRuntimeException("Using cascade function with context args is allowed only with MppContext");
    }

    /**
     * Types are matched by their exact class against the OblevikContext type instances, so a
     * subclass matches none of them. Unmatched types log a warning and fall back to a string
     * holder.
     */
    private ValueHolder convert(Object obj, Type<?> type) {
        // The checks compare exact classes, so their order does not change which converter is
        // chosen.
        Class<?> clazz = type.getClass();

        if (clazz == OblevikContext.getStringType().getClass())
            return converter.toStringHolder(obj);

        if (clazz == OblevikContext.getNumberType().getClass())
            return converter.toNumberHolder(obj);

        if (clazz == OblevikContext.getIntegerType().getClass())
            return converter.toIntegerHolder(obj);

        if (clazz == OblevikContext.getBooleanType().getClass())
            return converter.toBooleanHolder(obj);

        if (clazz == OblevikContext.getDateType().getClass())
            return converter.toDateHolder(obj);

        if (clazz == OblevikContext.getDatetimeType().getClass())
            return converter.toDatetimeHolder(obj);

        log.warn("conversion not supported for type: {}", type);
        return converter.toStringHolder(obj);
    }
}
