/*
 * Defines protocol buffer lite messages that carry the outcome of a media scan. MediaScannerResult
 * holds a status enum, two int32 counts, three repeated lists of MediaScannerResultGroup and one
 * single group. Each group holds an id, a GroupType, string items, an int64 timestamp, float
 * values and a ClassificationType. Callers build messages through a Builder: each Builder setter
 * copies its wrapped instance on write, then calls the message's private mutator, which sets a
 * presence bit in bitField0_ next to the value. writeTo and getSerializedSize read those bits so
 * that only present scalars are emitted, and dynamicMethod answers the protobuf runtime's requests
 * for parsing, merging, freezing and validation. Nearly every method first asks InstrumentAPI
 * whether its class's ISurgeon hook takes the method's numbered slot; if it does, the method
 * passes its arguments to that hook and returns the hook's answer instead of running its own body.
 */
package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holder type only. The private constructor below keeps it from being instantiated, and the
 * message classes, their OrBuilder interfaces and the shared ClassificationType enum are all
 * nested static members.
 */
public final class MediaScannerResultProto {
  private MediaScannerResultProto() {}
  static {
    // Runs once, when the holder class is initialised, and passes a fixed identifier to
    // ReportUtil.addClassCallTime. Each nested class has its own static block that does the same
    // with its own identifiers.
    ReportUtil.addClassCallTime(30701220);
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    // This hook pattern repeats throughout the document. The static ISurgeon field is copied into
    // a local, and InstrumentAPI.support is asked whether that hook takes this class's slot "1".
    // If it does, the arguments are packed into an Object array and handed to surgeon$dispatch,
    // and the method ends without running the code after the check. Slot strings are numbered
    // separately in each class, so the same string in two classes names two different methods.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1",new Object[]{registry});
      // Only the hooked path does any work here. Without a hook, the method reaches its end having
      // registered nothing, since none of the messages in this holder declares extensions.
      return ;
    }
  }

  /**
   * Message for one scan result. Its fields are written only by the private mutators below, which
   * the nested Builder calls after copying, and by dynamicMethod while merging or reading a
   * stream. Because a message handed out by build() is not changed afterwards, it can cache its
   * serialized size and its completeness check.
   */
  public static final class MediaScannerResult extends
      com.google.protobuf.GeneratedMessageLite<
          MediaScannerResult, MediaScannerResult.Builder> implements
      MediaScannerResultOrBuilder {
    /**
     * Hook field for this message class. Every method of MediaScannerResult reads it into a local
     * before deciding whether to delegate, using slot numbers "1" to "80".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Private, so instances come only from the static block that creates DEFAULT_INSTANCE and from
     * dynamicMethod's NEW_MUTABLE_INSTANCE case. A fresh instance has no presence bits set and its
     * three lists are the shared empty list.
     */
    private MediaScannerResult() {
    }
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    public enum ScannerStatus
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>PREPARED = 0;</code>
       */
      PREPARED(0),
      /**
       * <code>SCANNING = 1;</code>
       */
      SCANNING(1),
      /**
       * <code>FINISHED = 2;</code>
       */
      FINISHED(2),
      /**
       * <code>FAILED = 3;</code>
       */
      FAILED(3),
      /**
       * The four constants carry wire numbers 0 to 3. getStatus maps any other stored number to
       * PREPARED, and the stream parser never puts an unrecognised number into status_; it keeps
       * such numbers as unknown data instead.
       */
      ;

      /**
       * <code>PREPARED = 0;</code>
       */
      public static final int PREPARED_VALUE = 0;
      /**
       * <code>SCANNING = 1;</code>
       */
      public static final int SCANNING_VALUE = 1;
      /**
       * <code>FINISHED = 2;</code>
       */
      public static final int FINISHED_VALUE = 2;
      /**
       * <code>FAILED = 3;</code>
       */
      public static final int FAILED_VALUE = 3;


      /**
       * Returns the wire number given to the constructor; for example, FINISHED yields 2.
       * setStatus stores this number rather than the constant, and writeTo writes it as field 1.
       */
      @java.lang.Override
      public final int getNumber() {
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static ScannerStatus valueOf(int value) {
        // Forwards to forNumber unchanged, so it also gives null for numbers outside 0 to 3.
        return forNumber(value);
      }

      /**
       * Maps a wire number to its constant with a plain switch. Any number outside 0 to 3,
       * negative ones included, gives null. Callers treat that null as unknown: getStatus
       * substitutes PREPARED, and MERGE_FROM_STREAM keeps the raw number among the unknown fields.
       */
      public static ScannerStatus forNumber(int value) {
        switch (value) {
          case 0: return PREPARED;
          case 1: return SCANNING;
          case 2: return FINISHED;
          case 3: return FAILED;
          default: return null;
        }
      }

      /**
       * Exposes the shared lookup object through which the protobuf runtime can resolve numbers of
       * this enum type.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<ScannerStatus>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Created once, during enum initialisation. It goes through its own hook check and otherwise
       * defers to forNumber, so it gives the same null for unknown numbers.
       */
      private static final com.google.protobuf.Internal.EnumLiteMap<
          ScannerStatus> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ScannerStatus>() {
              private static transient ISurgeon $surgeonFlag;

              @java.lang.Override
              public ScannerStatus findValueByNumber(int number) {
                // The anonymous lookup class has its own hook field, so its slot "1" is separate
                // from the enum's, the message's and the Builder's slot "1".
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                  return (ScannerStatus) surgeon.surgeon$dispatch("1",new Object[]{this, number});
                }
                return ScannerStatus.forNumber(number);
              }
            };

      /**
       * Wire number of the constant, fixed when the constant is created and never changed.
       */
      private final int value;

      private ScannerStatus(int value) {
        this.value = value;
      }
    }

    /**
     * Field number 1. Combined with the varint wire type it forms tag 8 (1 << 3 | 0), the tag that
     * MERGE_FROM_STREAM matches for the status.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Holds the enum's number, not the constant. An unset field therefore reads as 0, the same as
     * an explicit PREPARED, and only bit 0x1 of bitField0_ tells the two apart.
     */
    private int status_;
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    @java.lang.Override
    public boolean hasStatus() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1",new Object[]{this});
      }
      // Presence is decided by bit 0x1 alone. A status_ of 0 does not mean absent, and a set bit
      // with value 0 means PREPARED was set on purpose.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    @java.lang.Override
    public ScannerStatus getStatus() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (ScannerStatus) surgeon.surgeon$dispatch("2",new Object[]{this});
      }
      // The stored number is turned back into a constant. If it matches none, PREPARED is
      // returned, so this getter never yields null, even for a message that has no status at all.
      ScannerStatus result = ScannerStatus.forNumber(status_);
      return result == null ? ScannerStatus.PREPARED : result;
    }
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    private void setStatus(ScannerStatus value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3",new Object[]{this, value});
        return ;
      }
      // A null constant is rejected before any state changes, so after the NullPointerException
      // both the presence bit and the stored number are as they were.
      if (value == null) {
        throw new NullPointerException();
      }
      // The bit and the number change together. writeTo, getSerializedSize and IS_INITIALIZED all
      // key off the bit, so a number stored without its bit would never be serialized.
      bitField0_ |= 0x00000001;
      status_ = value.getNumber();
    }
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    private void clearStatus() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4",new Object[]{this});
        return ;
      }
      // Clearing drops bit 0x1 and resets the number to 0. A cleared message then serialises
      // without field 1, reads back as PREPARED, and fails the required-field check in
      // IS_INITIALIZED.
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
    }
    /**
     * Field number 2, read as tag 16 (2 << 3 | 0) in MERGE_FROM_STREAM.
     */
    public static final int SCANNED_COUNT_FIELD_NUMBER = 2;
    /**
     * Backing value for scanned_count, with presence in bit 0x2. It is one of the three fields
     * IS_INITIALIZED requires.
     */
    private int scannedCount_;
    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    @java.lang.Override
    public boolean hasScannedCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (Boolean) surgeon.surgeon$dispatch("5",new Object[]{this});
      }
      // Bit 0x2 decides presence, so a scanned count that was explicitly set to 0 still reports as
      // present and is still written.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    @java.lang.Override
    public int getScannedCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6",new Object[]{this});
      }
      // Returns the raw value. When the field was never set, this is Java's default 0, which is
      // indistinguishable from a real 0 without hasScannedCount.
      return scannedCount_;
    }
    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    private void setScannedCount(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7",new Object[]{this, value});
        return ;
      }
      // No range check is made: any int, negative ones included, is stored as given. writeInt32
      // encodes a negative value as a ten-byte varint.
      bitField0_ |= 0x00000002;
      scannedCount_ = value;
    }
    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    private void clearScannedCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8",new Object[]{this});
        return ;
      }
      // Resets both the bit and the value, returning the field to the state of a fresh instance.
      bitField0_ = (bitField0_ & ~0x00000002);
      scannedCount_ = 0;
    }
    /**
     * Field number 3, read as tag 24 (3 << 3 | 0).
     */
    public static final int TOTAL_COUNT_FIELD_NUMBER = 3;
    /**
     * Backing value for total_count, with presence in bit 0x4. It is the third required field.
     */
    private int totalCount_;
    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    @java.lang.Override
    public boolean hasTotalCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (Boolean) surgeon.surgeon$dispatch("9",new Object[]{this});
      }
      // Presence in bit 0x4, independent of whether the stored value is 0.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    @java.lang.Override
    public int getTotalCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
      }
      return totalCount_;
    }
    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    private void setTotalCount(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11",new Object[]{this, value});
        return ;
      }
      // No relation between the two counts is enforced here or in parsing. A total smaller than
      // the scanned count is stored and written exactly as given.
      bitField0_ |= 0x00000004;
      totalCount_ = value;
    }
    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    private void clearTotalCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12",new Object[]{this});
        return ;
      }
      // Clears bit 0x4 and zeroes the value, so IS_INITIALIZED will report the message incomplete
      // until total_count is set again.
      bitField0_ = (bitField0_ & ~0x00000004);
      totalCount_ = 0;
    }
    /**
     * Field number 4, a repeated message read as tag 34 (4 << 3 | 2). The backing list below
     * starts as the shared empty list from emptyProtobufList and is swapped for a modifiable copy
     * only on the first write. No presence bit is used: an empty list simply writes nothing.
     */
    public static final int SIMILARITY_GROUPS_FIELD_NUMBER = 4;
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */

    private com.google.protobuf.Internal.ProtobufList<MediaScannerResultGroup> similarityGroups_ = emptyProtobufList();
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    @java.lang.Override
    public java.util.List<MediaScannerResultGroup> getSimilarityGroupsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("13",new Object[]{this});
      }
      // Returns the backing list itself, not a copy. Once MAKE_IMMUTABLE has run the list cannot
      // be changed through this reference, and the Builder wraps it in an unmodifiable view before
      // handing it out.
      return similarityGroups_;
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    public java.util.List<? extends MediaScannerResultGroupOrBuilder>
        getSimilarityGroupsOrBuilderList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (java.util.List<? extends MediaScannerResultGroupOrBuilder>) surgeon.surgeon$dispatch("14",new Object[]{this});
      }
      // The same list object as getSimilarityGroupsList, typed as the read-only OrBuilder view. No
      // copy is made.
      return similarityGroups_;
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    @java.lang.Override
    public int getSimilarityGroupsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        return (Integer) surgeon.surgeon$dispatch("15",new Object[]{this});
      }
      // The count is the list size, so it is 0 for the shared empty list and for a cleared field.
      return similarityGroups_.size();
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    @java.lang.Override
    public MediaScannerResultGroup getSimilarityGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("16",new Object[]{this, index});
      }
      // The index must lie in 0 to count minus 1; any other index makes the list's get throw
      // IndexOutOfBoundsException.
      return similarityGroups_.get(index);
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    public MediaScannerResultGroupOrBuilder getSimilarityGroupsOrBuilder(
        int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return (MediaScannerResultGroupOrBuilder) surgeon.surgeon$dispatch("17",new Object[]{this, index});
      }
      // Returns the same element as getSimilarityGroups; the OrBuilder return type only narrows
      // what callers may do with it.
      return similarityGroups_.get(index);
    }
    /**
     * Copy-on-first-write guard, called by every mutator of the field 4 list. When the current
     * list is frozen (the shared empty list, or a list frozen by MAKE_IMMUTABLE), it is replaced
     * by a modifiable copy with the same elements, so a frozen list is never changed in place.
     */
    private void ensureSimilarityGroupsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        surgeon.surgeon$dispatch("18",new Object[]{this});
        return ;
      }
      // A list that is already modifiable is kept, so a run of adds copies at most once.
      if (!similarityGroups_.isModifiable()) {
        similarityGroups_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(similarityGroups_);
       }
    }

    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void setSimilarityGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19",new Object[]{this, index, value});
        return ;
      }
      // A null element is refused before the list is touched, so a failing call makes no copy and
      // changes nothing.
      if (value == null) {
        throw new NullPointerException();
      }
      // The guard must run before set; writing into a frozen list would throw instead of replacing
      // the element.
      ensureSimilarityGroupsIsMutable();
      similarityGroups_.set(index, value);
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void setSimilarityGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        surgeon.surgeon$dispatch("20",new Object[]{this, index, builderForValue});
        return ;
      }
      // The builder is built at once and the result stored, so later changes to builderForValue do
      // not reach this list. A null builder fails on the build() call itself.
      ensureSimilarityGroupsIsMutable();
      similarityGroups_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void addSimilarityGroups(MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21",new Object[]{this, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureSimilarityGroupsIsMutable();
      // Appends at the end. Duplicates are allowed and kept in insertion order.
      similarityGroups_.add(value);
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void addSimilarityGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        surgeon.surgeon$dispatch("22",new Object[]{this, index, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureSimilarityGroupsIsMutable();
      // Inserts before the given position and shifts later elements up. The index may equal the
      // current size, which appends; any index outside 0 to size throws.
      similarityGroups_.add(index, value);
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void addSimilarityGroups(
        MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        surgeon.surgeon$dispatch("23",new Object[]{this, builderForValue});
        return ;
      }
      ensureSimilarityGroupsIsMutable();
      // Appends the built result of the builder; the builder itself is not kept.
      similarityGroups_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void addSimilarityGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        surgeon.surgeon$dispatch("24",new Object[]{this, index, builderForValue});
        return ;
      }
      ensureSimilarityGroupsIsMutable();
      // Inserts the built result at index, with the same bounds as the value overload.
      similarityGroups_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void addAllSimilarityGroups(
        Iterable<? extends MediaScannerResultGroup> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        surgeon.surgeon$dispatch("25",new Object[]{this, values});
        return ;
      }
      ensureSimilarityGroupsIsMutable();
      // The list is made modifiable first, then the library helper appends each element of values
      // in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, similarityGroups_);
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void clearSimilarityGroups() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        surgeon.surgeon$dispatch("26",new Object[]{this});
        return ;
      }
      // Clearing swaps in the shared empty list instead of emptying the current one, so a frozen
      // list held by an earlier message is never modified.
      similarityGroups_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    private void removeSimilarityGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        surgeon.surgeon$dispatch("27",new Object[]{this, index});
        return ;
      }
      ensureSimilarityGroupsIsMutable();
      // Removal shifts later elements down by one. An index outside 0 to size minus 1 throws.
      similarityGroups_.remove(index);
    }

    /**
     * Field number 5, a single nested group read as tag 42 (5 << 3 | 2). Its presence is bit 0x8,
     * and the field below stays null until it is set, merged or parsed.
     */
    public static final int EXPOSED_GROUP_FIELD_NUMBER = 5;
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */

    private MediaScannerResultGroup exposedGroup_;
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    @java.lang.Override
    public boolean hasExposedGroup() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (Boolean) surgeon.surgeon$dispatch("28",new Object[]{this});
      }
      // Presence is read from bit 0x8, not from whether the field is non-null.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    @java.lang.Override
    public MediaScannerResultGroup getExposedGroup() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("29",new Object[]{this});
      }
      // A null field yields the group class's shared default instance, so callers never see null.
      // The default has every field unset and both lists empty.
      return exposedGroup_ == null ? MediaScannerResultGroup.getDefaultInstance() : 

