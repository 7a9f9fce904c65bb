/*
 * Reads parameters, runs functions and serves domain trees, all loaded from one DataSource. get
 * loads a parameter through prepare, either from the cache or from the DAO. readInputs then turns
 * each input level's context value into text, matches keeps the entries whose cells fit those
 * texts, and toRow decodes each kept entry's output cells into a row. call resolves a function
 * once per name into a concurrent map, validates the arguments, then reads a context path or
 * evaluates a groovy body with a fresh binding. getDomain keeps one tree root per profile; the
 * AttributeValueProvider behind those trees calls back into get and call.
 */
package io.oblevik.runtime.core;

import groovy.lang.Binding;

import io.oblevik.runtime.core.domain.AttributeValueProvider;
import io.oblevik.runtime.dao.DomainJdbcDao;
import io.oblevik.runtime.dao.FunctionJdbcDao;
import io.oblevik.runtime.dao.parameter.ParameterJdbcDao;
import io.oblevik.runtime.decoder.MpDecodingStrategy;
import io.oblevik.runtime.distinct.DistinctFilter;
import io.oblevik.runtime.engine.cache.MapPreparedParamCache;
import io.oblevik.runtime.engine.core.ParameterValueNotFoundException;
import io.oblevik.runtime.engine.core.UnknownParameterException;
import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.decoder.StandardDecoder;
import io.oblevik.runtime.engine.core.decoder.ValueDecoder;
import io.oblevik.runtime.engine.core.function.UnknownFunctionException;
import io.oblevik.runtime.engine.core.matcher.Matcher;
import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.output.ParamValueImpl;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;
import io.oblevik.runtime.engine.core.prepared.PreparedParamCache;
import io.oblevik.runtime.engine.core.prepared.PreparedParameter;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.function.FunctionInvocationInterceptor;
import io.oblevik.runtime.function.argument.FunctionArgumentDataTypeValidator;
import io.oblevik.runtime.function.groovy.shell.CachedGroovyShell;
import io.oblevik.runtime.function.log.FunctionLoggerCreator;
import io.oblevik.runtime.helper.LevelConstants;
import io.oblevik.runtime.level.LevelArraySplitter;
import io.oblevik.runtime.level.OutputLevelArraySeparator;
import io.oblevik.runtime.matcher.ContainsAllMatcher;
import io.oblevik.runtime.matcher.ContainsAnyMatcher;
import io.oblevik.runtime.matcher.ContainsNoneMatcher;
import io.oblevik.runtime.matcher.InMatcher;
import io.oblevik.runtime.matcher.LikeMatcher;
import io.oblevik.runtime.matcher.NotInMatcher;
import io.oblevik.runtime.matcher.RegexMatcher;
import io.oblevik.runtime.model.DomainObject;
import io.oblevik.runtime.model.Function;
import io.oblevik.runtime.model.GroovyFunction;
import io.oblevik.runtime.model.MpParameterEntry;
import io.oblevik.runtime.model.Parameter;
import io.oblevik.runtime.model.ParameterLevel;
import io.oblevik.runtime.model.PropFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The entry point of the runtime: reads parameters, calls functions and serves the domain, all
 * stored in the database behind the given DataSource.
 */
public class OblevikEngine {

    private static final Logger log = LoggerFactory.getLogger(OblevikEngine.class);

    /**
     * Binding name under which call exposes the context; call also skips this name when it hands
     * declared arguments their values.
     */
    private static final String CTX = "ctx";
    /**
     * A function name with this prefix is never looked up in the database; loadFunction builds a
     * PropFunction from the rest of the name.
     */
    private static final String PROP_PREFIX = "prop:";

    private final ParameterJdbcDao parameterDao;
    private final FunctionJdbcDao functionDao;
    private final DomainJdbcDao domainDao;

