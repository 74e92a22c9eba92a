/*
 * Maps expression type names to AbsExpression subclasses and creates a fresh instance on each
 * lookup through the class's no-argument constructor. It uses a lazily created singleton and a
 * lazily created map. getExpressionList exposes the registered names.
 */
package com.uc.ubox;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.expression.AbsExpression;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class UBoxExpressionFactory {
    private static UBoxExpressionFactory sFactory;
    private HashMap<String, Class<? extends AbsExpression> > mExpressionMap;

    static {
        ReportUtil.addClassCallTime(1153199085);
    }

    public static UBoxExpressionFactory getInstance() {
        if (sFactory == null) {
            sFactory = new UBoxExpressionFactory();
        }
        return sFactory;
    }

    /**
     * Returns null, not an empty array, when nothing is registered. Names come out in HashMap
     * iteration order, not registration order.
     */
    public String[] getExpressionList() {
        String[] array = null;
        if (mExpressionMap != null && mExpressionMap.size() > 0) {
            array = new String[mExpressionMap.size()];
            int index = 0;
            for (Map.Entry<String, Class<? extends AbsExpression>> pair : mExpressionMap.entrySet()) {
                array[index] = pair.getKey();
                index++;
            }
        }
        return array;
    }

    /**
     * Returns null for a null type or an unregistered type. It also returns null when the
     * no-argument constructor is missing, is not accessible (it is not made accessible here), or
     * throws. Unlike component views, no fallback instance is made.
     */
    public AbsExpression getExpression(String type){
        AbsExpression expression = null;
        if (mExpressionMap == null || type == null) {
            return expression;
        } else {
            Class<? extends AbsExpression> clazz = mExpressionMap.get(type);
            if (clazz != null) {
                try {
                    Constructor constructor =  clazz.getDeclaredConstructor();
                    expression = (AbsExpression) constructor.newInstance();
                } catch (NoSuchMethodException | IllegalAccessException
                        | InstantiationException | InvocationTargetException ignored) {
                }
            }
            return expression;
        }
    }

    /**
     * Re-registering a type replaces its class.
     */
    public void registerExpression(String type, Class<? extends AbsExpression> expression){
        if(mExpressionMap == null){
            mExpressionMap = new HashMap<>();
        }
        mExpressionMap.put(type, expression);
    }
}
