/*
 * Calls a public method by name on an object through reflection and returns its result cast to
 * whatever type the caller expects. The checked reflection exceptions are wrapped in
 * RuntimeException, so callers need no try block.
 */
package com.localytics.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker {

    public static <T> T invoke2(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] invokeParameter) {
        return invokeMethod(receiver,  methodName, parameterTypes, invokeParameter);
    }

    private static <T> T invokeMethod(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] invokeParameter) {
        try {
            Class<?> c;
            if (receiver != null) {
                c = receiver.getClass();
            } else {
                c = Class.forName(null);
            }
            // getMethod finds public methods only, inherited ones included, whose declared
            // parameter types match exactly; a method declared with an Object parameter must be
            // looked up with Object.class, not String.class.
            Method m = c.getMethod(methodName, parameterTypes);
            // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller
            // uses the result; an exception thrown by the called method arrives wrapped in
            // InvocationTargetException.
            return (T) m.invoke(receiver, invokeParameter);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

    }
}
