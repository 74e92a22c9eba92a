/*
 * Immutable holder of three values whose equality and hash are built from all three fields, so it
 * can serve as a composite map key when its members are stable.
 */
package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 3个object强关联.
 *
 * @param <F> type of the first element
 * @param <S> type of the second element
 * @param <T> type of the third element
 */
public class Triple<F, S, T> {
  private static transient ISurgeon $surgeonFlag;
  public final F first;
  public final S second;
  public final T third;

  static {
    ReportUtil.addClassCallTime(449372550);
  }

  public Triple(final F first, final S second, final T third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{a, b});
    }
    // Identity first covers both-null and same-object cases; otherwise a non-null a decides
    // through equals, and a null a against a non-null b is unequal.
    return a == b || (a != null && a.equals(b));
  }

  @Override
  public boolean equals(Object o) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
    }
    // instanceof ignores type arguments, so triples of different generic types but equal members
    // compare equal.
    if (!(o instanceof Triple)) {
      return false;
    }
    Triple t = (Triple) o;
    return equalsNullSafe(first, t.first)
        && equalsNullSafe(second, t.second)
        && equalsNullSafe(third, t.third);
  }

  @Override
  public int hashCode() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
    }
    // XOR makes the hash order-blind: Triple(a, b, c) and Triple(b, a, c) collide, and equal
    // members cancel out, so Triple(x, x, null) hashes to 0.
    return (first == null ? 0 : first.hashCode())
        ^ (second == null ? 0 : second.hashCode())
        ^ (third == null ? 0 : third.hashCode());
  }

  @Override
  public String toString() {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
    }
    return "Triple{"
        + first + " "
        + second + " "
        + third + "}";
  }
}