    /**
     * Holds only cacheable parameters; any other parameter is read from the database and prepared
     * again on every get.
     */
    private final MapPreparedParamCache paramCache = new MapPreparedParamCache();
    /**
     * Filled on the first call of each name; nothing in this class removes entries, so a function
     * changed in the database stays as first loaded.
     */
    private final Map<String, Function> functions = new ConcurrentHashMap<>();
    /**
     * computeIfAbsent stores no mapping for a null result, so a profile without objects is queried
     * again on every getDomain.
     */
    private final Map<String, DomainObject> domains = new ConcurrentHashMap<>();
    /**
     * Written only in the constructor and only read afterwards. The keys are lower case because
     * matcher() lower-cases a level's code before the lookup.
     */
    private final Map<String, Matcher> matchers = new HashMap<>();

    private final MpDecodingStrategy decodingStrategy = new MpDecodingStrategy(this);
    private final DistinctFilter distinctFilter = new DistinctFilter();
    private final LevelArraySplitter arraySplitter = new LevelArraySplitter();
    private final ValueDecoder standardDecoder = new StandardDecoder();
    private final FunctionInvocationInterceptor interceptor = new FunctionArgumentDataTypeValidator();
    private final CachedGroovyShell groovyShell;
    private final AttributeValueProvider valueProvider = new AttributeValueProvider(this);

    public OblevikEngine(DataSource dataSource) {
        this(dataSource, false);
    }

    /**
     * With groovySecured, a function body is checked against the secure configuration before it is
     * first compiled, and a body using a refused receiver such as System or Runtime is not run.
     */
    public OblevikEngine(DataSource dataSource, boolean groovySecured) {
        // groovySecured goes only to the shell; all three DAOs share the one DataSource.
        this.groovyShell = new CachedGroovyShell(new FunctionLoggerCreator(), groovySecured);
        this.parameterDao = new ParameterJdbcDao(dataSource);
        this.functionDao = new FunctionJdbcDao(dataSource);
        this.domainDao = new DomainJdbcDao(dataSource);
        // Keys are stored in lower case, so a level matcher written "NotIn" still finds the
        // "notin" entry.
        matchers.put("in", new InMatcher());
        matchers.put("notin", new NotInMatcher());
        matchers.put("containsall", new ContainsAllMatcher());
        matchers.put("containsany", new ContainsAnyMatcher());
        matchers.put("containsnone", new ContainsNoneMatcher());
        matchers.put("regex", new RegexMatcher());
        matchers.put("like", new LikeMatcher());
    }

    /**
     * The rows of the parameter whose input levels match the context, in the parameter's sort
     * order. No match gives an empty value for a nullable parameter and throws for any other.
     */
    public ParamValue get(String name, ParamContext ctx) {
        // Throws UnknownParameterException for a name the database does not hold.
        Parameter p = prepare(name);
        String[] values = readInputs(p, ctx);
        List<ParameterEntry> matched = new ArrayList<>();
        // Entries are tested in the order p.getEntries() gives them, and an entry is kept only
        // when every input level matches.
        for (ParameterEntry entry : p.getEntries()) {
            if (matches(p, entry.getLevels(), values)) {
                matched.add(entry);
            }
        }
        if (matched.isEmpty()) {
            // A nullable parameter gives a value with zero rows, not null.
            if (p.isNullable()) {
                return new ParamValueImpl(new MultiValue[0]);
            }
            throw new ParameterValueNotFoundException("No value of parameter " + name + " for " + ctx);
        }
        // Without a sort, rows keep the order of p.getEntries().
        if (p.getSort() != null) {
            matched.sort(p.getSort().comparator(p));
        }
        // Maps each output level name to its position in a row, e.g. outputs rate and limit give
        // {rate=0, limit=1}. One map is shared by every row of this call, and a repeated name
        // keeps its last position.
        Map<String, Integer> outputIndexes = new HashMap<>();
        for (int k = 0; k < p.getOutputLevels(); k++) {
            outputIndexes.put(p.getOutputLevel(k).getName(), k);
        }
        MultiValue[] rows = matched.stream()
                .map(entry -> toRow(p, entry.getLevels(), outputIndexes, ctx))
                .toArray(MultiValue[]::new);
        ParamValue pv = new ParamValueImpl(rows);
        // Distinct filtering runs here on the decoded rows, in addition to the filtering prepare
        // applies to the parameter when it loads it.
        return p.isDistinct() ? distinctFilter.filter(pv) : pv;
    }

