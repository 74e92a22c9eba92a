package com.bririlin.qieditor.source.image;

import com.bririlin.qieditor.cache.LocalSource;

import java.util.Objects;

/**
 * The key of a derived image in QISourceCache: the source it was made from and the effect applied
 * (a doc filter's index), so that an effect made once is found again.
 */
public final class SKey {
    private final LocalSource source;
    private final int effect;

    private SKey(LocalSource source, int effect) {
        this.source = source;
        this.effect = effect;
    }

    public static SKey of(LocalSource source, int effect) {
        return new SKey(source, effect);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SKey)) {
            return false;
        }
        SKey other = (SKey) o;
        return effect == other.effect && Objects.equals(source, other.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, effect);
    }
}
