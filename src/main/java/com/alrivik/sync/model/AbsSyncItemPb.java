/*
 * Base for sync items stored as protobuf-style structs: it reports the PB transform type and
 * version 2, leaves struct creation, serialization and parsing to subclasses, and builds cloning
 * and byte content on top of them.
 */
package com.alrivik.sync.model;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import org.jetbrains.annotations.NotNull;

public abstract class AbsSyncItemPb<T extends AbsSyncItemPb> extends AbsSyncItem {

    @Override
    public AbsSyncItem.TransformType transformType() {
        return AbsSyncItem.TransformType.PB;
    }

    @Override
    public byte version() {
        return 2;
    }

    @Override
    public abstract Struct createStruct();

    @Override
    public abstract boolean serializeTo(Struct struct);

    @Override
    public abstract boolean parseFrom(Struct struct);

    /**
     * 默认实现
     * @return quake
     */
    @Override
    protected Quake createQuake(int quakeID) {
        // The quake id is ignored; every call returns a fresh instance of the concrete subclass.
        return newInstance();
    }

    @Override
    @NotNull
    public T clone() {
        // Deep copy through a temporary struct: serialize this item, then parse it into a new
        // instance; the boolean results of both steps are not checked.
        Struct temp =  createStruct();
        serializeTo(temp);
        // Unchecked cast, so T must be the subclass's own type for callers to get the right class.
        T target = (T) newInstance();
        target.parseFrom(temp);
        return target;
    }

    @Override
    public byte[] getContent() {
        return toByteArray();
    }

    @Override
    public boolean parseFrom(byte[] bytes) {
        return super.parseFrom(bytes);
    }
}
