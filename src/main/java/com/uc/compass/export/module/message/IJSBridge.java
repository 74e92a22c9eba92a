package com.uc.compass.export.module.message;

import java.util.List;

/**
 * A Java function bound into a compass app's JS worker under a name: its scripts call it with their
 * arguments (IParams, functions among them as IFunction) and get its result back.
 */
public interface IJSBridge {
    /** A JS function handed in as an argument, to be called back. */
    interface IFunction {
        /** Calls it once; the function is let go afterwards. */
        void call(List<Object> params);

        /** Calls it and keeps it for further calls, until release. */
        void repeatableCall(List<Object> params);

        void release();
    }

    /** The arguments of a call, as Java values. */
    interface IParams {
        List<Object> getParams();

        int getCount();

        IFunction getFunction(int idx);

        String getString(int idx);

        Object getObject(int idx);

        Integer getInteger(int idx);
    }

    Object invoke(IParams params);

    void release();
}