    private Parameter prepare(String name) {
        PreparedParameter prepared = paramCache.get(name);
        // A cache hit returns the already prepared metadata and skips the loading steps below.
        if (prepared != null) {
            return (Parameter) prepared.getMetadata();
        }
        Parameter p = parameterDao.getParameter(name);
        if (p == null) {
            throw new UnknownParameterException("Unknown parameter: " + name);
        }
        // These steps run on each load from the database. A cacheable parameter goes through them
        // once; any other parameter goes through them on every get.
        p.postprocess();
        for (ParameterEntry entry : p.getEntries()) {
            // The cast holds for entries built by ParameterJdbcDao, which creates every entry as
            // an MpParameterEntry.
            decodingStrategy.detectCascadingRefs(p, (MpParameterEntry) entry);
        }
        if (p.isDistinct()) {
            distinctFilter.filter(p);
        }
        if (p.isCacheable()) {
            paramCache.put(name, new PreparedParameter(p));
        }
        log.debug("prepared {}", p);
        return p;
    }

    /**
     * Each input level reads the context under its level creator path when set, else under its
     * name, and encodes the value as text of the level's type; a value converting to null is none.
     * The contains matchers take a String as it is and a Collection as its encoded elements joined
     * with ','.
     */
    private String[] readInputs(Parameter p, ParamContext ctx) {
        // Only the first getInputLevels levels are read; the output levels follow them.
        String[] values = new String[p.getInputLevels()];
        for (int i = 0; i < values.length; i++) {
            ParameterLevel level = p.getLevel(i);
            String path = level.getLevelCreator() != null ? level.getLevelCreator() : level.getName();
            // Only an OblevikContext supplies values; with any other ParamContext every input
            // stays null.
            Object value = ctx instanceof OblevikContext ? ((OblevikContext) ctx).get(path) : null;
            // An unknown level type code throws here, before any entry is matched.
            Type<?> type = OblevikContext.getType(level.getType());
            Matcher m = level.getMatcher() != null ? matcher(level.getMatcher()) : null;
            // For a contains matcher a String passes unchanged without type conversion. The list
            // [1, 2] on an integer level becomes "1,2" after each element is encoded.
            boolean contains = m instanceof ContainsAnyMatcher || m instanceof ContainsAllMatcher || m instanceof ContainsNoneMatcher;
            if (contains && value instanceof String) {
                values[i] = (String) value;
            } else if (contains && value instanceof Collection) {
                values[i] = ((Collection<?>) value).stream().map(v -> encode(type, v)).collect(Collectors.joining(","));
            } else {
                // A null context value stays null, and encode can also give null.
                values[i] = value != null ? encode(type, value) : null;
            }
        }
        return values;
    }

    private static <T extends ValueHolder> String encode(Type<T> type, Object value) {
        T holder = type.convert(value);
        // Converts first; a holder whose value is null gives null instead of an encoded text.
        return holder.getValue() != null ? type.encode(holder) : null;
    }

