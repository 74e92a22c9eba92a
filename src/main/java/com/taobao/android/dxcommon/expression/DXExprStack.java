/*
 * Fixed-capacity stack over a preallocated array that never grows. The capacity defaults to 512,
 * and both peek and pop throw EmptyStackException when the stack is empty.
 */
package com.taobao.android.dxcommon.expression;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.EmptyStackException;

public class DXExprStack<E> {

    private static int MAX_SIZE = 512;

    /**
     * 数据
     */
    Object[] elementData;

    /**
     * 大小
     */
    int size = 0;

    private int maxSize;

    static {
        ReportUtil.addClassCallTime(1655325573);
    }

    public DXExprStack() {
        this(MAX_SIZE);
    }

    public DXExprStack(int maxSize) {
        this.maxSize = maxSize;
        this.elementData = new Object[maxSize];
    }

    public E peek() {
        if (size == 0) {
            throw new EmptyStackException();
        }
        // Unchecked cast, so an element of the wrong type only fails where the caller uses it.
        return (E) elementData[size - 1];
    }

    public E pop() {

        E obj = peek();

        // Nulling the freed slot drops the array's reference, so the popped object can be garbage
        // collected.
        elementData[--size] = null;

        return obj;
    }

    public E push(E e) {

        // Overflow throws instead of growing. For example, the 513th push on a default stack
        // fails.
        if (size == maxSize) {

            throw new RuntimeException("DXExprStack stack overflow ");
        }

        elementData[size] = e;
        size++;
        return e;
    }

    public int size() {
        return size;
    }

}
