/*
 * Copies any serializable object graph by writing it with Java serialization into an in-memory
 * byte buffer and reading a fresh graph back from those bytes. Every object reachable from the
 * argument must itself be serializable, otherwise writing throws and the method returns null after
 * printing the message to standard error. Both object streams are closed in the finally block
 * whether the copy succeeds or fails.
 */
package com.veltatix.engine.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象深度拷贝实现的工具类
 */
public class DeepCopyUtil {
    /**
     * Hook checked at the start of the method: when InstrumentAPI.support accepts it for the
     * method's key, the arguments go to surgeon$dispatch and that result is returned instead of
     * running the body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1697684635);
    }

    /**
     * 通过序列化的形式，对任意可序列化的对象进行深度拷贝，将返回深拷贝后的新对象
     * @param object 需要深拷贝的对象
     * @return 序列化后的对象,异常时返回空对象
     */
    public static Object deepClone(Serializable object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{object});
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Declared outside the try so the finally block can close whichever stream was actually
        // built; a stream still null because its constructor threw is skipped.
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // 序列化   把目标对象写到字节输出流中去
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // 反序列化  将从字节输出流得到的数据对象交给字节输入流,
            // 这样，字节输入流字节数据中就会有原对象的相关数据,
            // 再通过ObjectInputStream，就可以取出原来的对象
            byte[] bytes = byteArrayOutputStream.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The result is a new graph typed as Object, so callers cast it back to the original
            // type.
            return objectInputStream.readObject();
        } catch (Exception e) {
            System.err.println(new StringBuilder().append("deepClone error:").append(e.getMessage()).toString());
            return null;
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    new StringBuilder().append("deepClone error:").append(e.getMessage());
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    new StringBuilder().append("deepClone error:").append(e.getMessage());
                }
            }
        }
    }
}
