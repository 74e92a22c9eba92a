/*
 * Lets an effect container record each effect it adds or removes as an operation that can be
 * replayed. Every public add entry point first prepares the effect with checkCreateCaption,
 * checkCreateEffect, createCaption or createEffect. It then calls addEffect(boolean, EffectFx,
 * boolean...), which adds the effect to the list and saves a ContainerCommandAddEffect operation
 * when CommandRecorder.allTrue accepts the flags and a commandRecorder is set. removeEffect saves
 * a ContainerCommandRemoveEffect operation the same way before the superclass removes the effect.
 * Each saved operation carries a CommandTag from getCommandTag.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.annotation.Recorder;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.CommandRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContainerCommand extends EffectContainer {
    /**
     * Checked at the top of every method: when InstrumentAPI.support accepts it for that method's
     * string key, the method hands this and its arguments to surgeon$dispatch and returns that
     * result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once at class initialization, passing a fixed identifier to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(187788613);
    }

    @Override
    public EffectCaption addEffectCaption(EffectCaption effectCaption) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"1")) {
            return (EffectCaption)surgeon$surgeonFlag.surgeon$dispatch(
                    "1", new Object[]{this, effectCaption});
        }

        // checkCreateCaption has already prepared the caption, so checkCreate is false and
        // addEffect uses that object as is, while copyCreate true asks for recording; a null from
        // checkCreateCaption yields null here.
        EffectFx effectFx = addEffect(false, checkCreateCaption(effectCaption), true);
        return effectFx == null ? null : (EffectCaption) effectFx;
    }

    @Override
    public EffectCaption addEffectCaption(String effectName, long inPoint, long outPoint, String text, EffectRational scaleRatio) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"3")) {
            return (EffectCaption)surgeon$surgeonFlag.surgeon$dispatch(
                    "3", new Object[]{this, effectName, inPoint, outPoint, text, scaleRatio});
        }

        // Same path, except that createCaption builds the caption from the given name, in and out
        // points, text and scale ratio.
        EffectFx effectFx = addEffect(false, createCaption(effectName, inPoint, outPoint, text, scaleRatio), true);
        return effectFx == null ? null : (EffectCaption) effectFx;
    }

    @Override
    public EffectFx addEffectFx(EffectFx effectFx) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"6")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "6", new Object[]{this, effectFx});
        }

        return addEffect(false, checkCreateEffect(effectFx), true);
    }

    @Override
    public EffectFx addPackageEffectFx(String packageId, EffectRational scaleRatio) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"7")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "7", new Object[]{this, packageId, scaleRatio});
        }

        // Differs from addBuiltInEffectFx only in the third createEffect argument, which is false
        // here and true there; a missing name is passed as null.
        return addEffect(false, createEffect(packageId, null, false, scaleRatio), true);
    }

    @Override
    public EffectFx addPackageEffectFx(String packageId, String name, EffectRational scaleRatio) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"2")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "2", new Object[]{this, packageId, name, scaleRatio});
        }

        return addEffect(false, createEffect(packageId, name, false, scaleRatio), true);
    }

    @Override
    public EffectFx addBuiltInEffectFx(String packageId, EffectRational scaleRatio) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"4")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "4", new Object[]{this, packageId, scaleRatio});
        }

        return addBuiltInEffectFx(packageId, null, scaleRatio);
    }

    @Override
    public EffectFx addBuiltInEffectFx(String packageId, String name, EffectRational scaleRatio) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"5")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "5", new Object[]{this, packageId, name, scaleRatio});
        }

        return addEffect(false, createEffect(packageId, name, true, scaleRatio), true);
    }
    /**
     * Builds the tag saved with an operation: id is getUuid(), key appends effectName to that id,
     * and tag copies getTag(). If getUuid() returns "u1" and the effect name is "blur", key
     * becomes "u1blur"; removeEffect passes the literal "removeEffect", giving "u1removeEffect".
     */
    private CommandTag getCommandTag(String effectName) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"12")) {
            return (CommandTag)surgeon$surgeonFlag.surgeon$dispatch(
                    "12", new Object[]{this, effectName});
        }

        CommandTag commandTag = new CommandTag();
        commandTag.id = getUuid();
        commandTag.key = commandTag.id + effectName;
        commandTag.tag = getTag();
        return commandTag;
    }

    /**
     * With checkCreate true the effect first goes through checkCreateCaption or checkCreateEffect;
     * with false it is used unchanged. A null result means nothing is recorded or added, and null
     * is returned.
     */
    public EffectFx addEffect(boolean checkCreate, EffectFx effectFx, boolean...
            copyCreate) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"9")) {
            return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                    "9", new Object[]{this, checkCreate, effectFx, copyCreate});
        }

        EffectFx addedFx;
        if (checkCreate) {
            if (effectFx instanceof EffectCaption) {
                addedFx = checkCreateCaption((EffectCaption) effectFx);
                if (addedFx != null) {
                    // Only the caption branch binds the result to its effect; the result of
                    // checkCreateEffect is used without bindToEffect.
                    addedFx.bindToEffect();
                }
            } else {
                addedFx = checkCreateEffect(effectFx);
            }
        } else {
            addedFx = effectFx;
        }
        if (addedFx != null) {
            // Recording happens only when CommandRecorder.allTrue accepts copyCreate and a
            // commandRecorder is set. The redo arguments carry the effectFx argument plus a single
            // false flag, and the undo arguments carry just the effectFx argument.
            if (CommandRecorder.allTrue(copyCreate)) {
                Object[] redo = { effectFx, new boolean[]{false}};
                Object[] undo = {effectFx};
                if (commandRecorder != null) {
                    commandRecorder.saveOperation("ContainerCommandAddEffect", redo, undo, getCommandTag(effectFx.getEffectName()));
                }
            }
            addToEffectList(addedFx);
        }
        return addedFx;
    }
    /*
     * @see #addEffect(boolean, EffectFx, boolean...)
     */
    public @Recorder(className = "ContainerCommandAddEffect",function = "removeEffect",
            param = {"EffectFx|effectFx", "boolean...|needSaveOperate"})
    void addEffect(EffectFx effectFx, boolean... needSaveOperate) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"8")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "8", new Object[]{this, effectFx, needSaveOperate});
            return;
        }

        // The command classes reach the container through this overload when replaying;
        // checkCreate true re-checks the effect, and needSaveOperate decides whether the replay
        // itself is recorded.
        addEffect(true, effectFx, needSaveOperate);
    }

    @Override
    public boolean removeEffect(EffectFx effectFx) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"10")) {
            return (Boolean)surgeon$surgeonFlag.surgeon$dispatch(
                    "10", new Object[]{this, effectFx});
        }

        return removeEffect(effectFx, true);
    }

    public @Recorder(className = "ContainerCommandRemoveEffect",function = "addEffect",
            param = {"EffectFx|effectFx", "boolean...|needSaveOperate"})
    boolean removeEffect(EffectFx effectFx, boolean...needSaveOperate) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"11")) {
            return (Boolean)surgeon$surgeonFlag.surgeon$dispatch(
                    "11", new Object[]{this, effectFx, needSaveOperate});
        }

        // The operation is saved before super.removeEffect runs, and regardless of its boolean
        // result; the redo and undo arguments mirror those used when adding.
        if (CommandRecorder.allTrue(needSaveOperate)) {
            Object[] redo = { effectFx, new boolean[]{false}};
            Object[] undo = {effectFx};
            if (commandRecorder != null) {
                commandRecorder.saveOperation("ContainerCommandRemoveEffect", redo, undo, getCommandTag("removeEffect"));
            }
        }
        return super.removeEffect(effectFx);
    }
}