exposedGroup_;
    }
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    private void setExposedGroup(MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        surgeon.surgeon$dispatch("30",new Object[]{this, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      // Stores the given group object directly, without copying it, and then marks it present.
      exposedGroup_ = value;

      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    private void setExposedGroup(
        MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        surgeon.surgeon$dispatch("31",new Object[]{this, builderForValue});
        return ;
      }
      // Builds the supplied builder now and keeps the result, so later edits to that builder are
      // not seen here.
      exposedGroup_ = builderForValue.build();

      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    private void mergeExposedGroup(MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        surgeon.surgeon$dispatch("32",new Object[]{this, value});
        return ;
      }
      // Merges only when a real group is already present. In that case the existing group seeds a
      // new builder, value's present scalars and list elements are merged on top, and buildPartial
      // produces the result without an initialisation check. If the field is null or holds the
      // shared default, value simply replaces it.
      if (exposedGroup_ != null &&
          exposedGroup_ != MediaScannerResultGroup.getDefaultInstance()) {
        exposedGroup_ =
          MediaScannerResultGroup.newBuilder(exposedGroup_).mergeFrom(value).buildPartial();
      } else {
        exposedGroup_ = value;
      }

      // The presence bit is set after either branch, so a merge always leaves field 5 marked
      // present.
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    private void clearExposedGroup() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        surgeon.surgeon$dispatch("33",new Object[]{this});
        return ;
      }
      // With the field null, getExposedGroup falls back to the default instance. The bit is
      // cleared alongside, so writeTo and getSerializedSize skip field 5.
      exposedGroup_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    /**
     * Field number 6, repeated groups read as tag 50 (6 << 3 | 2). It follows the same list rules
     * as field 4: it starts as the shared empty list, is copied on the first write and has no
     * presence bit.
     */
    public static final int LONGSHOT_GROUPS_FIELD_NUMBER = 6;

    /**
     * Backing list for field 6. clearLongshotGroups replaces it rather than emptying it.
     */
    private com.google.protobuf.Internal.ProtobufList<MediaScannerResultGroup> longshotGroups_ = emptyProtobufList();
    @java.lang.Override
    public java.util.List<MediaScannerResultGroup> getLongshotGroupsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("34",new Object[]{this});
      }
      // Returns the backing list itself; the Builder adds an unmodifiable wrapper before exposing
      // it.
      return longshotGroups_;
    }
    public java.util.List<? extends MediaScannerResultGroupOrBuilder>
        getLongshotGroupsOrBuilderList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        return (java.util.List<? extends MediaScannerResultGroupOrBuilder>) surgeon.surgeon$dispatch("35",new Object[]{this});
      }
      return longshotGroups_;
    }
    @java.lang.Override
    public int getLongshotGroupsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (Integer) surgeon.surgeon$dispatch("36",new Object[]{this});
      }
      // Count taken from the list size; 0 when the field was never filled.
      return longshotGroups_.size();
    }
    @java.lang.Override
    public MediaScannerResultGroup getLongshotGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("37",new Object[]{this, index});
      }
      // The index must be in range, or the list throws IndexOutOfBoundsException.
      return longshotGroups_.get(index);
    }
    public MediaScannerResultGroupOrBuilder getLongshotGroupsOrBuilder(
        int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (MediaScannerResultGroupOrBuilder) surgeon.surgeon$dispatch("38",new Object[]{this, index});
      }
      return longshotGroups_.get(index);
    }
    /**
     * Same copy-on-first-write guard as for the field 4 list, applied to the field 6 list.
     */
    private void ensureLongshotGroupsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        surgeon.surgeon$dispatch("39",new Object[]{this});
        return ;
      }
      if (!longshotGroups_.isModifiable()) {
        longshotGroups_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(longshotGroups_);
       }
    }

    private void setLongshotGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "40")) {
        surgeon.surgeon$dispatch("40",new Object[]{this, index, value});
        return ;
      }
      // A null element is rejected before any copy is made.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureLongshotGroupsIsMutable();
      longshotGroups_.set(index, value);
    }
    private void setLongshotGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "41")) {
        surgeon.surgeon$dispatch("41",new Object[]{this, index, builderForValue});
        return ;
      }
      ensureLongshotGroupsIsMutable();
      // Stores the result of building the builder at that index; the position must already exist.
      longshotGroups_.set(index, builderForValue.build());
    }
    private void addLongshotGroups(MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        surgeon.surgeon$dispatch("42",new Object[]{this, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureLongshotGroupsIsMutable();
      // Appends after copying a frozen list if needed.
      longshotGroups_.add(value);
    }
    private void addLongshotGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        surgeon.surgeon$dispatch("43",new Object[]{this, index, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureLongshotGroupsIsMutable();
      // Inserts at index; index may equal the size, which appends.
      longshotGroups_.add(index, value);
    }
    private void addLongshotGroups(
        MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        surgeon.surgeon$dispatch("44",new Object[]{this, builderForValue});
        return ;
      }
      ensureLongshotGroupsIsMutable();
      longshotGroups_.add(builderForValue.build());
    }
    private void addLongshotGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        surgeon.surgeon$dispatch("45",new Object[]{this, index, builderForValue});
        return ;
      }
      ensureLongshotGroupsIsMutable();
      longshotGroups_.add(index, builderForValue.build());
    }
    private void addAllLongshotGroups(
        Iterable<? extends MediaScannerResultGroup> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "46")) {
        surgeon.surgeon$dispatch("46",new Object[]{this, values});
        return ;
      }
      ensureLongshotGroupsIsMutable();
      // After the list is made modifiable, every element of values is appended in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, longshotGroups_);
    }
    private void clearLongshotGroups() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "47")) {
        surgeon.surgeon$dispatch("47",new Object[]{this});
        return ;
      }
      // Swaps in the shared empty list, leaving any frozen list of an earlier message untouched.
      longshotGroups_ = emptyProtobufList();
    }
    private void removeLongshotGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "48")) {
        surgeon.surgeon$dispatch("48",new Object[]{this, index});
        return ;
      }
      ensureLongshotGroupsIsMutable();
      // Removes one element and shifts the rest down.
      longshotGroups_.remove(index);
    }

    /**
     * Field number 7, repeated groups read as tag 58 (7 << 3 | 2), with the same list rules as
     * fields 4 and 6. writeTo emits this field after all the others.
     */
    public static final int CLASS_GROUPS_FIELD_NUMBER = 7;
    /**
     * <pre>
     * 分类分组
     * </pre>
     */

    private com.google.protobuf.Internal.ProtobufList<MediaScannerResultGroup> classGroups_ = emptyProtobufList();
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    @java.lang.Override
    public java.util.List<MediaScannerResultGroup> getClassGroupsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "49")) {
        return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("49",new Object[]{this});
      }
      // Returns the backing list itself, not a copy.
      return classGroups_;
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    public java.util.List<? extends MediaScannerResultGroupOrBuilder>
        getClassGroupsOrBuilderList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "50")) {
        return (java.util.List<? extends MediaScannerResultGroupOrBuilder>) surgeon.surgeon$dispatch("50",new Object[]{this});
      }
      return classGroups_;
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    @java.lang.Override
    public int getClassGroupsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "51")) {
        return (Integer) surgeon.surgeon$dispatch("51",new Object[]{this});
      }
      // List size, 0 when nothing has been added.
      return classGroups_.size();
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    @java.lang.Override
    public MediaScannerResultGroup getClassGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "52")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("52",new Object[]{this, index});
      }
      return classGroups_.get(index);
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    public MediaScannerResultGroupOrBuilder getClassGroupsOrBuilder(
        int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "53")) {
        return (MediaScannerResultGroupOrBuilder) surgeon.surgeon$dispatch("53",new Object[]{this, index});
      }
      return classGroups_.get(index);
    }
    /**
     * Copy-on-first-write guard for the field 7 list, matching the ones for fields 4 and 6.
     */
    private void ensureClassGroupsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "54")) {
        surgeon.surgeon$dispatch("54",new Object[]{this});
        return ;
      }
      if (!classGroups_.isModifiable()) {
        classGroups_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(classGroups_);
       }
    }

    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void setClassGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "55")) {
        surgeon.surgeon$dispatch("55",new Object[]{this, index, value});
        return ;
      }
      // A null group is refused before the list is copied or changed.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureClassGroupsIsMutable();
      classGroups_.set(index, value);
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void setClassGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "56")) {
        surgeon.surgeon$dispatch("56",new Object[]{this, index, builderForValue});
        return ;
      }
      ensureClassGroupsIsMutable();
      // The builder is built immediately; its later state has no effect on this list.
      classGroups_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void addClassGroups(MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "57")) {
        surgeon.surgeon$dispatch("57",new Object[]{this, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureClassGroupsIsMutable();
      // Appends at the end; the same group object may be added more than once.
      classGroups_.add(value);
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void addClassGroups(
        int index, MediaScannerResultGroup value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "58")) {
        surgeon.surgeon$dispatch("58",new Object[]{this, index, value});
        return ;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureClassGroupsIsMutable();
      // Inserts before index, shifting later groups up.
      classGroups_.add(index, value);
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void addClassGroups(
        MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "59")) {
        surgeon.surgeon$dispatch("59",new Object[]{this, builderForValue});
        return ;
      }
      ensureClassGroupsIsMutable();
      classGroups_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void addClassGroups(
        int index, MediaScannerResultGroup.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "60")) {
        surgeon.surgeon$dispatch("60",new Object[]{this, index, builderForValue});
        return ;
      }
      ensureClassGroupsIsMutable();
      classGroups_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void addAllClassGroups(
        Iterable<? extends MediaScannerResultGroup> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "61")) {
        surgeon.surgeon$dispatch("61",new Object[]{this, values});
        return ;
      }
      ensureClassGroupsIsMutable();
      // Each element of values is appended after the list is made modifiable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, classGroups_);
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void clearClassGroups() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "62")) {
        surgeon.surgeon$dispatch("62",new Object[]{this});
        return ;
      }
      // Replaces the list with the shared empty one rather than emptying it in place.
      classGroups_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    private void removeClassGroups(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "63")) {
        surgeon.surgeon$dispatch("63",new Object[]{this, index});
        return ;
      }
      ensureClassGroupsIsMutable();
      // Removes the group at index; an out-of-range index throws.
      classGroups_.remove(index);
    }

    /**
     * Writes the fields in ascending field-number order. Each scalar is written only when its
     * presence bit is set, every element of each repeated list is written as its own tagged,
     * length-prefixed message, and the single group is written when bit 0x8 is set. Any unknown
     * fields kept from parsing come last. The bytes written must match the count from
     * getSerializedSize, which the library uses to size buffers before writing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "64")) {
        surgeon.surgeon$dispatch("64",new Object[]{this, output});
        return ;
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The enum goes out as its number. status_ holds a number accepted by setStatus or the
        // parser, or 0 after clearing, so an unrecognised number is never written under field 1
        // from here.
        output.writeEnum(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, scannedCount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, totalCount_);
      }
      for (int i = 0; i < similarityGroups_.size(); i++) {
        output.writeMessage(4, similarityGroups_.get(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Goes through getExposedGroup, which substitutes the default instance for a null field.
        // getSerializedSize counts the group the same way.
        output.writeMessage(5, getExposedGroup());
      }
      for (int i = 0; i < longshotGroups_.size(); i++) {
        output.writeMessage(6, longshotGroups_.get(i));
      }
      for (int i = 0; i < classGroups_.size(); i++) {
        output.writeMessage(7, classGroups_.get(i));
      }
      // Unknown fields are written last, including enum numbers the parser set aside. They
      // therefore survive a parse-then-write round trip.
      unknownFields.writeTo(output);
    }

    /**
     * Computes the encoded length once and caches it in memoizedSerializedSize, where -1 means not
     * yet computed. The cache is sound because a message is not changed after it is handed out:
     * the mutators are private, and the Builder copies the instance before changing it.
     */
    @java.lang.Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "65")) {
        return (Integer) surgeon.surgeon$dispatch("65",new Object[]{this});
      }
      int size = memoizedSerializedSize;
      // A cached size is returned at once; for example, after a first call returned 4, later calls
      // return 4 without walking the fields.
      if (size != -1) return size;

      size = 0;
      // Each present scalar adds its tag byte plus its varint. Status FINISHED adds 2 bytes (tag
      // 8, then value 2), and a scanned_count of 300 adds 3 bytes (tag 16, then the two-byte
      // varint for 300).
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, scannedCount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, totalCount_);
      }
      // Each list element adds a one-byte tag, a varint holding the element's length, and the
      // element's own serialized size.
      for (int i = 0; i < similarityGroups_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, similarityGroups_.get(i));
      }
      // Counted only when bit 0x8 is set, exactly as writeTo decides whether to write field 5.
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getExposedGroup());
      }
      for (int i = 0; i < longshotGroups_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, longshotGroups_.get(i));
      }
      for (int i = 0; i < classGroups_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, classGroups_.get(i));
      }
      // Unknown fields add their own size; the total is cached just before it is returned.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the template. The library
     * then drives dynamicMethod to create a blank instance, fill it from the input and check the
     * required fields. InvalidProtocolBufferException is thrown for malformed bytes or when
     * status, scanned_count or total_count is missing.
     */
    public static MediaScannerResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "66")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("66",new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as the ByteString overload; the registry is passed through, although no extensions are
     * declared here.
     */
    public static MediaScannerResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "67")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("67",new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array, with the same required-field check as the other overloads.
     */
    public static MediaScannerResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "68")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("68",new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MediaScannerResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "69")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("69",new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end and parses everything read as one message. IO failures surface
     * as IOException.
     */
    public static MediaScannerResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "70")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("70",new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "71")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("71",new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * follow one another in a single stream.
     */
    public static MediaScannerResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "72")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("72",new Object[]{input});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "73")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("73",new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from an already positioned CodedInputStream, continuing from its current position.
     */
    public static MediaScannerResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "74")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("74",new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "75")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("75",new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Asks the frozen default instance for a builder, which yields an empty builder; the default
     * instance itself is not modified.
     */
    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "76")) {
        return (Builder) surgeon.surgeon$dispatch("76",new Object[0]);
      }
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts an empty builder and merges prototype into it, so the builder begins with prototype's
     * present fields and list elements and can change them without affecting prototype.
     */
    public static Builder newBuilder(MediaScannerResult prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "77")) {
        return (Builder) surgeon.surgeon$dispatch("77",new Object[]{prototype});
      }
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end for a MediaScannerResult. Every mutator first calls copyOnWrite, so that a
     * message already returned by build() keeps its contents, then forwards to the message's
     * private mutator and returns this for chaining. Getters read the wrapped instance directly,
     * and the list getters add an unmodifiable wrapper.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          MediaScannerResult, Builder> implements
        MediaScannerResultOrBuilder {
      /**
       * The Builder's own hook field; its slot numbers start again at "1" and do not line up with
       * the message's.
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Builder initialisation passes two fixed identifiers to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(446704006);
        ReportUtil.addClassCallTime(1526664018);
      }

      /**
       * Private: builders are obtained from newBuilder or from dynamicMethod's NEW_BUILDER case,
       * and each is tied to DEFAULT_INSTANCE from the start.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 识别状态到结束时
       * </pre>
       */
      @java.lang.Override
      public boolean hasStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        // Reads need no copy, so presence is taken straight from the wrapped instance.
        return instance.hasStatus();
      }
      /**
       * <pre>
       * 识别状态到结束时
       * </pre>
       */
      @java.lang.Override
      public ScannerStatus getStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (ScannerStatus) surgeon.surgeon$dispatch("2",new Object[]{this});
        }
        // Returns PREPARED when the status is unset or unknown, just as the message getter does.
        return instance.getStatus();
      }
      /**
       * <pre>
       * 识别状态到结束时
       * </pre>
       */
      public Builder setStatus(ScannerStatus value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3",new Object[]{this, value});
        }
        // copyOnWrite must come before the change, so that a message already handed out by build()
        // is not altered; the builder then works on its own copy.
        copyOnWrite();
        // Delegates to the message's private setter, so the null check and the presence bit are
        // handled in one place for both classes.
        instance.setStatus(value);
        return this;
      }
      /**
       * <pre>
       * 识别状态到结束时
       * </pre>
       */
      public Builder clearStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4",new Object[]{this});
        }
        copyOnWrite();
        // Clears through the message, which drops bit 0x1 and resets the number to 0.
        instance.clearStatus();
        return this;
      }

      /**
       * <pre>
       * 系统相册扫描数量
       * </pre>
       *
       * <code>optional int32 scanned_count = 2;</code>
       */
      @java.lang.Override
      public boolean hasScannedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Boolean) surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return instance.hasScannedCount();
      }
      /**
       * <pre>
       * 系统相册扫描数量
       * </pre>
       *
       * <code>optional int32 scanned_count = 2;</code>
       */
      @java.lang.Override
      public int getScannedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Integer) surgeon.surgeon$dispatch("6",new Object[]{this});
        }
        // Returns 0 when the scanned count was never set; use hasScannedCount to tell.
        return instance.getScannedCount();
      }
      /**
       * <pre>
       * 系统相册扫描数量
       * </pre>
       *
       * <code>optional int32 scanned_count = 2;</code>
       */
      public Builder setScannedCount(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7",new Object[]{this, value});
        }
        copyOnWrite();
        // Copies first, then stores the count and marks bit 0x2.
        instance.setScannedCount(value);
        return this;
      }
      /**
       * <pre>
       * 系统相册扫描数量
       * </pre>
       *
       * <code>optional int32 scanned_count = 2;</code>
       */
      public Builder clearScannedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8",new Object[]{this});
        }
        copyOnWrite();
        // A cleared count makes the built message fail its required-field check until it is set
        // again.
        instance.clearScannedCount();
        return this;
      }

      /**
       * <pre>
       * 相册总数量
       * </pre>
       *
       * <code>optional int32 total_count = 3;</code>
       */
      @java.lang.Override
      public boolean hasTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Boolean) surgeon.surgeon$dispatch("9",new Object[]{this});
        }
        return instance.hasTotalCount();
      }
      /**
       * <pre>
       * 相册总数量
       * </pre>
       *
       * <code>optional int32 total_count = 3;</code>
       */
      @java.lang.Override
      public int getTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
        }
        // Returns 0 when the total was never set.
        return instance.getTotalCount();
      }
      /**
       * <pre>
       * 相册总数量
       * </pre>
       *
       * <code>optional int32 total_count = 3;</code>
       */
      public Builder setTotalCount(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Builder) surgeon.surgeon$dispatch("11",new Object[]{this, value});
        }
        copyOnWrite();
        // Copies first, then stores the total and marks bit 0x4; no comparison with the scanned
        // count is made.
        instance.setTotalCount(value);
        return this;
      }
      /**
       * <pre>
       * 相册总数量
       * </pre>
       *
       * <code>optional int32 total_count = 3;</code>
       */
      public Builder clearTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder) surgeon.surgeon$dispatch("12",new Object[]{this});
        }
        copyOnWrite();
        // Clears bit 0x4 and the value in the builder's own copy.
        instance.clearTotalCount();
        return this;
      }

      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      @java.lang.Override
      public java.util.List<MediaScannerResultGroup> getSimilarityGroupsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("13",new Object[]{this});
        }
        // Wraps the instance's list in an unmodifiable view, so callers cannot get round
        // copyOnWrite by editing the list directly.
        return java.util.Collections.unmodifiableList(
            instance.getSimilarityGroupsList());
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      @java.lang.Override
      public int getSimilarityGroupsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Integer) surgeon.surgeon$dispatch("14",new Object[]{this});
        }
        // Count of the wrapped instance's similarity groups.
        return instance.getSimilarityGroupsCount();
      }/**
       * <pre>
       * 相似图分组
       * </pre>
       */
      @java.lang.Override
      public MediaScannerResultGroup getSimilarityGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (MediaScannerResultGroup) surgeon.surgeon$dispatch("15",new Object[]{this, index});
        }
        // Reads the element without copying; the index must be in range.
        return instance.getSimilarityGroups(index);
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder setSimilarityGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16",new Object[]{this, index, value});
        }
        copyOnWrite();
        // The null check happens in the message setter, after copyOnWrite has already run.
        instance.setSimilarityGroups(index, value);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder setSimilarityGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Builder) surgeon.surgeon$dispatch("17",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        // The builder argument is built inside the message method; its later edits are not seen.
        instance.setSimilarityGroups(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder addSimilarityGroups(MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (Builder) surgeon.surgeon$dispatch("18",new Object[]{this, value});
        }
        copyOnWrite();
        // Appends one group to field 4 after copying.
        instance.addSimilarityGroups(value);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder addSimilarityGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Builder) surgeon.surgeon$dispatch("19",new Object[]{this, index, value});
        }
        copyOnWrite();
        // Inserts at index after copying; the bounds are those of the list's add.
        instance.addSimilarityGroups(index, value);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder addSimilarityGroups(
          MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder) surgeon.surgeon$dispatch("20",new Object[]{this, builderForValue});
        }
        copyOnWrite();
        // Builds builderForValue and appends the result.
        instance.addSimilarityGroups(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder addSimilarityGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
          return (Builder) surgeon.surgeon$dispatch("21",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        // Builds builderForValue and inserts the result at index.
        instance.addSimilarityGroups(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder addAllSimilarityGroups(
          Iterable<? extends MediaScannerResultGroup> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
          return (Builder) surgeon.surgeon$dispatch("22",new Object[]{this, values});
        }
        copyOnWrite();
        // Appends every element of values in order.
        instance.addAllSimilarityGroups(values);
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder clearSimilarityGroups() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
          return (Builder) surgeon.surgeon$dispatch("23",new Object[]{this});
        }
        copyOnWrite();
        // Leaves field 4 empty, so the built message writes no tag 34 entries.
        instance.clearSimilarityGroups();
        return this;
      }
      /**
       * <pre>
       * 相似图分组
       * </pre>
       */
      public Builder removeSimilarityGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
          return (Builder) surgeon.surgeon$dispatch("24",new Object[]{this, index});
        }
        copyOnWrite();
        // Removes the group at index from the builder's copy.
        instance.removeSimilarityGroups(index);
        return this;
      }

      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      @java.lang.Override
      public boolean hasExposedGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
          return (Boolean) surgeon.surgeon$dispatch("25",new Object[]{this});
        }
        // True once set or merged, even when the stored group has no fields of its own.
        return instance.hasExposedGroup();
      }
      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      @java.lang.Override
      public MediaScannerResultGroup getExposedGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
          return (MediaScannerResultGroup) surgeon.surgeon$dispatch("26",new Object[]{this});
        }
        // Like the message getter, returns the default group rather than null when unset.
        return instance.getExposedGroup();
      }
      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      public Builder setExposedGroup(MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
          return (Builder) surgeon.surgeon$dispatch("27",new Object[]{this, value});
        }
        copyOnWrite();
        // A null value throws in the message setter and leaves the group unchanged.
        instance.setExposedGroup(value);
        return this;
      }
      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      public Builder setExposedGroup(
          MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28",new Object[]{this, builderForValue});
        }
        copyOnWrite();
        // Stores the built result of builderForValue.
        instance.setExposedGroup(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      public Builder mergeExposedGroup(MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
          return (Builder) surgeon.surgeon$dispatch("29",new Object[]{this, value});
        }
        copyOnWrite();
        // Merging goes through the message's mergeExposedGroup, which combines field by field only
        // when a non-default group is already present.
        instance.mergeExposedGroup(value);
        return this;
      }
      /**
       * <pre>
       * 曝光不准图分组
       * </pre>
       */
      public Builder clearExposedGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (Builder) surgeon.surgeon$dispatch("30",new Object[]{this});
        }
        copyOnWrite();
        // Nulls the group and clears bit 0x8 in the builder's copy.
        instance.clearExposedGroup();
        return this;
      }

      @java.lang.Override
      public java.util.List<MediaScannerResultGroup> getLongshotGroupsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
          return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("31",new Object[]{this});
        }
        // Unmodifiable view of field 6, for the same reason as the similarity groups list.
        return java.util.Collections.unmodifiableList(
            instance.getLongshotGroupsList());
      }
      @java.lang.Override
      public int getLongshotGroupsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
          return (Integer) surgeon.surgeon$dispatch("32",new Object[]{this});
        }
        // Count of the longshot groups in the builder's current instance.
        return instance.getLongshotGroupsCount();
      }
      @java.lang.Override
      public MediaScannerResultGroup getLongshotGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
          return (MediaScannerResultGroup) surgeon.surgeon$dispatch("33",new Object[]{this, index});
        }
        return instance.getLongshotGroups(index);
      }
      public Builder setLongshotGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
          return (Builder) surgeon.surgeon$dispatch("34",new Object[]{this, index, value});
        }
        copyOnWrite();
        // Replaces an existing position; a null value throws in the message setter.
        instance.setLongshotGroups(index, value);
        return this;
      }
      public Builder setLongshotGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
          return (Builder) surgeon.surgeon$dispatch("35",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.setLongshotGroups(index, builderForValue);
        return this;
      }
      public Builder addLongshotGroups(MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
          return (Builder) surgeon.surgeon$dispatch("36",new Object[]{this, value});
        }
        copyOnWrite();
        // Appends to field 6 after copying.
        instance.addLongshotGroups(value);
        return this;
      }
      public Builder addLongshotGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
          return (Builder) surgeon.surgeon$dispatch("37",new Object[]{this, index, value});
        }
        copyOnWrite();
        instance.addLongshotGroups(index, value);
        return this;
      }
      public Builder addLongshotGroups(
          MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
          return (Builder) surgeon.surgeon$dispatch("38",new Object[]{this, builderForValue});
        }
        copyOnWrite();
        instance.addLongshotGroups(builderForValue);
        return this;
      }
      public Builder addLongshotGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
          return (Builder) surgeon.surgeon$dispatch("39",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.addLongshotGroups(index, builderForValue);
        return this;
      }
      public Builder addAllLongshotGroups(
          Iterable<? extends MediaScannerResultGroup> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
          return (Builder) surgeon.surgeon$dispatch("40",new Object[]{this, values});
        }
        copyOnWrite();
        // Appends every element of values to field 6.
        instance.addAllLongshotGroups(values);
        return this;
      }
      public Builder clearLongshotGroups() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
          return (Builder) surgeon.surgeon$dispatch("41",new Object[]{this});
        }
        copyOnWrite();
        // Leaves field 6 empty, so no tag 50 entries are written.
        instance.clearLongshotGroups();
        return this;
      }
      public Builder removeLongshotGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
          return (Builder) surgeon.surgeon$dispatch("42",new Object[]{this, index});
        }
        copyOnWrite();
        // Removes one longshot group from the builder's copy.
        instance.removeLongshotGroups(index);
        return this;
      }

      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      @java.lang.Override
      public java.util.List<MediaScannerResultGroup> getClassGroupsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
          return (java.util.List<MediaScannerResultGroup>) surgeon.surgeon$dispatch("43",new Object[]{this});
        }
        // Unmodifiable view of field 7.
        return java.util.Collections.unmodifiableList(
            instance.getClassGroupsList());
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      @java.lang.Override
      public int getClassGroupsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
          return (Integer) surgeon.surgeon$dispatch("44",new Object[]{this});
        }
        // Count of the classification groups in the builder's current instance.
        return instance.getClassGroupsCount();
      }/**
       * <pre>
       * 分类分组
       * </pre>
       */
      @java.lang.Override
      public MediaScannerResultGroup getClassGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
          return (MediaScannerResultGroup) surgeon.surgeon$dispatch("45",new Object[]{this, index});
        }
        return instance.getClassGroups(index);
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder setClassGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
          return (Builder) surgeon.surgeon$dispatch("46",new Object[]{this, index, value});
        }
        copyOnWrite();
        // Replaces the group at index; a null value throws in the message setter.
        instance.setClassGroups(index, value);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder setClassGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
          return (Builder) surgeon.surgeon$dispatch("47",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.setClassGroups(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder addClassGroups(MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
          return (Builder) surgeon.surgeon$dispatch("48",new Object[]{this, value});
        }
        copyOnWrite();
        // Appends to field 7 after copying.
        instance.addClassGroups(value);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder addClassGroups(
          int index, MediaScannerResultGroup value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
          return (Builder) surgeon.surgeon$dispatch("49",new Object[]{this, index, value});
        }
        copyOnWrite();
        instance.addClassGroups(index, value);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder addClassGroups(
          MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
          return (Builder) surgeon.surgeon$dispatch("50",new Object[]{this, builderForValue});
        }
        copyOnWrite();
        instance.addClassGroups(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder addClassGroups(
          int index, MediaScannerResultGroup.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
          return (Builder) surgeon.surgeon$dispatch("51",new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.addClassGroups(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder addAllClassGroups(
          Iterable<? extends MediaScannerResultGroup> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
          return (Builder) surgeon.surgeon$dispatch("52",new Object[]{this, values});
        }
        copyOnWrite();
        // Appends every element of values to field 7.
        instance.addAllClassGroups(values);
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder clearClassGroups() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
          return (Builder) surgeon.surgeon$dispatch("53",new Object[]{this});
        }
        copyOnWrite();
        // Leaves field 7 empty.
        instance.clearClassGroups();
        return this;
      }
      /**
       * <pre>
       * 分类分组
       * </pre>
       */
      public Builder removeClassGroups(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
          return (Builder) surgeon.surgeon$dispatch("54",new Object[]{this, index});
        }
        copyOnWrite();
        // Removes one classification group from the builder's copy.
        instance.removeClassGroups(index);
        return this;
      }
    }
    /**
     * Single entry point through which the protobuf lite runtime asks for per-type work, selected
     * by method. It creates blank instances and builders, checks required fields, freezes lists,
     * applies a visitor to every field, reads from a stream, and returns the default instance or
     * the shared parser. Any request not listed throws UnsupportedOperationException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "78")) {
        return surgeon.surgeon$dispatch("78",new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A blank instance with no presence bits and empty lists, used as the target that
          // parsing fills.
          return new MediaScannerResult();
        }
        case IS_INITIALIZED: {
          // memoizedIsInitialized caches the answer: -1, its initial value, means not yet checked;
          // 1 means complete; 0 means a required field is missing. The answer is signalled by
          // returning DEFAULT_INSTANCE for complete and null for incomplete.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether the answer may be cached; memoizedIsInitialized is written only when
          // it is true.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // status, scanned_count and total_count are required, and the first one found missing
          // ends the check. For example, a message with status and scanned_count but no
          // total_count passes two checks and returns null at the third. The nested groups are not
          // checked here.
          if (!hasStatus()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasScannedCount()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasTotalCount()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the three repeated lists, so any later mutator call on them has to make a copy
          // first. The scalars and the single exposed group need no freezing.
          similarityGroups_.makeImmutable();
          longshotGroups_.makeImmutable();
          classGroups_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // A new builder wrapping a blank instance of this type.
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other message. Each field is replaced by whatever the
          // visitor returns when given both sides' presence and values.
          Visitor visitor = (Visitor) arg0;
          MediaScannerResult other = (MediaScannerResult) arg1;
          status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
          scannedCount_ = visitor.visitInt(hasScannedCount(), scannedCount_, other.hasScannedCount(), other.scannedCount_);
          totalCount_ = visitor.visitInt(hasTotalCount(), totalCount_, other.hasTotalCount(), other.totalCount_);
          similarityGroups_= visitor.visitList(similarityGroups_, other.similarityGroups_);
          exposedGroup_ = visitor.visitMessage(exposedGroup_, other.exposedGroup_);
          longshotGroups_= visitor.visitList(longshotGroups_, other.longshotGroups_);
          classGroups_= visitor.visitList(classGroups_, other.classGroups_);
          // Only a merge also unions the presence bits, so a field present in other becomes
          // present here; other visitors leave bitField0_ as it is.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the input ends (tag 0) or parseUnknownField reports an end-group tag.
        // Each tag is the field number shifted left by three, plus the wire type. Scalars read
        // again overwrite earlier values and list fields append, so reading into a filled instance
        // merges into it.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Any tag not listed below, whether an unknown field or a known field with an
                // unexpected wire type, is kept as an unknown field. Placing default first does
                // not change which case a tag matches.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  int rawValue = input.readEnum();
                  // Enum numbers outside 0 to 3 are not stored in status_; they go to the unknown
                  // fields under field 1. hasStatus then stays false, but writeTo still emits the
                  // value. A raw 7, for example, is preserved, but if no valid status was read the
                  // message fails the required-field check.
                  if (ScannerStatus.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    status_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  // A repeated tag 16 overwrites the earlier value, so the last scanned_count read
                  // wins.
                  bitField0_ |= 0x00000002;
                  scannedCount_ = input.readInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  // Likewise for total_count: the last occurrence in the input is kept.
                  totalCount_ = input.readInt32();
                  break;
                }
                case 34: {
                  // The list is copied before the first add if it is still the frozen shared empty
                  // list or was frozen earlier.
                  if (!similarityGroups_.isModifiable()) {
                    similarityGroups_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(similarityGroups_);
                  }
                  similarityGroups_.add(
                      input.readMessage(MediaScannerResultGroup.parser(), extensionRegistry));
                  break;
                }
                case 42: {
                  // A second occurrence of field 5 is merged into the first. When bit 0x8 is
                  // already set, the existing group becomes a builder, the freshly read group is
                  // merged in and buildPartial keeps the result; otherwise the group just read is
                  // stored as it is.
                  MediaScannerResultGroup.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = exposedGroup_.toBuilder();
                  }
                  exposedGroup_ = input.readMessage(MediaScannerResultGroup.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(exposedGroup_);
                    exposedGroup_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                case 50: {
                  // Same copy-before-add step for field 6.
                  if (!longshotGroups_.isModifiable()) {
                    longshotGroups_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(longshotGroups_);
                  }
                  longshotGroups_.add(
                      input.readMessage(MediaScannerResultGroup.parser(), extensionRegistry));
                  break;
                }
                case 58: {
                  // Same copy-before-add step for field 7.
                  if (!classGroups_.isModifiable()) {
                    classGroups_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(classGroups_);
                  }
                  classGroups_.add(
                      input.readMessage(MediaScannerResultGroup.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so a parse error leaves wrapped in a
            // RuntimeException. setUnfinishedMessage attaches this partly filled message to the
            // error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain IO errors are first turned into an InvalidProtocolBufferException with the
            // same message and then wrapped in the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // After a normal end of input, MERGE_FROM_STREAM has no return of its own and falls
        // through to this case, returning DEFAULT_INSTANCE; this is the fallthrough named in the
        // annotation.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation. PARSER is volatile, so a thread that sees it non-null also
          // sees a fully built parser, and the lock on the class object ensures only one parser is
          // created.
          if (PARSER == null) {    synchronized (MediaScannerResult.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any method value the switch does not handle.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty message, used as the parse template, the starting point for builders and the
     * fallback for unset references. It is assigned and frozen in the static block below.
     */
    private static final MediaScannerResult DEFAULT_INSTANCE;
    static {
      // Static setup: two fixed identifiers go to ReportUtil, and then the default instance is
      // created and frozen. Until this block runs, DEFAULT_INSTANCE is still null.
      ReportUtil.addClassCallTime(230937099);
      ReportUtil.addClassCallTime(1526664018);
      DEFAULT_INSTANCE = new MediaScannerResult();
      // Freezes the default instance's lists through MAKE_IMMUTABLE, so anything built from it
      // works on copies.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MediaScannerResult getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "79")) {
        return (MediaScannerResult) surgeon.surgeon$dispatch("79",new Object[0]);
      }
      // Returns the same frozen instance on every call.
      return DEFAULT_INSTANCE;
    }

    /**
     * Presence bits for the scalar and single-message fields: 0x1 status, 0x2 scanned_count, 0x4
     * total_count, 0x8 the exposed group. The repeated lists have no bit.
     */
    private int bitField0_;
    /**
     * Starts at -1 and changes only when IS_INITIALIZED caches a result of 0 or 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Null until the first GET_PARSER request creates it; volatile for the double-checked locking
     * there.
     */
    private static volatile com.google.protobuf.Parser<MediaScannerResult> PARSER;

    public static com.google.protobuf.Parser<MediaScannerResult> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "80")) {
        return (com.google.protobuf.Parser<MediaScannerResult>) surgeon.surgeon$dispatch("80",new Object[0]);
      }
      // Goes through the default instance, which reaches the GET_PARSER case, so every caller
      // shares the one parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads can
   * accept either one.
   */
  public interface MediaScannerResultOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    boolean hasStatus();
    /**
     * <pre>
     * 识别状态到结束时
     * </pre>
     */
    MediaScannerResult.ScannerStatus getStatus();

    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    boolean hasScannedCount();
    /**
     * <pre>
     * 系统相册扫描数量
     * </pre>
     *
     * <code>optional int32 scanned_count = 2;</code>
     */
    int getScannedCount();

    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    boolean hasTotalCount();
    /**
     * <pre>
     * 相册总数量
     * </pre>
     *
     * <code>optional int32 total_count = 3;</code>
     */
    int getTotalCount();

    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    java.util.List<MediaScannerResultGroup> 
        getSimilarityGroupsList();
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    MediaScannerResultGroup getSimilarityGroups(int index);
    /**
     * <pre>
     * 相似图分组
     * </pre>
     */
    int getSimilarityGroupsCount();

    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    boolean hasExposedGroup();
    /**
     * <pre>
     * 曝光不准图分组
     * </pre>
     */
    MediaScannerResultGroup getExposedGroup();

    /**
     * Accessors for field 6, the longshot groups, with the same list behaviour as the similarity
     * groups.
     */
    java.util.List<MediaScannerResultGroup> 
        getLongshotGroupsList();
    MediaScannerResultGroup getLongshotGroups(int index);
    int getLongshotGroupsCount();

    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    java.util.List<MediaScannerResultGroup> 
        getClassGroupsList();
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    MediaScannerResultGroup getClassGroups(int index);
    /**
     * <pre>
     * 分类分组
     * </pre>
     */
    int getClassGroupsCount();
  }
  /**
   * <pre>
   * 分组
   * </pre>
   */
  public static final class MediaScannerResultGroup extends
      com.google.protobuf.GeneratedMessageLite<
          MediaScannerResultGroup, MediaScannerResultGroup.Builder> implements
      MediaScannerResultGroupOrBuilder {
    /**
     * Hook field of the group class, separate from the result class's hook; group slot numbers run
     * from "1" to "51".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Private; instances come from the static block and from dynamicMethod's NEW_MUTABLE_INSTANCE
     * case, all fields unset.
     */
    private MediaScannerResultGroup() {
    }
    /**
     * <pre>
     * 分组类型
     * </pre>
     */
    public enum GroupType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>SIMILARITY = 0;</code>
       */
      SIMILARITY(0),
      /**
       * <code>OVEREXPOSED = 1;</code>
       */
      OVEREXPOSED(1),
      /**
       * <code>LONGSHOT = 2;</code>
       */
      LONGSHOT(2),
      /**
       * <code>CLASSIFICATION = 3;</code>
       */
      CLASSIFICATION(3),
      /**
       * Wire numbers 0 to 3. getGroupType substitutes SIMILARITY for an unset or unknown number,
       * and MERGE_FROM_STREAM keeps unknown numbers out of groupType_.
       */
      ;

      /**
       * <code>SIMILARITY = 0;</code>
       */
      public static final int SIMILARITY_VALUE = 0;
      /**
       * <code>OVEREXPOSED = 1;</code>
       */
      public static final int OVEREXPOSED_VALUE = 1;
      /**
       * <code>LONGSHOT = 2;</code>
       */
      public static final int LONGSHOT_VALUE = 2;
      /**
       * <code>CLASSIFICATION = 3;</code>
       */
      public static final int CLASSIFICATION_VALUE = 3;


      @java.lang.Override
      public final int getNumber() {
        // Returns the fixed wire number, e.g. LONGSHOT gives 2, which setGroupType stores.
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static GroupType valueOf(int value) {
        // Forwards to forNumber, sharing its null result for unknown numbers.
        return forNumber(value);
      }

      /**
       * Switch from number to constant; any number outside 0 to 3 gives null.
       */
      public static GroupType forNumber(int value) {
        switch (value) {
          case 0: return SIMILARITY;
          case 1: return OVEREXPOSED;
          case 2: return LONGSHOT;
          case 3: return CLASSIFICATION;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<GroupType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Created once; apart from its hook it defers to forNumber.
       */
      private static final com.google.protobuf.Internal.EnumLiteMap<
          GroupType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<GroupType>() {
              private static transient ISurgeon $surgeonFlag;

              @java.lang.Override
              public GroupType findValueByNumber(int number) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                  return (GroupType) surgeon.surgeon$dispatch("1",new Object[]{this, number});
                }
                return GroupType.forNumber(number);
              }
            };

      /**
       * Wire number of the constant, set once by the constructor.
       */
      private final int value;

      private GroupType(int value) {
        this.value = value;
      }
    }

    /**
     * Presence bits for the group: 0x1 group_id, 0x2 group_type, 0x4 timestamp, 0x8 cls_type. The
     * item and probability lists have no bit.
     */
    private int bitField0_;
    /**
     * Field number 1, read as tag 8.
     */
    public static final int GROUP_ID_FIELD_NUMBER = 1;
    /**
     * Backing value for group_id; 0 until set, with presence in bit 0x1.
     */
    private int groupId_;
    /**
     * <code>optional int32 group_id = 1;</code>
     */
    @java.lang.Override
    public boolean hasGroupId() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1",new Object[]{this});
      }
      // Presence comes from bit 0x1, so an id explicitly set to 0 is still reported and written.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 group_id = 1;</code>
     */
    @java.lang.Override
    public int getGroupId() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Integer) surgeon.surgeon$dispatch("2",new Object[]{this});
      }
      // Returns 0 when the id was never set.
      return groupId_;
    }
    /**
     * <code>optional int32 group_id = 1;</code>
     */
    private void setGroupId(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3",new Object[]{this, value});
        return ;
      }
      // Any int is accepted, and the value is stored together with its presence bit.
      bitField0_ |= 0x00000001;
      groupId_ = value;
    }
    /**
     * <code>optional int32 group_id = 1;</code>
     */
    private void clearGroupId() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4",new Object[]{this});
        return ;
      }
      // Resets the bit and the value together.
      bitField0_ = (bitField0_ & ~0x00000001);
      groupId_ = 0;
    }

    /**
     * Field number 2, an enum read as tag 16.
     */
    public static final int GROUP_TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the enum's number; 0 when unset, which also reads as SIMILARITY, so only bit 0x2 tells
     * the two apart.
     */
    private int groupType_;
    @java.lang.Override
    public boolean hasGroupType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (Boolean) surgeon.surgeon$dispatch("5",new Object[]{this});
      }
      // Presence from bit 0x2 alone.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public GroupType getGroupType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (GroupType) surgeon.surgeon$dispatch("6",new Object[]{this});
      }
      // Unset or unknown numbers fall back to SIMILARITY, so this never yields null.
      GroupType result = GroupType.forNumber(groupType_);
      return result == null ? GroupType.SIMILARITY : result;
    }
    private void setGroupType(GroupType value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7",new Object[]{this, value});
        return ;
      }
      // A null type is rejected before the bit or the value changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      groupType_ = value.getNumber();
    }
    private void clearGroupType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8",new Object[]{this});
        return ;
      }
      // Clearing leaves the number at 0, which reads back as SIMILARITY.
      bitField0_ = (bitField0_ & ~0x00000002);
      groupType_ = 0;
    }

    /**
     * Field number 3, repeated strings read as tag 26 (3 << 3 | 2).
     */
    public static final int GROUP_ITEMS_FIELD_NUMBER = 3;
    /**
     * Starts as the shared empty list and is copied on the first write, like the message's lists.
     */
    private com.google.protobuf.Internal.ProtobufList<String> groupItems_ = emptyProtobufList();
    /**
     * <code>repeated string group_items = 3;</code>
     */
    @java.lang.Override
    public java.util.List<String>
        getGroupItemsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (java.util.List<String>) surgeon.surgeon$dispatch("9",new Object[]{this});
      }
      // Returns the backing list itself; the Builder wraps it in an unmodifiable view.
      return groupItems_;
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    @java.lang.Override
    public int getGroupItemsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
      }
      // Number of items, 0 when none were added.
      return groupItems_.size();
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    @java.lang.Override
    public String getGroupItems(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return (String) surgeon.surgeon$dispatch("11",new Object[]{this, index});
      }
      // The index must be in range, or the list throws.
      return groupItems_.get(index);
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGroupItemsBytes(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("12",new Object[]{this, index});
      }
      // Encodes the stored String to UTF-8 on every call, so each call returns a new ByteString
      // and costs time in proportion to the string's length.
      return com.google.protobuf.ByteString.copyFromUtf8(
          groupItems_.get(index));
    }
    /**
     * Copy-on-first-write guard for the item list, called before each change to it.
     */
    private void ensureGroupItemsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13",new Object[]{this});
        return ;
      }
      if (!groupItems_.isModifiable()) {
        groupItems_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(groupItems_);
       }
    }

    /**
     * <code>repeated string group_items = 3;</code>
     */
    private void setGroupItems(
        int index, String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14",new Object[]{this, index, value});
        return ;
      }
      // A null item is rejected before the list is copied.
      if (value == null) {
    throw new NullPointerException();
  }
  // Makes sure the list is modifiable before set replaces the element.
  ensureGroupItemsIsMutable();
      groupItems_.set(index, value);
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    private void addGroupItems(
        String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15",new Object[]{this, value});
        return ;
      }
      if (value == null) {
    throw new NullPointerException();
  }
  ensureGroupItemsIsMutable();
      // Appends after the null check and the copy; duplicate strings are kept.
      groupItems_.add(value);
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    private void addAllGroupItems(
        Iterable<String> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16",new Object[]{this, values});
        return ;
      }
      ensureGroupItemsIsMutable();
      // Appends every string of values in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, groupItems_);
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    private void clearGroupItems() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        surgeon.surgeon$dispatch("17",new Object[]{this});
        return ;
      }
      // Replaces the list with the shared empty one rather than emptying it in place.
      groupItems_ = emptyProtobufList();
    }
    /**
     * <code>repeated string group_items = 3;</code>
     */
    private void addGroupItemsBytes(
        com.google.protobuf.ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        surgeon.surgeon$dispatch("18",new Object[]{this, value});
        return ;
      }
      // A null ByteString is rejected before the list is touched.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureGroupItemsIsMutable();
      // The bytes are decoded to a String before storing, because the list holds Strings;
      // malformed UTF-8 is replaced during decoding rather than rejected.
      groupItems_.add(value.toStringUtf8());
    }

    /**
     * Field number 4, int64, read as tag 32 (4 << 3 | 0); presence in bit 0x4.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    /**
     * Backing value for the timestamp; 0L until set.
     */
    private long timestamp_;
    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    @java.lang.Override
    public boolean hasTimestamp() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (Boolean) surgeon.surgeon$dispatch("19",new Object[]{this});
      }
      // Presence from bit 0x4, independent of the stored value.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    @java.lang.Override
    public long getTimestamp() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (Long) surgeon.surgeon$dispatch("20",new Object[]{this});
      }
      // Returns 0L when unset; use hasTimestamp to tell.
      return timestamp_;
    }
    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    private void setTimestamp(long value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21",new Object[]{this, value});
        return ;
      }
      // No check on the value; any long is stored with its presence bit.
      bitField0_ |= 0x00000004;
      timestamp_ = value;
    }
    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    private void clearTimestamp() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        surgeon.surgeon$dispatch("22",new Object[]{this});
        return ;
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets the bit and sets the value back to 0L.
      timestamp_ = 0L;
    }

    /**
     * Field number 5, repeated floats, read as tag 45 when unpacked or tag 42 when packed.
     */
    public static final int PROBS_FIELD_NUMBER = 5;
    /**
     * A FloatList holding primitive floats; starts as the shared empty float list.
     */
    private com.google.protobuf.Internal.FloatList probs_ = emptyFloatList();
    /**
     * <code>repeated float probs = 5;</code>
     */
    @java.lang.Override
    public java.util.List<Float>
        getProbsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (java.util.List<Float>) surgeon.surgeon$dispatch("23",new Object[]{this});
      }
      // The FloatList is returned as a List<Float>, so reading through this view boxes each
      // element.
      return probs_;
    }
    /**
     * <code>repeated float probs = 5;</code>
     */
    @java.lang.Override
    public int getProbsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (Integer) surgeon.surgeon$dispatch("24",new Object[]{this});
      }
      // Number of stored floats, 0 when none were added.
      return probs_.size();
    }
    /**
     * <code>repeated float probs = 5;</code>
     */
    @java.lang.Override
    public float getProbs(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (Float) surgeon.surgeon$dispatch("25",new Object[]{this, index});
      }
      // getFloat reads the primitive without boxing; the index must be in range.
      return probs_.getFloat(index);
    }
    /**
     * Copy-on-first-write guard for the float list.
     */
    private void ensureProbsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        surgeon.surgeon$dispatch("26",new Object[]{this});
        return ;
      }
      if (!probs_.isModifiable()) {
        probs_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(probs_);
       }
    }

    /**
     * <code>repeated float probs = 5;</code>
     */
    private void setProbs(
        int index, float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        surgeon.surgeon$dispatch("27",new Object[]{this, index, value});
        return ;
      }
      ensureProbsIsMutable();
      // Replaces the value at an existing index; there is no null case for a primitive float.
      probs_.setFloat(index, value);
    }
    /**
     * <code>repeated float probs = 5;</code>
     */
    private void addProbs(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        surgeon.surgeon$dispatch("28",new Object[]{this, value});
        return ;
      }
      ensureProbsIsMutable();
      // Appends one float after making sure the list is modifiable.
      probs_.addFloat(value);
    }
    /**
     * <code>repeated float probs = 5;</code>
     */
    private void addAllProbs(
        Iterable<? extends Float> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        surgeon.surgeon$dispatch("29",new Object[]{this, values});
        return ;
      }
      ensureProbsIsMutable();
      // Unboxes and appends each element of values in order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, probs_);
    }
    /**
     * <code>repeated float probs = 5;</code>
     */
    private void clearProbs() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        surgeon.surgeon$dispatch("30",new Object[]{this});
        return ;
      }
      // Swaps in the shared empty float list.
      probs_ = emptyFloatList();
    }

    /**
     * Field number 6, an enum of type ClassificationType, read as tag 48 (6 << 3 | 0); presence in
     * bit 0x8.
     */
    public static final int CLS_TYPE_FIELD_NUMBER = 6;
    /**
     * Holds the enum's number; 0 when unset.
     */
    private int clsType_;
    /**
     * <pre>
     * 类别
     * </pre>
     */
    @java.lang.Override
    public boolean hasClsType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (Boolean) surgeon.surgeon$dispatch("31",new Object[]{this});
      }
      // Presence from bit 0x8 alone.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 类别
     * </pre>
     */
    @java.lang.Override
    public ClassificationType getClsType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (ClassificationType) surgeon.surgeon$dispatch("32",new Object[]{this});
      }
      // Unset or unknown numbers read as AD, the constant numbered 0, so this never yields null.
      ClassificationType result = ClassificationType.forNumber(clsType_);
      return result == null ? ClassificationType.AD : result;
    }
    /**
     * <pre>
     * 类别
     * </pre>
     */
    private void setClsType(ClassificationType value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        surgeon.surgeon$dispatch("33",new Object[]{this, value});
        return ;
      }
      // A null category is rejected before any state changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      clsType_ = value.getNumber();
    }
    /**
     * <pre>
     * 类别
     * </pre>
     */
    private void clearClsType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        surgeon.surgeon$dispatch("34",new Object[]{this});
        return ;
      }
      bitField0_ = (bitField0_ & ~0x00000008);
      // Clearing leaves 0, which reads back as AD.
      clsType_ = 0;
    }

    /**
     * Writes the present scalars and every list element in field-number order, followed by the
     * unknown fields. Each prob is written as its own tagged four-byte float, not as one packed
     * block, matching the size counted in getSerializedSize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        surgeon.surgeon$dispatch("35",new Object[]{this, output});
        return ;
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, groupId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, groupType_);
      }
      for (int i = 0; i < groupItems_.size(); i++) {
        // Each item becomes a tag 26 entry carrying its UTF-8 bytes.
        output.writeString(3, groupItems_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(4, timestamp_);
      }
      for (int i = 0; i < probs_.size(); i++) {
        // Each float is written under tag 45 as four fixed bytes.
        output.writeFloat(5, probs_.getFloat(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(6, clsType_);
      }
      // Unknown fields, including rejected enum numbers, are written last.
      unknownFields.writeTo(output);
    }

    /**
     * Same caching scheme as the result message: -1 means not computed, and the first computed
     * total is kept.
     */
    @java.lang.Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (Integer) surgeon.surgeon$dispatch("36",new Object[]{this});
      }
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, groupId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, groupType_);
      }
      {
        // Strings: each item adds its UTF-8 length and a varint holding that length, and the tag
        // bytes are added below. For example, items "ab" and "cde" add (1 + 2) + (1 + 3) + 2 = 9
        // bytes.
        int dataSize = 0;
        for (int i = 0; i < groupItems_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(groupItems_.get(i));
        }
        size += dataSize;
        // One byte per tag is enough, because tag 26 fits in a single varint byte.
        size += 1 * getGroupItemsList().size();
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timestamp_);
      }
      {
        int dataSize = 0;
        // Each float costs four data bytes plus one tag byte (tag 45), so three probs add 3 × 4 +
        // 3 = 15 bytes.
        dataSize = 4 * getProbsList().size();
        size += dataSize;
        size += 1 * getProbsList().size();
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, clsType_);
      }
      // Adds the unknown fields and caches the total before returning.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * These parsing overloads mirror those of MediaScannerResult but use this class's
     * DEFAULT_INSTANCE as the template. Since the group has no required fields, parsing never
     * fails the completeness check; only malformed bytes raise errors.
     */
    public static MediaScannerResultGroup parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("37",new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MediaScannerResultGroup parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("38",new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MediaScannerResultGroup parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("39",new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MediaScannerResultGroup parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "40")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("40",new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MediaScannerResultGroup parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "41")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("41",new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResultGroup parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("42",new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes as one group.
     */
    public static MediaScannerResultGroup parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("43",new Object[]{input});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResultGroup parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("44",new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MediaScannerResultGroup parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("45",new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MediaScannerResultGroup parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "46")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("46",new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "47")) {
        return (Builder) surgeon.surgeon$dispatch("47",new Object[0]);
      }
      // Returns an empty builder; the frozen default instance is not changed.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MediaScannerResultGroup prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "48")) {
        return (Builder) surgeon.surgeon$dispatch("48",new Object[]{prototype});
      }
      // Starts empty and merges prototype in, so the builder holds prototype's present fields and
      // list elements.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 分组
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          MediaScannerResultGroup, Builder> implements
        MediaScannerResultGroupOrBuilder {
      /**
       * Builder for a group. It follows the same copy-then-forward pattern as
       * MediaScannerResult.Builder and has its own hook field with slots from "1".
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Group Builder initialisation passes two fixed identifiers to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1554815342);
        ReportUtil.addClassCallTime(1389871326);
      }

      /**
       * Private; reached through newBuilder or dynamicMethod's NEW_BUILDER case.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 group_id = 1;</code>
       */
      @java.lang.Override
      public boolean hasGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return instance.hasGroupId();
      }
      /**
       * <code>optional int32 group_id = 1;</code>
       */
      @java.lang.Override
      public int getGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (Integer) surgeon.surgeon$dispatch("2",new Object[]{this});
        }
        return instance.getGroupId();
      }
      /**
       * <code>optional int32 group_id = 1;</code>
       */
      public Builder setGroupId(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3",new Object[]{this, value});
        }
        // Copies first, so an already built group keeps its id.
        copyOnWrite();
        instance.setGroupId(value);
        return this;
      }
      /**
       * <code>optional int32 group_id = 1;</code>
       */
      public Builder clearGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4",new Object[]{this});
        }
        copyOnWrite();
        instance.clearGroupId();
        return this;
      }

      @java.lang.Override
      public boolean hasGroupType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Boolean) surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return instance.hasGroupType();
      }
      @java.lang.Override
      public GroupType getGroupType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (GroupType) surgeon.surgeon$dispatch("6",new Object[]{this});
        }
        // SIMILARITY when unset or unknown, as in the message getter.
        return instance.getGroupType();
      }
      public Builder setGroupType(GroupType value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7",new Object[]{this, value});
        }
        copyOnWrite();
        // The null check happens in the message setter, after copyOnWrite has already run.
        instance.setGroupType(value);
        return this;
      }
      public Builder clearGroupType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8",new Object[]{this});
        }
        copyOnWrite();
        instance.clearGroupType();
        return this;
      }

      /**
       * <code>repeated string group_items = 3;</code>
       */
      @java.lang.Override
      public java.util.List<String>
          getGroupItemsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (java.util.List<String>) surgeon.surgeon$dispatch("9",new Object[]{this});
        }
        // Unmodifiable view, so callers cannot edit the items without going through copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getGroupItemsList());
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      @java.lang.Override
      public int getGroupItemsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
        }
        return instance.getGroupItemsCount();
      }/**
       * <code>repeated string group_items = 3;</code>
       */
      @java.lang.Override
      public String getGroupItems(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (String) surgeon.surgeon$dispatch("11",new Object[]{this, index});
        }
        return instance.getGroupItems(index);
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGroupItemsBytes(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("12",new Object[]{this, index});
        }
        // Produces a new ByteString on each call, as the message getter does.
        return instance.getGroupItemsBytes(index);
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      public Builder setGroupItems(
          int index, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder) surgeon.surgeon$dispatch("13",new Object[]{this, index, value});
        }
        copyOnWrite();
        // Replaces an existing item; the index must be in range and the value non-null.
        instance.setGroupItems(index, value);
        return this;
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      public Builder addGroupItems(
          String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14",new Object[]{this, value});
        }
        copyOnWrite();
        // Appends after copying; a null value throws in the message method.
        instance.addGroupItems(value);
        return this;
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      public Builder addAllGroupItems(
          Iterable<String> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15",new Object[]{this, values});
        }
        copyOnWrite();
        instance.addAllGroupItems(values);
        return this;
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      public Builder clearGroupItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16",new Object[]{this});
        }
        copyOnWrite();
        instance.clearGroupItems();
        return this;
      }
      /**
       * <code>repeated string group_items = 3;</code>
       */
      public Builder addGroupItemsBytes(
          com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Builder) surgeon.surgeon$dispatch("17",new Object[]{this, value});
        }
        copyOnWrite();
        // Decodes the bytes to a String inside the message method before adding.
        instance.addGroupItemsBytes(value);
        return this;
      }

      /**
       * <code>optional int64 timestamp = 4;</code>
       */
      @java.lang.Override
      public boolean hasTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (Boolean) surgeon.surgeon$dispatch("18",new Object[]{this});
        }
        return instance.hasTimestamp();
      }
      /**
       * <code>optional int64 timestamp = 4;</code>
       */
      @java.lang.Override
      public long getTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Long) surgeon.surgeon$dispatch("19",new Object[]{this});
        }
        return instance.getTimestamp();
      }
      /**
       * <code>optional int64 timestamp = 4;</code>
       */
      public Builder setTimestamp(long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder) surgeon.surgeon$dispatch("20",new Object[]{this, value});
        }
        copyOnWrite();
        // Copies first, then stores the timestamp and marks bit 0x4.
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>optional int64 timestamp = 4;</code>
       */
      public Builder clearTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
          return (Builder) surgeon.surgeon$dispatch("21",new Object[]{this});
        }
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <code>repeated float probs = 5;</code>
       */
      @java.lang.Override
      public java.util.List<Float>
          getProbsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
          return (java.util.List<Float>) surgeon.surgeon$dispatch("22",new Object[]{this});
        }
        // Unmodifiable view over the float list; elements come out boxed.
        return java.util.Collections.unmodifiableList(
            instance.getProbsList());
      }
      /**
       * <code>repeated float probs = 5;</code>
       */
      @java.lang.Override
      public int getProbsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
          return (Integer) surgeon.surgeon$dispatch("23",new Object[]{this});
        }
        return instance.getProbsCount();
      }/**
       * <code>repeated float probs = 5;</code>
       */
      @java.lang.Override
      public float getProbs(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
          return (Float) surgeon.surgeon$dispatch("24",new Object[]{this, index});
        }
        return instance.getProbs(index);
      }
      /**
       * <code>repeated float probs = 5;</code>
       */
      public Builder setProbs(
          int index, float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
          return (Builder) surgeon.surgeon$dispatch("25",new Object[]{this, index, value});
        }
        copyOnWrite();
        // Replaces the float at index in the builder's copy.
        instance.setProbs(index, value);
        return this;
      }
      /**
       * <code>repeated float probs = 5;</code>
       */
      public Builder addProbs(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
          return (Builder) surgeon.surgeon$dispatch("26",new Object[]{this, value});
        }
        copyOnWrite();
        // Appends one float after copying.
        instance.addProbs(value);
        return this;
      }
      /**
       * <code>repeated float probs = 5;</code>
       */
      public Builder addAllProbs(
          Iterable<? extends Float> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
          return (Builder) surgeon.surgeon$dispatch("27",new Object[]{this, values});
        }
        copyOnWrite();
        // Appends every element of values, unboxing each.
        instance.addAllProbs(values);
        return this;
      }
      /**
       * <code>repeated float probs = 5;</code>
       */
      public Builder clearProbs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28",new Object[]{this});
        }
        copyOnWrite();
        instance.clearProbs();
        return this;
      }

      /**
       * <pre>
       * 类别
       * </pre>
       */
      @java.lang.Override
      public boolean hasClsType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
          return (Boolean) surgeon.surgeon$dispatch("29",new Object[]{this});
        }
        return instance.hasClsType();
      }
      /**
       * <pre>
       * 类别
       * </pre>
       */
      @java.lang.Override
      public ClassificationType getClsType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (ClassificationType) surgeon.surgeon$dispatch("30",new Object[]{this});
        }
        return instance.getClsType();
      }
      /**
       * <pre>
       * 类别
       * </pre>
       */
      public Builder setClsType(ClassificationType value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
          return (Builder) surgeon.surgeon$dispatch("31",new Object[]{this, value});
        }
        copyOnWrite();
        // Copies first; the message setter rejects null.
        instance.setClsType(value);
        return this;
      }
      /**
       * <pre>
       * 类别
       * </pre>
       */
      public Builder clearClsType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
          return (Builder) surgeon.surgeon$dispatch("32",new Object[]{this});
        }
        copyOnWrite();
        // Clears bit 0x8; the category then reads as AD.
        instance.clearClsType();
        return this;
      }
    }
    /**
     * Per-type entry point for the group, with the same request set as the result message. It
     * differs in having no required fields, in freezing two lists, and in reading both the packed
     * and unpacked forms of the float field.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "49")) {
        return surgeon.surgeon$dispatch("49",new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MediaScannerResultGroup();
        }
        case IS_INITIALIZED: {
          // No field is required, so the group reports complete every time and nothing is
          // memoized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes both lists; the scalars need nothing.
          groupItems_.makeImmutable();
          probs_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other group; each field takes the visitor's result.
          Visitor visitor = (Visitor) arg0;
          MediaScannerResultGroup other = (MediaScannerResultGroup) arg1;
          groupId_ = visitor.visitInt(hasGroupId(), groupId_, other.hasGroupId(), other.groupId_);
          groupType_ = visitor.visitInt(hasGroupType(), groupType_, other.hasGroupType(), other.groupType_);
          groupItems_= visitor.visitList(groupItems_, other.groupItems_);
          timestamp_ = visitor.visitLong(hasTimestamp(), timestamp_, other.hasTimestamp(), other.timestamp_);
          // Floats use the float-list visit, so they stay unboxed.
          probs_= visitor.visitFloatList(probs_, other.probs_);
          clsType_ = visitor.visitInt(hasClsType(), clsType_, other.hasClsType(), other.clsType_);
          // Only a merge unions the presence bits; other visitors leave them unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Same tag loop as the result message: tag 0 or a false parseUnknownField ends it, and
        // unlisted tags are kept as unknown data.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  // A repeated tag 8 overwrites, so the last group_id read wins.
                  groupId_ = input.readInt32();
                  break;
                }
                case 16: {
                  // Group types outside 0 to 3 are kept among the unknown fields under field 2,
                  // and hasGroupType stays false.
                  int rawValue = input.readEnum();
                  if (GroupType.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    groupType_ = rawValue;
                  }
                  break;
                }
                case 26: {
                  // The string is read before the list is made modifiable; UTF-8 handling is left
                  // to readString.
                  String s = input.readString();
                  if (!groupItems_.isModifiable()) {
                    groupItems_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(groupItems_);
                  }
                  groupItems_.add(s);
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000004;
                  // A repeated tag 32 overwrites the earlier timestamp.
                  timestamp_ = input.readInt64();
                  break;
                }
                case 42: {
                // Tag 42 is field 5 with wire type 2, a packed run of floats. The byte length is
                // read and a limit pushed so that readFloat cannot pass the run. When the list is
                // still frozen and the run is non-empty, a copy is made with room for length / 4
                // more floats; a 12-byte run, for example, reserves 3 extra slots.
                final int length = input.readRawVarint32();
                final int limit = input.pushLimit(length);
                if (!probs_.isModifiable()
                    && input.getBytesUntilLimit() > 0) {
                  final int currentSize = probs_.size();
                  probs_ = probs_.mutableCopyWithCapacity(
                      currentSize + (length / 4));
                }
                // Floats are read until the limit is reached. popLimit then restores the enclosing
                // limit, so parsing resumes right after the run.
                while (input.getBytesUntilLimit() > 0) {
                  probs_.addFloat(input.readFloat());
                }
                input.popLimit(limit);
                  break;
                }
                // Tag 45 is field 5 with wire type 5, a single unpacked float, appended after the
                // usual copy-on-first-write. Both encodings may appear in one input, and all their
                // values end up in one list.
                case 45: {
                  if (!probs_.isModifiable()) {
                    probs_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(probs_);
                  }
                  probs_.addFloat(input.readFloat());
                  break;
                }
                case 48: {
                  int rawValue = input.readEnum();
                  // Category numbers outside 0 to 14 are kept among the unknown fields under field
                  // 6, and hasClsType stays false.
                  if (ClassificationType.forNumber(rawValue) == null) {
                    super.mergeVarintField(6, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    clsType_ = rawValue;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped in RuntimeException with this partly filled group attached,
            // since dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // IO errors are first turned into InvalidProtocolBufferException and then wrapped the
            // same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM also falls through to this case after a normal end of input.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked, lazy creation of the one shared parser, guarded by the class lock and
          // the volatile field.
          if (PARSER == null) {    synchronized (MediaScannerResultGroup.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any method value the switch does not handle.
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen empty group, used as the parse template, the builder seed, and what getExposedGroup
     * returns when no group is stored.
     */
    private static final MediaScannerResultGroup DEFAULT_INSTANCE;
    static {
      // Two fixed identifiers go to ReportUtil before the default instance is created and frozen.
      ReportUtil.addClassCallTime(1986771330);
      ReportUtil.addClassCallTime(1389871326);
      DEFAULT_INSTANCE = new MediaScannerResultGroup();
      // Freezes the default group's two lists.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MediaScannerResultGroup getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "50")) {
        return (MediaScannerResultGroup) surgeon.surgeon$dispatch("50",new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<MediaScannerResultGroup> PARSER;

    public static com.google.protobuf.Parser<MediaScannerResultGroup> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "51")) {
        return (com.google.protobuf.Parser<MediaScannerResultGroup>) surgeon.surgeon$dispatch("51",new Object[0]);
      }
      // Reaches GET_PARSER through the default instance, so all callers share one parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the group and its Builder.
   */
  public interface MediaScannerResultGroupOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 group_id = 1;</code>
     */
    boolean hasGroupId();
    /**
     * <code>optional int32 group_id = 1;</code>
     */
    int getGroupId();

    /**
     * Accessors for field 2; getGroupType never yields null, falling back to SIMILARITY.
     */
    boolean hasGroupType();
    MediaScannerResultGroup.GroupType getGroupType();

    /**
     * <code>repeated string group_items = 3;</code>
     */
    java.util.List<String>
        getGroupItemsList();
    /**
     * <code>repeated string group_items = 3;</code>
     */
    int getGroupItemsCount();
    /**
     * <code>repeated string group_items = 3;</code>
     */
    String getGroupItems(int index);
    /**
     * <code>repeated string group_items = 3;</code>
     */
    com.google.protobuf.ByteString
        getGroupItemsBytes(int index);

    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    boolean hasTimestamp();
    /**
     * <code>optional int64 timestamp = 4;</code>
     */
    long getTimestamp();

    /**
     * <code>repeated float probs = 5;</code>
     */
    java.util.List<Float> getProbsList();
    /**
     * <code>repeated float probs = 5;</code>
     */
    int getProbsCount();
    /**
     * <code>repeated float probs = 5;</code>
     */
    float getProbs(int index);

    /**
     * <pre>
     * 类别
     * </pre>
     */
    boolean hasClsType();
    /**
     * <pre>
     * 类别
     * </pre>
     */
    ClassificationType getClsType();
  }

  /**
   * <pre>
   * 分类类别
   * </pre>
   */
  public enum ClassificationType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>AD = 0;</code>
     */
    AD(0),
    /**
     * <code>ANIMAL = 1;</code>
     */
    ANIMAL(1),
    /**
     * <code>CERTIFICATE = 2;</code>
     */
    CERTIFICATE(2),
    /**
     * <code>EXPRESSION = 3;</code>
     */
    EXPRESSION(3),
    /**
     * <code>FOOD = 4;</code>
     */
    FOOD(4),
    /**
     * <code>MAKEUP = 5;</code>
     */
    MAKEUP(5),
    /**
     * <code>OTHER = 6;</code>
     */
    OTHER(6),
    /**
     * <code>PERSON = 7;</code>
     */
    PERSON(7),
    /**
     * <code>PLANT = 8;</code>
     */
    PLANT(8),
    /**
     * <code>QRCODE = 9;</code>
     */
    QRCODE(9),
    /**
     * <code>ROOM = 10;</code>
     */
    ROOM(10),
    /**
     * <code>SCENERY = 11;</code>
     */
    SCENERY(11),
    /**
     * <code>SCREENSHOT = 12;</code>
     */
    SCREENSHOT(12),
    /**
     * <code>SHOES = 13;</code>
     */
    SHOES(13),
    /**
     * <code>TEXTUALWB = 14;</code>
     */
    TEXTUALWB(14),
    /**
     * Fifteen constants numbered 0 to 14 with no gaps. An unset cls_type reads as AD, because AD
     * holds number 0.
     */
    ;

    /**
     * <code>AD = 0;</code>
     */
    public static final int AD_VALUE = 0;
    /**
     * <code>ANIMAL = 1;</code>
     */
    public static final int ANIMAL_VALUE = 1;
    /**
     * <code>CERTIFICATE = 2;</code>
     */
    public static final int CERTIFICATE_VALUE = 2;
    /**
     * <code>EXPRESSION = 3;</code>
     */
    public static final int EXPRESSION_VALUE = 3;
    /**
     * <code>FOOD = 4;</code>
     */
    public static final int FOOD_VALUE = 4;
    /**
     * <code>MAKEUP = 5;</code>
     */
    public static final int MAKEUP_VALUE = 5;
    /**
     * <code>OTHER = 6;</code>
     */
    public static final int OTHER_VALUE = 6;
    /**
     * <code>PERSON = 7;</code>
     */
    public static final int PERSON_VALUE = 7;
    /**
     * <code>PLANT = 8;</code>
     */
    public static final int PLANT_VALUE = 8;
    /**
     * <code>QRCODE = 9;</code>
     */
    public static final int QRCODE_VALUE = 9;
    /**
     * <code>ROOM = 10;</code>
     */
    public static final int ROOM_VALUE = 10;
    /**
     * <code>SCENERY = 11;</code>
     */
    public static final int SCENERY_VALUE = 11;
    /**
     * <code>SCREENSHOT = 12;</code>
     */
    public static final int SCREENSHOT_VALUE = 12;
    /**
     * <code>SHOES = 13;</code>
     */
    public static final int SHOES_VALUE = 13;
    /**
     * <code>TEXTUALWB = 14;</code>
     */
    public static final int TEXTUALWB_VALUE = 14;


    @java.lang.Override
    public final int getNumber() {
      // Returns the fixed wire number, e.g. SCREENSHOT gives 12.
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ClassificationType valueOf(int value) {
      // Forwards to forNumber, sharing its null result for unknown numbers.
      return forNumber(value);
    }

    /**
     * Numbers 0 to 14 map one to one through the switch. Anything else, such as 15 or -1, yields
     * null, which getClsType turns into AD and the group parser stores as an unknown field.
     */
    public static ClassificationType forNumber(int value) {
      switch (value) {
        case 0: return AD;
        case 1: return ANIMAL;
        case 2: return CERTIFICATE;
        case 3: return EXPRESSION;
        case 4: return FOOD;
        case 5: return MAKEUP;
        case 6: return OTHER;
        case 7: return PERSON;
        case 8: return PLANT;
        case 9: return QRCODE;
        case 10: return ROOM;
        case 11: return SCENERY;
        case 12: return SCREENSHOT;
        case 13: return SHOES;
        case 14: return TEXTUALWB;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ClassificationType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once; apart from its own hook it defers to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ClassificationType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ClassificationType>() {
            private static transient ISurgeon $surgeonFlag;

            @java.lang.Override
            public ClassificationType findValueByNumber(int number) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "1")) {
                return (ClassificationType) surgeon.surgeon$dispatch("1",new Object[]{this, number});
              }
              return ClassificationType.forNumber(number);
            }
          };

    /**
     * Wire number of the constant, set once by the constructor.
     */
    private final int value;

    private ClassificationType(int value) {
      this.value = value;
    }
  }

  /**
   * Hook field of the outer holder class. In the code shown, only registerAllExtensions reads it.
   */
  private static transient ISurgeon $surgeonFlag;
}
