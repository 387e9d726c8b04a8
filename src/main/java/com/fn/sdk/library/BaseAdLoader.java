package com.fn.sdk.library;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Shared reflection helpers. setStrategy must be called before init or load, because every failure
 * path there uses reporter.
 */
public abstract class BaseAdLoader<T> {

    public BaseStrategy reporter;

    public Constructor<?> findConstructor(String className, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clazz = Class.forName(className);
        return clazz.getConstructor(parameterTypes);
    }

    /**
     * getMethod finds only public methods, inherited ones included. parameterTypes must match
     * exactly.
     */
    public Method findMethod(String className, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public void setStrategy(BaseStrategy reporter) {
        this.reporter = reporter;
    }
}