    private boolean matches(Parameter p, String[] cells, String[] values) {
        // cells holds the inputs first and then the outputs, so only the first values.length cells
        // are compared here.
        for (int i = 0; i < values.length; i++) {
            ParameterLevel level = p.getLevel(i);
            Type<?> type = OblevikContext.getType(level.getType());
            // A level with a matcher leaves the decision to that matcher. Without one, a cell that
            // trims to the asterisk constant matches any value. Otherwise the cell and the value
            // are decoded by the level's type and must compare equal.
            boolean match = level.getMatcher() != null
                    ? matcher(level.getMatcher()).matches(values[i], cells[i], type)
                    : isWildcard(cells[i]) || type.decode(cells[i]).compareTo(type.decode(values[i])) == 0;
            if (!match) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWildcard(String cell) {
        return cell != null && LevelConstants.ASTERISK.getValue().equals(cell.trim());
    }

    private Matcher matcher(String code) {
        // Locale.ROOT keeps lower-casing independent of the default locale, so a code containing
        // "I" still lower-cases to "i". An unknown code throws only when a level using it is read
        // or matched.
        Matcher matcher = matchers.get(code.toLowerCase(Locale.ROOT));
        if (matcher == null) {
            throw new OblevikRuntimeException("Unknown matcher: " + code);
        }
        return matcher;
    }

    private MultiValue toRow(Parameter p, String[] cells, Map<String, Integer> outputIndexes, ParamContext ctx) {
        Object[] values = new Object[p.getOutputLevels()];
        for (int k = 0; k < values.length; k++) {
            ParameterLevel level = p.getOutputLevel(k);
            Type<?> type = OblevikContext.getType(level.getType());
            ValueDecoder decoder = level.getValueDecoder() != null ? level.getValueDecoder() : standardDecoder;
            // Output k reads the cell after all inputs, e.g. with two input levels output 0 reads
            // cells[2].
            String cell = cells[p.getInputLevels() + k];
            // An array level splits its cell with the parameter's separator and decodes each
            // piece; any other level decodes the whole cell once.
            values[k] = level.isArray()
                    ? arraySplitter.split(cell,
                            new LevelArraySplitter.SplitConfiguration(type, new OutputLevelArraySeparator(p.getArraySeparator())),
                            new LevelArraySplitter.DecoderConfiguration(decoder, ctx))
                    : decoder.decode(cell, type, ctx);
        }
        return new MultiValue(values, outputIndexes);
    }

    /**
     * Calls the function after the argument validator has checked and converted the arguments. A
     * groovy function sees the context as "ctx" and the arguments under its other declared names,
     * in order; a "prop:path" name gives the context value at that path.
     */
    public Object call(String name, ParamContext ctx, Object... args) {
        // If loadFunction throws, nothing is stored, so an unknown name is looked up again on the
        // next call.
        Function function = functions.computeIfAbsent(name, this::loadFunction);
        // A null varargs array, as in call(name, ctx, (Object[]) null), is treated as no
        // arguments.
        Object[] arguments = args != null ? args : new Object[0];
        // The validator runs for every function type, property functions included.
        interceptor.execute(function, arguments);
        if (function instanceof PropFunction) {
            // The context must be an OblevikContext here, or the cast throws ClassCastException.
            return ((OblevikContext) ctx).get(((PropFunction) function).getProperty());
        }
        if (function instanceof GroovyFunction) {
            GroovyFunction groovy = (GroovyFunction) function;
            // A new binding for each call keeps variables set by one evaluation out of the next.
            Binding binding = new Binding();
            binding.setVariable(CTX, ctx);
            // next counts only non-ctx names, e.g. args "ctx, a, b" with arguments (1, 2) bind a=1
            // and b=2. A missing argument binds null and extra arguments are ignored.
            int next = 0;
            for (String arg : groovy.getArgsArray()) {
                if (!CTX.equals(arg)) {
                    binding.setVariable(arg, next < arguments.length ? arguments[next++] : null);
                }
            }
            return groovyShell.evaluate(groovy, binding);
        }
        // Reached by any function that is neither a property nor a groovy function, e.g. one of
        // type python.
        throw new OblevikRuntimeException("No executor for function type: " + function.getType());
    }

    private Function loadFunction(String name) {
        if (name.startsWith(PROP_PREFIX)) {
            // e.g. "prop:user.id" reads the context path "user.id".
            return new PropFunction(name.substring(PROP_PREFIX.length()));
        }
        Function function = functionDao.getFunction(name);
        if (function == null) {
            throw new UnknownFunctionException("Unknown function: " + name);
        }
        return function;
    }

    /**
     * The object at the path of the profile's tree: "/" for the root, "/TYPE[CODE]/..." below it;
     * null for an unknown path. The tree is loaded once per profile.
     */
    public DomainObject getDomain(String profile, String path) {
        // The tree is loaded once per profile and kept; nothing in this class reloads it.
        DomainObject root = domains.computeIfAbsent(profile, p -> domainDao.getRoot(p, valueProvider));
        return root != null ? root.getDomain(path) : null;
    }

    /**
     * Invalidate a parameter here after changing it in the database; the next get loads it again.
     */
    public PreparedParamCache getPreparedParamCache() {
        return paramCache;
    }

    public CachedGroovyShell getGroovyShell() {
        return groovyShell;
    }
}
