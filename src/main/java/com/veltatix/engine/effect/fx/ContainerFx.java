package com.veltatix.engine.effect.fx;

import android.text.TextUtils;

import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.OperatorInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.utils.CompressPictureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContainerFx extends Fx {

    /**
     * Both lists hold no nulls, because the add helpers drop them. The lookups below call methods
     * on each element without null checks and rely on this.
     */
    protected final List<EffectFx> effectList = new ArrayList<>();
    protected final List<ContainerFx> containerList = new ArrayList<>();
    protected String attachedEditorId;
    protected OperatorInfo operatorInfo;
    protected EditorExtras editorExtras;
    protected SpliceInfo spliceInfo;

    public ContainerFx() {
        super();
        this.setGsonType("ContainFx");
    }

    protected void addToContainerList(ContainerFx fx) {
        if (fx != null) {
            containerList.add(fx);
        }
    }

    protected void addToEffectList(EffectFx fx) {
        if (fx != null) {
            effectList.add(fx);
        }
    }

    /**
     * Hook for subclasses; does nothing in the base container.
     */
    protected void addToRemoveList(EffectFx fx) {
    }

    /**
     * Hook for subclasses; does nothing in the base container.
     */
    protected void addToRemoveList(List<EffectFx> list) {
    }

    public String getAttachEditorId() {
        return attachedEditorId;
    }

    public void setOperatorInfo(final OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    public void setEditorExtras(final EditorExtras editorExtras) {
        this.editorExtras = editorExtras;
    }

    public EditorExtras getEditorExtras() {
        return editorExtras;
    }

    public void setSpliceInfo(final SpliceInfo sceneInfo) {
        this.spliceInfo = sceneInfo;
    }

    public SpliceInfo getSpliceInfo() {
        return spliceInfo;
    }

    public void checkCrateEffect() {
        checkCrateEffect(false);
    }

    /**
     * Does nothing in the base container.
     */
    public void checkCrateEffect(boolean checkIntercept) {
    }

    /**
     * Drops entries without passing them to addToRemoveList.
     */
    void clearEffectList() {
        effectList.clear();
    }

    /**
     * Check whether the corresponding Effect is included
     *
     * @param fx check object
     * @return true：Included; false：Not included
     */
    public boolean containEffect(EffectFx fx) {
        // Uses the element's equals, unlike removeEffect, which matches by uuid, so the two can
        // disagree for a different object with the same uuid.
        return effectList.contains(fx);
    }


    /**
     * Remove Effect
     *
     * @param fx The Effect to be deleted
     * @return The return value, true: Succeed; False : The failure
     */
    public boolean removeEffect(EffectFx fx) {
        if (fx != null) {
            for (int i = 0; i < effectList.size(); i++) {
                EffectFx compare = effectList.get(i);
                // Matches by uuid rather than by reference, and only the first match is removed.
                // TextUtils.equals treats two nulls as equal, so a null uuid removes the first
                // effect whose uuid is also null.
                if (TextUtils.equals(fx.getUuid(), compare.getUuid())) {
                    EffectFx effect = effectList.remove(i);
                    // Subclasses receive every removed effect through this hook. Any new removal
                    // path should call it too.
                    addToRemoveList(effect);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remove Effect
     *
     * @param idOrName The delete object uuid or effectName parameter to match the deleted object
     * @return The list of removed Effects, empty if none was removed
     */
    public List<EffectFx> removeEffect(String idOrName) {
        List<EffectFx> removeList = new ArrayList<>();
        if (!TextUtils.isEmpty(idOrName)) {
            // Walks backwards so that removing an element does not shift the indices still to be
            // visited. Every match is removed, and the result lists matches in reverse list order.
            for (int i = effectList.size() - 1; i >= 0; i--) {
                EffectFx compare = effectList.get(i);
                if (TextUtils.equals(idOrName, compare.getUuid()) || TextUtils.equals(idOrName, compare.getEffectName())) {
                    EffectFx compareFx = effectList.remove(i);
                    addToRemoveList(compareFx);
                    removeList.add(compare);
                }
            }
        }
        return removeList;
    }

    /**
     * Remove the specified Effect
     *
     * @param idOrName The delete object uuid or effectName parameter to match the deleted object
     * @param tag      The delete object tag parameter to match the deleted object
     * @return The removed Effect, or null if none matched
     */
    public EffectFx removeEffect(String idOrName, String tag) {
        if (!TextUtils.isEmpty(idOrName)) {
            for (int i = 0; i < effectList.size(); i++) {
                EffectFx compare = effectList.get(i);
                // A null tag matches only effects whose tag is also null. Unlike getEffect(name,
                // tag), an empty tag is allowed here. The forward loop is fine because it returns
                // right after the first removal.
                if ((TextUtils.equals(idOrName, compare.getUuid()) || TextUtils.equals(idOrName, compare.getEffectName()))
                        && TextUtils.equals(tag, compare.getTag())) {
                    EffectFx compareFx = effectList.remove(i);
                    addToRemoveList(compareFx);
                    return compareFx;
                }
            }
        }
        return null;
    }

    /**
     * To obtain the Effect
     *
     * @param index Index of the object to get
     * @return index corresponding to the EffectObject
     */
    public EffectFx getEffect(int index) {
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (index >= 0 && index < effectList.size()) {
            return effectList.get(index);
        }
        return null;
    }

    /**
     * The number of Effect
     *
     * @return Effect The number of
     */
    public int getEffectCount() {
        return effectList.size();
    }

    /**
     * to obtainEffect
     *
     * @param uuid uuid Parameter to match the Effect to be obtained, the uuid needs to be identical
     * @return The uuid Corresponding to the Effect
     */
    public EffectFx getEffect(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(uuid, fx.getUuid())) {
                return fx;
            }
        }
        return null;
    }

    /**
     * to obtainEffect
     *
     * @param name The effectName parameter is used to match the Effect to be obtained. The effectName needs to be exactly the same
     * @return effectName The corresponding Effect
     */
    public EffectFx getEffectByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(name, fx.getEffectName())) {
                return fx;
            }
        }
        return null;
    }

    /**
     * to obtainEffect
     *
     * @param name The effectName Parameter to match the Effect to be obtained. The effectName needs to be identical
     * @param tag  The tag Parameter to match the Effect to be obtained. If either name or tag is empty, null is returned
     * @return effectName And the corresponding Effect
     */
    public EffectFx getEffect(String name, String tag) {
        // Both name and tag must be non-empty. An effect with no tag can never be found through
        // this method.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tag)) {
            return null;
        }
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(name, fx.getEffectName()) && TextUtils.equals(tag, fx.getTag())) {
                return fx;
            }
        }
        return null;
    }

    /**
     * Obtain Effect Object, can match multiple for query
     *
     * @param name The effectName Parameter to match the Effect to be obtained. The effectName needs to be identical
     * @return effectName Corresponding Effect The list of, if no match character is found Effect，Returns an empty List
     */
    public List<EffectFx> getEffectListByName(String name) {
        // Returns null for an empty name, while a name with no matches gives an empty list.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<EffectFx> list = new ArrayList<>();
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(name, fx.getEffectName())) {
                list.add(fx);
            }
        }
        return list;
    }

    /**
     * Obtain Effect Objects can be Tag Parameter to query all that match
     *
     * @param tag The Tag Parameter to match the Effect to be obtained
     * @return tag The corresponding Effect The list of, if no match character is found Effect，Returns an empty List
     */
    public List<EffectFx> getEffectsByTag(String tag) {
        List<EffectFx> list = new ArrayList<>();
        if (TextUtils.isEmpty(tag)) {
            return list;
        }
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(tag, fx.getTag())) {
                list.add(fx);
            }
        }
        return list;
    }

    /**
     * Get the first Tag Parameter match Effect Object, only match and return to Tag Corresponding Effect object
     *
     * @param tag The Tag Parameter to match the Effect to be obtained
     * @return tag Corresponding Effect object
     */
    public EffectFx getEffectByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (EffectFx fx : effectList) {
            if (TextUtils.equals(tag, fx.getTag())) {
                return fx;
            }
        }
        return null;
    }

    /**
     * Returns a copy, so the internal list cannot be modified directly
     *
     * @return All Effect The list of
     */
    public List<EffectFx> getEffectList() {
        // This is a shallow copy. Adding or removing entries does not touch the container, but the
        // effects themselves are shared.
        return new ArrayList<>(effectList);
    }

    /**
     * Returns a copy, so the internal list cannot be modified directly
     *
     * @return All Container The list of
     */
    public List<ContainerFx> getContainerList() {
        return new ArrayList<>(containerList);
    }

    /**
     * Returns the live list, not a copy. Changes made through it change this container directly,
     * and the null filter in addToContainerList is bypassed.
     */
    List<ContainerFx> getRealContainerList() {
        return containerList;
    }

    protected List<EffectFx> getSortEffectList() {
        List<EffectFx> list = getEffectList();
        // Ascending renderIndex. Collections.sort is stable, so effects with equal indices keep
        // their insertion order. The sorting works on a copy, so the stored order is untouched.
        Collections.sort(list, new Comparator<EffectFx>() {
            @Override
            public int compare(EffectFx lhs, EffectFx rhs) {
                return lhs.getRenderIndex() - rhs.getRenderIndex();
            }
        });
        return list;
    }

    /**
     * Clears all Containers held by this container
     */
    public void clearFxContainer() {
        containerList.clear();
    }

    /**
     * The number of Container
     *
     * @return Container The number of
     */
    public int getContainerCount() {
        return containerList.size();
    }

    /**
     * Get the Container object at index
     *
     * @param index Index index of the item to get
     * @return index Corresponding Container object
     */
    public ContainerFx getContainer(int index) {
        if (index >= 0 && index < containerList.size()) {
            return containerList.get(index);
        }
        return null;
    }

    public NvSize getResourceResolution() {
        if (editorExtras == null) {
            return null;
        }
        NvSize size = editorExtras.getSize();
        // The size is created and stored in editorExtras before any file read, so later calls
        // return this cached object and never read the file again, even when the path is empty and
        // the size keeps its defaults.
        if (size == null) {
            size = new NvSize();
            editorExtras.setSize(size);
            String filePath = editorExtras.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The file is read only on the first call that finds no stored size; its width and
                // height are copied into the stored object.
                NvSize imageSize = CompressPictureUtils.readImageSize(filePath);
                size.setWidth(imageSize.getWidth());
                size.setHeight(imageSize.getHeight());
            }
        }
        return size;
    }
}
