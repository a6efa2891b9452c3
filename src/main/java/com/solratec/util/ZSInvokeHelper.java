/*
 * Looks up a public static method by class name and parameter types and invokes it without a
 * target; every lookup or call failure is thrown to the caller.
 */
package com.solratec.util;

/** Calls a static method of a class that is looked up by name, so that plugins stay optional. */
public class ZSInvokeHelper {
    public static Object invokeMethod(String className, String methodName, Object[] args, Class[] types) throws Exception {
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
