package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** Stand-in for TakePhoto's record of a call that asks for permissions: the TakePhoto method. */
public class InvokeParam {
    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
