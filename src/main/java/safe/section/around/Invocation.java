/*
 * Holds one method call: the target class and method names, the receiver and the argument array,
 * with typed getters and setters for the arguments. Every accessor first asks the static hook in
 * $surgeonFlag whether it takes over that method's id string. If it does, the call and its
 * parameters go to the hook's dispatch and its result is used; otherwise the method works directly
 * on the fields. One constructor wraps the arguments it is given, and the other reserves a fixed
 * number of empty slots for later setters.
 */
package safe.section.around;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Invocation {

    /**
     * A single static hook shared by all instances; while it declines a method's id, that accessor
     * runs its own field logic.
     */
    private static transient ISurgeon $surgeonFlag;
    public String className;
    public String methodName;
    /**
     * Slots hold boxed values, so the boxed type a setter stores decides which getter can read it
     * back.
     */
    public Object[] arguments;
    public Object receiver;

    static {
        // Runs once when the class is initialised and passes a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(1040015078);
    }

    public byte getByte(int idx) {
        // The static field is read once into a local, so the support check and the dispatch both
        // use the same hook.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // Each method passes its own id string, followed by this and its parameters; the
            // dispatch result is cast and unboxed to the return type.
            return ((Byte) surgeon.surgeon$dispatch("14", new Object[] { this, idx })).byteValue();
        }

        // The cast unboxes the slot. A null slot throws NullPointerException, a different boxed
        // type throws ClassCastException, and an idx outside the array throws
        // ArrayIndexOutOfBoundsException; the other typed getters behave the same way.
        return (Byte) arguments[idx];
    }

    public char getChar(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Character) surgeon.surgeon$dispatch("16", new Object[] { this, idx })).charValue();
        }

        return (Character) arguments[idx];
    }

    public double getDouble(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Double) surgeon.surgeon$dispatch("20", new Object[] { this, idx })).doubleValue();
        }

        return (Double) arguments[idx];
    }

    public float getFloat(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return ((Float) surgeon.surgeon$dispatch("19", new Object[] { this, idx })).floatValue();
        }

        return (Float) arguments[idx];
    }

    public int getInt(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Integer) surgeon.surgeon$dispatch("17", new Object[] { this, idx })).intValue();
        }

        // Only a boxed Integer can be read here; a value stored by setShort is a Short and fails
        // the cast.
        return (Integer) arguments[idx];
    }

    public long getLong(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Long) surgeon.surgeon$dispatch("18", new Object[] { this, idx })).longValue();
        }

        return (Long) arguments[idx];
    }

    public Object getObject(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return surgeon.surgeon$dispatch("21", new Object[] { this, idx });
        }

        // Returns the slot exactly as stored, including null, with no cast.
        return arguments[idx];
    }

    public short getShort(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Short) surgeon.surgeon$dispatch("15", new Object[] { this, idx })).shortValue();
        }

        return (Short) arguments[idx];
    }

    public boolean getBoolean(int idx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[] { this, idx })).booleanValue();
        }

        return (Boolean) arguments[idx];
    }

    public void setReceiver(Object receiver) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, receiver });
            // Once the hook has handled the call, the method returns at once and skips the
            // assignment below; every setter follows this pattern.
            return;
        }

        this.receiver = receiver;
    }

    public void setClassName(String className) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] { this, className });
            return;
        }

        this.className = className;
    }

    public void setMethodName(String methodName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] { this, methodName });
            return;
        }

        this.methodName = methodName;
    }

    public void setBoolean(int idx, boolean val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] { this, idx, val });
            return;
        }

        // The value is autoboxed, so setInt(0, 5) stores an Integer and a later getShort(0) throws
        // ClassCastException. Read each slot with the getter that matches its setter, or with
        // getObject.
        arguments[idx] = val;
    }

    public void setByte(int idx, byte val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setShort(int idx, short val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setChar(int idx, char val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setInt(int idx, int val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setLong(int idx, long val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setFloat(int idx, float val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setDouble(int idx, double val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    public void setObject(int idx, Object val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[] { this, idx, val });
            return;
        }

        arguments[idx] = val;
    }

    /**
     * Keeps the varargs array itself, so if a caller passes an existing array, the setters write
     * into that same array. className and methodName start as null.
     */
    public Invocation(Object receiver, Object... args) {
        this.receiver = receiver;
        this.arguments = args;
    }

    public Invocation(int argNum) {
        // Creates argNum empty slots. The receiver and the names stay null until their setters
        // run, and any typed primitive getter on a slot that was never set throws
        // NullPointerException.
        this.arguments = new Object[argNum];
    }

}
