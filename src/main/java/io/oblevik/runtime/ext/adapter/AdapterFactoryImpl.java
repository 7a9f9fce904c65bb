/*
 * Creates adapters of one configured class by reflectively calling a public constructor with the
 * element to adapt. The constructor is found once and kept in a static cache keyed by adapter
 * class. It is looked up again when a later argument is not an instance of the cached
 * constructor's first parameter type. Lookup and reflection failures are rethrown as
 * OblevikRuntimeException, naming the adapter and the element.
 */
package io.oblevik.runtime.ext.adapter;

import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterFactoryImpl<E, A extends Adapter> implements AdapterFactory<E> {
    /**
     * Static, so it is shared by every factory and keyed by adapter class alone. The constructor
     * found for one argument's class is reused while later arguments fit its parameter.
     */
    private static Map<Class<? extends Adapter>, Constructor<? extends Adapter>> cache = new ConcurrentHashMap<>();

    private final Class<A> adapterClass;

    @SuppressWarnings("unchecked")
    @Override
    public Adapter create(E obj) {
        try {
            // An exception thrown inside the adapter's own constructor arrives as
            // InvocationTargetException and is wrapped here.
            return getContructor(adapterClass, obj).newInstance(obj);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new OblevikRuntimeException(String.format("failed to create Adapter [%s] for element: %s",
                adapterClass.getSimpleName(), obj), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Constructor<A> getContructor(Class<A> clazz, Object arg) {
        Constructor<A> constr = (Constructor<A>)cache.get(clazz);
        // A null argument reuses any cached constructor. For example, if the cache holds a
        // constructor taking Foo and a Bar arrives that is not a Foo, a Bar constructor is looked
        // up and replaces the cache entry for every factory of this adapter class.
        if(constr == null || (arg != null && !constr.getParameterTypes()[0].isInstance(arg))) {
            constr = findConstructor(arg);
            cache.put(clazz, constr);
        }
        return constr;
    }

    private Constructor<A> findConstructor(Object arg){
        try {
            if (arg != null) {
                // getConstructor matches parameter types exactly, so only a constructor declared
                // for the argument's own runtime class is found. A constructor taking a supertype
                // ends in a wrapped NoSuchMethodException.
                return adapterClass.getConstructor(arg.getClass());
            } else {
                // With a null argument and an empty cache, the first public constructor is used. A
                // class with no public constructor causes an index error, which is caught below as
                // a RuntimeException.
                return (Constructor<A>) adapterClass.getConstructors()[0];
            }
        } catch (NoSuchMethodException | RuntimeException e) {
            throw new OblevikRuntimeException(String.format("Failed to create Adapter [%s] for element: %s",
                adapterClass.getSimpleName(), arg), e);
        }
    }

    public AdapterFactoryImpl(Class<A> adapterClass) {
        this.adapterClass = adapterClass;
    }
}
