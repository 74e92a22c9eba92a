/*
 * Defines two protocol-buffer lite message types with their builders. FaceIdResult holds a string
 * path as field 1 with a presence bit, a repeated FaceObject list as field 2 and a repeated
 * ImageFrame list as field 3. FaceIdResultList holds a repeated FaceIdResult list as field 1.
 * Built messages are not changed afterwards: every change goes through a Builder, which calls
 * copyOnWrite and then the message's private setter on its working instance. Parsing fills fields
 * in dynamicMethod's MERGE_FROM_STREAM case and writeTo emits them in field-number order. Almost
 * every method first asks InstrumentAPI.support about its class's $surgeonFlag with a string id,
 * and when that answers true it returns what surgeon$dispatch gives instead of running its own
 * body.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds the nested message types only; the private constructor below keeps it from being
 * instantiated.
 */
public final class FaceIdResultProto {
    /**
     * Hook target checked by the outer class's own methods. Each class in this file has its own
     * $surgeonFlag field, so the string ids only need to be distinct within one class; the nested
     * classes reuse "1", "2" and so on without clashing.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Registers nothing: apart from the hook check with id "1" the body is empty, so the registry
     * passed in is left untouched.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
        if(InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1",new Object[]{registry});return;}
    }
    private FaceIdResultProto() {
    }
    
    /**
     * Read-only view shared by FaceIdResult and its Builder, so code that only reads can take
     * either one.
     */
    public interface FaceIdResultOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    
                        
        
        /**
         * Reports whether path was explicitly present, which is separate from whether it is empty.
         */
        boolean hasPath();
        
        /**
         * Returns "" rather than null when path was never set.
         */
        String getPath();
        
        ByteString getPathBytes();

        
        
        /**
         * Repeated field 2, in the order the entries were added or parsed.
         */
        java.util.List<FaceObjectProto.FaceObject> 
            getFacesList();
        
        FaceObjectProto.FaceObject getFaces(int index);
        
        int getFacesCount();

        
        
        /**
         * Repeated field 3, in the order the entries were added or parsed.
         */
        java.util.List<ImageFrameProto.ImageFrame> 
            getImagesList();
        
        ImageFrameProto.ImageFrame getImages(int index);
        
        int getImagesCount();
    }

    /**
     * Message with a required path plus two repeated nested-message lists. Its setters are
     * private, so outside code changes it only through Builder, and DEFAULT_INSTANCE serves as the
     * empty prototype for parsing and building.
     */
    public  static final class FaceIdResult extends
            com.google.protobuf.GeneratedMessageLite<
                FaceIdResult, FaceIdResult.Builder> implements
            FaceIdResultOrBuilder {
        /**
         * This class's hook target, tested with ids "1" to "53".
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * Starts with the empty path and empty lists that may not be modifiable, which is why
         * every list write first calls ensureFacesIsMutable or ensureImagesIsMutable.
         */
        private FaceIdResult() {
            path_ = "";
            faces_ = emptyProtobufList();
            images_ = emptyProtobufList();
        }
        /**
         * Presence bits for singular fields; only bit 0x1, standing for path, is used.
         */
        private int bitField0_;
        /**
         * Cached IS_INITIALIZED answer: -1 means not yet computed, 0 means not initialized, 1
         * means initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Combined with wire type 2 (length-delimited), field number 1 gives the tag value 10 that
         * MERGE_FROM_STREAM matches: (1 << 3) | 2 = 10.
         */
        public static final int PATH_FIELD_NUMBER = 1;
        /**
         * Never null through the setters: the constructor stores "", both setters reject null and
         * clearPath restores the default's "".
         */
        private String path_;
        
        @Override
        public boolean hasPath() {
        // When the hook claims id "1", its Boolean result replaces the normal answer; the cast
        // unboxes it, so a null result would throw NullPointerException.
        if(InstrumentAPI.support($surgeonFlag, "1")){return (Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
             // Tests the presence bit, not the string, so after setPath("") this returns true
             // while getPath still returns "".
             return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public String getPath() {
        if(InstrumentAPI.support($surgeonFlag, "2")){return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});}
            return path_;
        }
        @Override
        public ByteString
            getPathBytes() {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (ByteString)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
            // Encodes path_ as UTF-8 on every call with no caching, so each call builds a new
            // ByteString.
            return ByteString.copyFromUtf8(path_);
        }
        
        /**
         * Reached only from Builder.setPath after copyOnWrite. It sets the presence bit before
         * storing the value, so hasPath becomes true even for an empty string.
         */
        private void setPath(
            String value) {
        if(InstrumentAPI.support($surgeonFlag, "4")){$surgeonFlag.surgeon$dispatch("4",new Object[]{this,value});return;}
        // Rejecting null before touching bitField0_ means a failed call leaves both presence and
        // value as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        path_ = value;
        }
        
        /**
         * Clears bit 0x1 and puts back the default instance's path, which is "" from the
         * constructor, so getPath never yields null after clearing.
         */
        private void clearPath() {
        if(InstrumentAPI.support($surgeonFlag, "5")){$surgeonFlag.surgeon$dispatch("5",new Object[]{this});return;}
            bitField0_ = (bitField0_ & ~0x00000001);
            path_ = getDefaultInstance().getPath();
        }
        
        /**
         * Takes the raw bytes form of path; the bytes are decoded to a String right away, so only
         * the String is kept.
         */
        private void setPathBytes(
            ByteString value) {
        if(InstrumentAPI.support($surgeonFlag, "6")){$surgeonFlag.surgeon$dispatch("6",new Object[]{this,value});return;}
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        // Decodes as UTF-8; getPathBytes re-encodes the same way, so well-formed UTF-8 bytes
        // round-trip unchanged.
        path_ = value.toStringUtf8();
        }

        /**
         * Tag value for field 2 as a length-delimited message: (2 << 3) | 2 = 18.
         */
        public static final int FACES_FIELD_NUMBER = 2;
        /**
         * Either an unmodifiable list (initial or frozen by MAKE_IMMUTABLE) or a modifiable copy
         * made on first write.
         */
        private com.google.protobuf.Internal.ProtobufList<FaceObjectProto.FaceObject> faces_;
        
        @Override
        public java.util.List<FaceObjectProto.FaceObject> getFacesList() {
        if(InstrumentAPI.support($surgeonFlag, "7")){return (List<FaceObjectProto.FaceObject>)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});}
            // Returns faces_ itself without copying; the Builder's getter is the one that wraps it
            // in an unmodifiable view.
            return faces_;
        }
        public java.util.List<? extends FaceObjectProto.FaceObjectOrBuilder> 
            getFacesOrBuilderList() {
        if(InstrumentAPI.support($surgeonFlag, "8")){return (List<? extends FaceObjectProto.FaceObjectOrBuilder>)$surgeonFlag.surgeon$dispatch("8",new Object[]{this});}
            // The same list as getFacesList, typed with a wildcard so it can serve as the
            // read-only interface view.
            return faces_;
        }
        @Override
        public int getFacesCount() {
        if(InstrumentAPI.support($surgeonFlag, "9")){return (Integer)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
            // Zero for a fresh message or after clearFaces.
            return faces_.size();
        }
        @Override
        public FaceObjectProto.FaceObject getFaces(int index) {
        if(InstrumentAPI.support($surgeonFlag, "10")){return (FaceObjectProto.FaceObject)$surgeonFlag.surgeon$dispatch("10",new Object[]{this,index});}
            // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
            return faces_.get(index);
        }
        public FaceObjectProto.FaceObjectOrBuilder getFacesOrBuilder(
            int index) {
        if(InstrumentAPI.support($surgeonFlag, "11")){return (FaceObjectProto.FaceObjectOrBuilder)$surgeonFlag.surgeon$dispatch("11",new Object[]{this,index});}
          // Returns the same element getFaces would, typed as the read-only view.
          return faces_.get(index);
        }
        /**
         * Swaps an unmodifiable faces_ for a modifiable copy, leaving an already modifiable list
         * as it is. Every faces write calls this first; writing straight to the frozen list would
         * be refused.
         */
        private void ensureFacesIsMutable() {
        if(InstrumentAPI.support($surgeonFlag, "12")){$surgeonFlag.surgeon$dispatch("12",new Object[]{this});return;}
          if (!faces_.isModifiable()) {
            faces_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(faces_);
           }
        }
        
        /**
         * Replaces the element at index. Null is refused before the list is copied, and an index
         * outside 0 to size-1 fails inside set.
         */
        private void setFaces(
            int index, FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "13")){$surgeonFlag.surgeon$dispatch("13",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureFacesIsMutable();
            faces_.set(index, value);
        }
        /**
         * Builds the supplied builder and stores the result. A null builder fails with
         * NullPointerException at build(), after ensureFacesIsMutable has already run.
         */
        private void setFaces(
            int index, FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "14")){$surgeonFlag.surgeon$dispatch("14",new Object[]{this,index,builderForValue});return;}
            ensureFacesIsMutable();
            faces_.set(index, builderForValue.build());
        }
        /**
         * Appends at the end, so with two faces present the new one gets index 2.
         */
        private void addFaces(FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "15")){$surgeonFlag.surgeon$dispatch("15",new Object[]{this,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureFacesIsMutable();
            faces_.add(value);
        }
        /**
         * Inserts at index and shifts later faces up by one; index may equal the current size,
         * which appends.
         */
        private void addFaces(
            int index, FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "16")){$surgeonFlag.surgeon$dispatch("16",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureFacesIsMutable();
            faces_.add(index, value);
        }
        /**
         * Appends the message produced by builderForValue.build(), not the builder itself, so
         * later changes to that builder do not reach this list.
         */
        private void addFaces(
            FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "17")){$surgeonFlag.surgeon$dispatch("17",new Object[]{this,builderForValue});return;}
            ensureFacesIsMutable();
            faces_.add(builderForValue.build());
        }
        /**
         * Same as the index-taking addFaces, but builds the value from the supplied builder first.
         */
        private void addFaces(
            int index, FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "18")){$surgeonFlag.surgeon$dispatch("18",new Object[]{this,index,builderForValue});return;}
            ensureFacesIsMutable();
            faces_.add(index, builderForValue.build());
        }
        /**
         * Appends every element of values in iteration order through AbstractMessageLite.addAll;
         * the existing faces stay in front.
         */
        private void addAllFaces(
            Iterable<? extends FaceObjectProto.FaceObject> values) {
        if(InstrumentAPI.support($surgeonFlag, "19")){$surgeonFlag.surgeon$dispatch("19",new Object[]{this,values});return;}
            ensureFacesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, faces_);
        }
        /**
         * Assigns a new empty list instead of clearing in place, so a list obtained earlier from
         * getFacesList keeps its elements.
         */
        private void clearFaces() {
        if(InstrumentAPI.support($surgeonFlag, "20")){$surgeonFlag.surgeon$dispatch("20",new Object[]{this});return;}
          faces_ = emptyProtobufList();
        }
        /**
         * Removes one face and shifts the later ones down, so the old index 3 becomes index 2.
         */
        private void removeFaces(int index) {
        if(InstrumentAPI.support($surgeonFlag, "21")){$surgeonFlag.surgeon$dispatch("21",new Object[]{this,index});return;}
            ensureFacesIsMutable();
            faces_.remove(index);
        }

        /**
         * Tag value for field 3 as a length-delimited message: (3 << 3) | 2 = 26.
         */
        public static final int IMAGES_FIELD_NUMBER = 3;
        /**
         * Managed like faces_, but IS_INITIALIZED does not look at its entries.
         */
        private com.google.protobuf.Internal.ProtobufList<ImageFrameProto.ImageFrame> images_;
        
        @Override
        public java.util.List<ImageFrameProto.ImageFrame> getImagesList() {
        if(InstrumentAPI.support($surgeonFlag, "22")){return (List<ImageFrameProto.ImageFrame>)$surgeonFlag.surgeon$dispatch("22",new Object[]{this});}
            // Returns the backing list directly, as getFacesList does.
            return images_;
        }
        public java.util.List<? extends ImageFrameProto.ImageFrameOrBuilder>
            getImagesOrBuilderList() {
        if(InstrumentAPI.support($surgeonFlag, "23")){return (List<? extends ImageFrameProto.ImageFrameOrBuilder>)$surgeonFlag.surgeon$dispatch("23",new Object[]{this});}
            return images_;
        }
        @Override
        public int getImagesCount() {
        if(InstrumentAPI.support($surgeonFlag, "24")){return (Integer)$surgeonFlag.surgeon$dispatch("24",new Object[]{this});}
            // Zero for a fresh message or after clearImages.
            return images_.size();
        }
        @Override
        public ImageFrameProto.ImageFrame getImages(int index) {
        if(InstrumentAPI.support($surgeonFlag, "25")){return (ImageFrameProto.ImageFrame)$surgeonFlag.surgeon$dispatch("25",new Object[]{this,index});}
            // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
            return images_.get(index);
        }
        public ImageFrameProto.ImageFrameOrBuilder getImagesOrBuilder(
            int index) {
        if(InstrumentAPI.support($surgeonFlag, "26")){return (ImageFrameProto.ImageFrameOrBuilder)$surgeonFlag.surgeon$dispatch("26",new Object[]{this,index});}
          return images_.get(index);
        }
        /**
         * Copy-before-write for images_, following the same rule as ensureFacesIsMutable; every
         * images write below calls it first.
         */
        private void ensureImagesIsMutable() {
        if(InstrumentAPI.support($surgeonFlag, "27")){$surgeonFlag.surgeon$dispatch("27",new Object[]{this});return;}
          if (!images_.isModifiable()) {
            images_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(images_);
           }
        }
        
        /**
         * Replaces the image at index; null is refused before any copy, and a bad index fails
         * inside set.
         */
        private void setImages(
            int index, ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "28")){$surgeonFlag.surgeon$dispatch("28",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureImagesIsMutable();
            images_.set(index, value);
        }
        /**
         * A null builder fails at build(), after the list may already have been copied.
         */
        private void setImages(
            int index, ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "29")){$surgeonFlag.surgeon$dispatch("29",new Object[]{this,index,builderForValue});return;}
            ensureImagesIsMutable();
            images_.set(index, builderForValue.build());
        }
        /**
         * Appends at the end of images_.
         */
        private void addImages(ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "30")){$surgeonFlag.surgeon$dispatch("30",new Object[]{this,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureImagesIsMutable();
            images_.add(value);
        }
        /**
         * Inserts at index and shifts later images up; index equal to size appends.
         */
        private void addImages(
            int index, ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "31")){$surgeonFlag.surgeon$dispatch("31",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureImagesIsMutable();
            images_.add(index, value);
        }
        /**
         * Stores the built message, so later changes to builderForValue do not reach this list.
         */
        private void addImages(
            ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "32")){$surgeonFlag.surgeon$dispatch("32",new Object[]{this,builderForValue});return;}
            ensureImagesIsMutable();
            images_.add(builderForValue.build());
        }
        private void addImages(
            int index, ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "33")){$surgeonFlag.surgeon$dispatch("33",new Object[]{this,index,builderForValue});return;}
            ensureImagesIsMutable();
            images_.add(index, builderForValue.build());
        }
        /**
         * Appends every element of values in iteration order after the existing images.
         */
        private void addAllImages(
            Iterable<? extends ImageFrameProto.ImageFrame> values) {
        if(InstrumentAPI.support($surgeonFlag, "34")){$surgeonFlag.surgeon$dispatch("34",new Object[]{this,values});return;}
            ensureImagesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, images_);
        }
        /**
         * Assigns a new empty list, leaving any list handed out earlier unchanged.
         */
        private void clearImages() {
        if(InstrumentAPI.support($surgeonFlag, "35")){$surgeonFlag.surgeon$dispatch("35",new Object[]{this});return;}
          images_ = emptyProtobufList();
        }
        /**
         * Removes one image and shifts later ones down by one.
         */
        private void removeImages(int index) {
        if(InstrumentAPI.support($surgeonFlag, "36")){$surgeonFlag.surgeon$dispatch("36",new Object[]{this,index});return;}
            ensureImagesIsMutable();
            images_.remove(index);
        }

        /**
         * Writes fields in ascending number order: path only when its presence bit is set, then
         * each face and each image as a length-delimited message. Unknown fields kept from parsing
         * go last, so they survive a parse-and-write round trip.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
        if(InstrumentAPI.support($surgeonFlag, "37")){$surgeonFlag.surgeon$dispatch("37",new Object[]{this,output});return;}
            // Checks the presence bit rather than emptiness, so an explicitly set "" is written
            // and an unset path is skipped.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              output.writeString(1, getPath());
            }
            for (int i = 0; i < faces_.size(); i++) {
              output.writeMessage(2, faces_.get(i));
            }
            for (int i = 0; i < images_.size(); i++) {
              output.writeMessage(3, images_.get(i));
            }
            // Re-emits fields that MERGE_FROM_STREAM did not recognise, in the order they were
            // read.
            unknownFields.writeTo(output);
        }

        /**
         * Adds up exactly what writeTo emits; the two methods have to change together when a field
         * is added or removed.
         */
        @Override
        public int getSerializedSize() {
        if(InstrumentAPI.support($surgeonFlag, "38")){return (Integer)$surgeonFlag.surgeon$dispatch("38",new Object[]{this});}
            // -1 means not yet computed. A cached value is returned without recounting, which
            // relies on the fields not changing once the size has been asked for.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              // For example, path "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4 bytes.
              size += com.google.protobuf.CodedOutputStream
                .computeStringSize(1, getPath());
            }
            for (int i = 0; i < faces_.size(); i++) {
              // Each face costs a tag byte, a varint length and its own bytes, so a 5-byte face
              // takes 1 + 1 + 5 = 7 bytes.
              size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(2, faces_.get(i));
            }
            for (int i = 0; i < images_.size(); i++) {
              size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(3, images_.get(i));
            }
            // Includes unknown fields, matching the last step of writeTo.
            size += unknownFields.getSerializedSize();
            // Stores the result so later calls, including the library's own length-prefix writing,
            // reuse it.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite.parseFrom, which
         * parses through MERGE_FROM_STREAM and then checks IS_INITIALIZED. Input without field 1
         * therefore fails with InvalidProtocolBufferException even when it is otherwise well
         * formed.
         */
        public static FaceIdResult parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "39")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("39",new Object[]{data});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        /**
         * The registry is handed on to the nested FaceObject and ImageFrame reads; FaceIdResult
         * itself has no extension fields.
         */
        public static FaceIdResult parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "40")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("40",new Object[]{data,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Parses the whole array as one message; trailing bytes are read as more fields, not
         * ignored.
         */
        public static FaceIdResult parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "41")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("41",new Object[]{data});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FaceIdResult parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "42")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("42",new Object[]{data,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads until the stream ends, so the stream has to contain exactly one message with no
         * length prefix.
         */
        public static FaceIdResult parseFrom(InputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "43")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("43",new Object[]{input});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FaceIdResult parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "44")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("44",new Object[]{input,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length before the message. The library returns null when the stream is
         * already at its end, so a caller looping over delimited messages has to check for null.
         */
        public static FaceIdResult parseDelimitedFrom(InputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "45")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("45",new Object[]{input});}
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Same framing as the one-argument form, with the registry handed on to nested reads.
         */
        public static FaceIdResult parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "46")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("46",new Object[]{input,extensionRegistry});}
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from a stream the caller has already positioned; parsing stops at a zero tag or at
         * the stream's limit.
         */
        public static FaceIdResult parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "47")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("47",new Object[]{input});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FaceIdResult parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "48")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("48",new Object[]{input,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the immutable default instance; the builder's first write copies it, so
         * DEFAULT_INSTANCE itself is never changed.
         */
        public static Builder newBuilder() {
        if(InstrumentAPI.support($surgeonFlag, "49")){return (FaceIdResult.Builder)$surgeonFlag.surgeon$dispatch("49",new Object[]{});}
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies prototype's fields into a fresh builder through mergeFrom, which runs the VISIT
         * case with the merge visitor, so the path presence bit is copied too.
         */
        public static Builder newBuilder(FaceIdResult prototype) {
        if(InstrumentAPI.support($surgeonFlag, "50")){return (FaceIdResult.Builder)$surgeonFlag.surgeon$dispatch("50",new Object[]{prototype});}
            return DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
        }

        /**
         * Mutable wrapper around a working FaceIdResult held in instance. Each mutator calls
         * copyOnWrite before the change, so a message already returned by build() is not altered
         * by later calls. It then hands off to the message's private method and returns this for
         * chaining.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    FaceIdResult, Builder> implements
                FaceIdResultOrBuilder {
            /**
             * The Builder's own hook target, tested with ids "1" to "30".
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once when the Builder class is initialized, before any builder exists; the
                // integer arguments are passed unchanged to ReportUtil.
                ReportUtil.addClassCallTime(852503469);
                ReportUtil.addClassCallTime(871577555);
            }

            /**
             * Private so builders come only from newBuilder or from the NEW_BUILDER case; the
             * superclass starts from DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasPath() {
        if(InstrumentAPI.support($surgeonFlag, "1")){return (Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
             // Reads go straight to instance and need no copy.
             return instance.hasPath();
            }
            @Override
            public String getPath() {
        if(InstrumentAPI.support($surgeonFlag, "2")){return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});}
              return instance.getPath();
            }
            @Override
            public ByteString
                getPathBytes() {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (ByteString)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
              return instance.getPathBytes();
            }
            
            public Builder setPath(
                String value) {
        if(InstrumentAPI.support($surgeonFlag, "4")){return (Builder)$surgeonFlag.surgeon$dispatch("4",new Object[]{this,value});}
              // The copy has to come first so that a message already built from this builder keeps
              // its old path.
              copyOnWrite();
              // A null value throws NullPointerException from the message's setter after the copy
              // has been made, leaving the builder's values as they were.
              instance.setPath(value);
              return this;
            }
            
            public Builder clearPath() {
        if(InstrumentAPI.support($surgeonFlag, "5")){return (Builder)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
              copyOnWrite();
              // Leaves hasPath false and getPath "" on this builder.
              instance.clearPath();
              return this;
            }
            
            public Builder setPathBytes(
                ByteString value) {
        if(InstrumentAPI.support($surgeonFlag, "6")){return (Builder)$surgeonFlag.surgeon$dispatch("6",new Object[]{this,value});}
              copyOnWrite();
              // The bytes are decoded to a String inside the message's setter.
              instance.setPathBytes(value);
              return this;
            }


            @Override
            public java.util.List<FaceObjectProto.FaceObject> getFacesList() {
        if(InstrumentAPI.support($surgeonFlag, "7")){return (List<FaceObjectProto.FaceObject>)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});}
              // Wraps the list as it is at call time. Later writes may replace instance or the
              // list, so take a fresh view after changing the builder.
              return java.util.Collections.unmodifiableList(
                  instance.getFacesList());
            }

            @Override
            public int getFacesCount() {
        if(InstrumentAPI.support($surgeonFlag, "8")){return (Integer)$surgeonFlag.surgeon$dispatch("8",new Object[]{this});}
              // Counts the working instance's list, so it reflects every write so far.
              return instance.getFacesCount();
            }
            @Override
            public FaceObjectProto.FaceObject getFaces(int index) {
        if(InstrumentAPI.support($surgeonFlag, "9")){return (FaceObjectProto.FaceObject)$surgeonFlag.surgeon$dispatch("9",new Object[]{this,index});}
              return instance.getFaces(index);
            }
            
            public Builder setFaces(
                int index, FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "10")){return (Builder)$surgeonFlag.surgeon$dispatch("10",new Object[]{this,index,value});}
              // Each faces mutator follows the same order: copyOnWrite, then the matching private
              // method on instance.
              copyOnWrite();
              instance.setFaces(index, value);
              return this;
            }
            public Builder setFaces(
                int index, FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "11")){return (Builder)$surgeonFlag.surgeon$dispatch("11",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.setFaces(index, builderForValue);
              return this;
            }
            public Builder addFaces(FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "12")){return (Builder)$surgeonFlag.surgeon$dispatch("12",new Object[]{this,value});}
              copyOnWrite();
              instance.addFaces(value);
              return this;
            }
            public Builder addFaces(
                int index, FaceObjectProto.FaceObject value) {
        if(InstrumentAPI.support($surgeonFlag, "13")){return (Builder)$surgeonFlag.surgeon$dispatch("13",new Object[]{this,index,value});}
              copyOnWrite();
              instance.addFaces(index, value);
              return this;
            }
            public Builder addFaces(
                FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "14")){return (Builder)$surgeonFlag.surgeon$dispatch("14",new Object[]{this,builderForValue});}
              copyOnWrite();
              instance.addFaces(builderForValue);
              return this;
            }
            public Builder addFaces(
                int index, FaceObjectProto.FaceObject.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "15")){return (Builder)$surgeonFlag.surgeon$dispatch("15",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.addFaces(index, builderForValue);
              return this;
            }
            public Builder addAllFaces(
                Iterable<? extends FaceObjectProto.FaceObject> values) {
        if(InstrumentAPI.support($surgeonFlag, "16")){return (Builder)$surgeonFlag.surgeon$dispatch("16",new Object[]{this,values});}
              // All of values is appended to the copied working list; a message built earlier
              // keeps its old faces.
              copyOnWrite();
              instance.addAllFaces(values);
              return this;
            }
            public Builder clearFaces() {
        if(InstrumentAPI.support($surgeonFlag, "17")){return (Builder)$surgeonFlag.surgeon$dispatch("17",new Object[]{this});}
              // After copying, the working instance gets a new empty list; a message built earlier
              // keeps its faces.
              copyOnWrite();
              instance.clearFaces();
              return this;
            }
            public Builder removeFaces(int index) {
        if(InstrumentAPI.support($surgeonFlag, "18")){return (Builder)$surgeonFlag.surgeon$dispatch("18",new Object[]{this,index});}
              copyOnWrite();
              // An index outside 0 to size-1 throws IndexOutOfBoundsException after copyOnWrite
              // has already run.
              instance.removeFaces(index);
              return this;
            }


            @Override
            public java.util.List<ImageFrameProto.ImageFrame> getImagesList() {
        if(InstrumentAPI.support($surgeonFlag, "19")){return (List<ImageFrameProto.ImageFrame>)$surgeonFlag.surgeon$dispatch("19",new Object[]{this});}
              // Same point-in-time view as getFacesList; take a fresh one after changing images.
              return java.util.Collections.unmodifiableList(
                  instance.getImagesList());
            }

            @Override
            public int getImagesCount() {
        if(InstrumentAPI.support($surgeonFlag, "20")){return (Integer)$surgeonFlag.surgeon$dispatch("20",new Object[]{this});}
              return instance.getImagesCount();
            }
            @Override
            public ImageFrameProto.ImageFrame getImages(int index) {
        if(InstrumentAPI.support($surgeonFlag, "21")){return (ImageFrameProto.ImageFrame)$surgeonFlag.surgeon$dispatch("21",new Object[]{this,index});}
              return instance.getImages(index);
            }
            
            public Builder setImages(
                int index, ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "22")){return (Builder)$surgeonFlag.surgeon$dispatch("22",new Object[]{this,index,value});}
              // Each images mutator follows the same order as the faces ones: copyOnWrite, then
              // the private method.
              copyOnWrite();
              instance.setImages(index, value);
              return this;
            }
            public Builder setImages(
                int index, ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "23")){return (Builder)$surgeonFlag.surgeon$dispatch("23",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.setImages(index, builderForValue);
              return this;
            }
            public Builder addImages(ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "24")){return (Builder)$surgeonFlag.surgeon$dispatch("24",new Object[]{this,value});}
              copyOnWrite();
              instance.addImages(value);
              return this;
            }
            public Builder addImages(
                int index, ImageFrameProto.ImageFrame value) {
        if(InstrumentAPI.support($surgeonFlag, "25")){return (Builder)$surgeonFlag.surgeon$dispatch("25",new Object[]{this,index,value});}
              copyOnWrite();
              instance.addImages(index, value);
              return this;
            }
            public Builder addImages(
                ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "26")){return (Builder)$surgeonFlag.surgeon$dispatch("26",new Object[]{this,builderForValue});}
              copyOnWrite();
              instance.addImages(builderForValue);
              return this;
            }
            public Builder addImages(
                int index, ImageFrameProto.ImageFrame.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "27")){return (Builder)$surgeonFlag.surgeon$dispatch("27",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.addImages(index, builderForValue);
              return this;
            }
            public Builder addAllImages(
                Iterable<? extends ImageFrameProto.ImageFrame> values) {
        if(InstrumentAPI.support($surgeonFlag, "28")){return (Builder)$surgeonFlag.surgeon$dispatch("28",new Object[]{this,values});}
              copyOnWrite();
              instance.addAllImages(values);
              return this;
            }
            public Builder clearImages() {
        if(InstrumentAPI.support($surgeonFlag, "29")){return (Builder)$surgeonFlag.surgeon$dispatch("29",new Object[]{this});}
              copyOnWrite();
              // A message built earlier keeps its images; only the working instance is emptied.
              instance.clearImages();
              return this;
            }
            public Builder removeImages(int index) {
        if(InstrumentAPI.support($surgeonFlag, "30")){return (Builder)$surgeonFlag.surgeon$dispatch("30",new Object[]{this,index});}
              copyOnWrite();
              instance.removeImages(index);
              return this;
            }
        }
        /**
         * Single entry point the protobuf runtime calls for behaviour tied to this type, chosen by
         * method. arg0 and arg1 mean different things in each case, and any value not handled ends
         * in UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
        // The hook can take over the whole dispatch with id "51", receiving the method selector
        // and both arguments.
        if(InstrumentAPI.support($surgeonFlag, "51")){return $surgeonFlag.surgeon$dispatch("51",new Object[]{this,method,arg0,arg1});}
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Returns a fresh empty message for the runtime to fill, for example while
                    // parsing.
                    return new FaceIdResult();
                }
                case IS_INITIALIZED: {
                    // A cached 1 returns DEFAULT_INSTANCE as a non-null "yes", a cached 0 returns
                    // null as "no", and -1 moves on to the full check below.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 is a Boolean saying whether to store the outcome; with false the check
                    // below runs again on every call.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // path is required: a message without bit 0x1 is never initialized, even when
                    // faces and images are present.
                    if (!hasPath()) {
                      if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                      }
                      return null;
                    }
                    // Each face has to be initialized itself; the first one that is not ends the
                    // check with null.
                    for (int i = 0; i < getFacesCount(); i++) {
                      if (!getFaces(i).isInitialized()) {
                        if (shouldMemoize) {
                          memoizedIsInitialized = 0;
                        }
                        return null;
                      }
                    }
                    // Reached only when path is present and every face passed, including the case
                    // of no faces at all.
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both lists so a built or default message can be shared; later writes
                    // go through ensureFacesIsMutable or ensureImagesIsMutable, which copy instead
                    // of failing. path needs no freezing because Strings are immutable.
                    faces_.makeImmutable();
                    images_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor and arg1 the other message. Both are combined field by
                    // field, and the visitor decides what combining means.
                    Visitor visitor = (Visitor) arg0;
                    FaceIdResult other = (FaceIdResult) arg1;
                    // Both presence flags are passed so the visitor can tell an unset path from an
                    // explicitly empty one.
                    path_ = visitor.visitString(
                        hasPath(), path_,
                        other.hasPath(), other.path_);
                    // The visitor returns the list to keep, which is assigned back.
                    faces_= visitor.visitList(faces_, other.faces_);
                    images_= visitor.visitList(images_, other.images_);
                    // Only a merge carries presence across. OR-ing the bits marks path present
                    // here whenever other had it, for example 0x0 | 0x1 = 0x1.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                         .INSTANCE) {
                      bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input stream and arg1 the registry for nested messages.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of input, which ends the loop in the
                            // case below.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Tags not listed below are kept as unknown fields so writeTo
                                    // can re-emit them; parseUnknownField returns false on an
                                    // end-group tag, which also stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. A later occurrence
                                // overwrites the earlier path, so the last one wins, and each one
                                // sets the presence bit.
                                case 10: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    path_ = s;
                                    break;
                                }
                                // Tag 18 is field 2. Each occurrence appends one FaceObject, so
                                // repeated entries pile up in wire order; the list is first copied
                                // if it is still unmodifiable.
                                case 18: {
                                    if (!faces_.isModifiable()) {
                                        faces_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(faces_);
                                        }
                                    faces_.add(
                                        input.readMessage(FaceObjectProto.FaceObject.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 26 is field 3, handled like faces with ImageFrame's parser.
                                case 26: {
                                    if (!images_.isModifiable()) {
                                        images_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(images_);
                                        }
                                    images_.add(
                                        input.readMessage(ImageFrameProto.ImageFrame.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error is wrapped in
                        // RuntimeException with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become an InvalidProtocolBufferException carrying the
                        // same message and the partial result, wrapped the same way.
                        throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM after a normal end of
                // input, so that case returns DEFAULT_INSTANCE too.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation: the volatile PARSER is read once without
                    // locking and then rechecked under the class lock, so at most one parser is
                    // ever stored even when threads race.
                    com.google.protobuf.Parser<FaceIdResult> parser = PARSER;
                    if (parser == null) {
                      synchronized (FaceIdResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                          parser =
                              new DefaultInstanceBasedParser<FaceIdResult>(
                                  DEFAULT_INSTANCE);
                          PARSER = parser;
                        }
                      }
                    }
                    return parser;
                }
            }
            // Reached for any method value with no case above.
            throw new UnsupportedOperationException();
        }


        /**
         * Empty prototype used by parsing, newBuilder and clearPath.
         */
        private static final FaceIdResult DEFAULT_INSTANCE;
        static {
            // Assigns DEFAULT_INSTANCE during class initialization, so every static method that
            // reads it sees a value.
            ReportUtil.addClassCallTime(503160660);
            ReportUtil.addClassCallTime(871577555);
            DEFAULT_INSTANCE = new FaceIdResult();
            // Runs the MAKE_IMMUTABLE case, freezing the default's lists so no write can change
            // the shared prototype.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static FaceIdResult getDefaultInstance() {
        if(InstrumentAPI.support($surgeonFlag, "52")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("52",new Object[]{});}
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the double-checked read in GET_PARSER sees a fully built parser.
         */
        private static volatile com.google.protobuf.Parser<FaceIdResult> PARSER;

        /**
         * Reaches the GET_PARSER case through getParserForType, so every caller shares the one
         * lazily created parser.
         */
        public static com.google.protobuf.Parser<FaceIdResult> parser() {
        if(InstrumentAPI.support($surgeonFlag, "53")){return (com.google.protobuf.Parser<FaceIdResult>)$surgeonFlag.surgeon$dispatch("53",new Object[]{});}
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by FaceIdResultList and its Builder.
     */
    public interface FaceIdResultListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
        
        
        java.util.List<FaceIdResult> 
            getResultsList();
        
        FaceIdResult getResults(int index);
        
        int getResultsCount();

    }

    /**
     * Holds a repeated FaceIdResult as field 1 and has no singular fields, so it needs no presence
     * bits. It is built and parsed like FaceIdResult, and its initialization depends on every
     * contained result.
     */
    public static final class FaceIdResultList extends
            com.google.protobuf.GeneratedMessageLite<
                FaceIdResultList, FaceIdResultList.Builder> implements
            FaceIdResultListOrBuilder {
        /**
         * This class's hook target, tested with ids "1" to "32".
         */
        private static transient ISurgeon $surgeonFlag;
        private FaceIdResultList() {
            // Starts with an empty list that may not be modifiable; writes copy it through
            // ensureResultsIsMutable.
            results_ = emptyProtobufList();
        }
        /**
         * Cached IS_INITIALIZED answer with the same -1, 0, 1 meaning as in FaceIdResult.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Gives tag value (1 << 3) | 2 = 10, the only tag MERGE_FROM_STREAM handles by name.
         */
        public static final int RESULTS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<FaceIdResult> results_;
        @Override
        public java.util.List<FaceIdResult> getResultsList() {
        if(InstrumentAPI.support($surgeonFlag, "1")){return (List<FaceIdResult>)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
            // Returns the backing list without copying.
            return results_;
        }
        public java.util.List<? extends FaceIdResultOrBuilder> 
            getResultsOrBuilderList() {
        if(InstrumentAPI.support($surgeonFlag, "2")){return (List<? extends FaceIdResultOrBuilder>)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});}
            return results_;
        }
        @Override
        public int getResultsCount() {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (Integer)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
            // Zero for a fresh list message or after clearResults.
            return results_.size();
        }
        @Override
        public FaceIdResult getResults(int index) {
        if(InstrumentAPI.support($surgeonFlag, "4")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("4",new Object[]{this,index});}
            // An index outside 0 to size-1 throws IndexOutOfBoundsException.
            return results_.get(index);
        }
        public FaceIdResultOrBuilder getResultsOrBuilder(
            int index) {
        if(InstrumentAPI.support($surgeonFlag, "5")){return (FaceIdResultOrBuilder)$surgeonFlag.surgeon$dispatch("5",new Object[]{this,index});}
          return results_.get(index);
        }
        /**
         * Swaps an unmodifiable results_ for a modifiable copy before any write.
         */
        private void ensureResultsIsMutable() {
        if(InstrumentAPI.support($surgeonFlag, "6")){$surgeonFlag.surgeon$dispatch("6",new Object[]{this});return;}
          if (!results_.isModifiable()) {
            results_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(results_);
           }
        }
        
        /**
         * Replaces one result; null is refused before the list is copied.
         */
        private void setResults(
            int index, FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "7")){$surgeonFlag.surgeon$dispatch("7",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureResultsIsMutable();
            results_.set(index, value);
        }
        /**
         * A null builder fails at build() after the list may already have been copied.
         */
        private void setResults(
            int index, FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "8")){$surgeonFlag.surgeon$dispatch("8",new Object[]{this,index,builderForValue});return;}
            ensureResultsIsMutable();
            results_.set(index, builderForValue.build());
        }
        /**
         * Appends at the end of results_.
         */
        private void addResults(FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "9")){$surgeonFlag.surgeon$dispatch("9",new Object[]{this,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureResultsIsMutable();
            results_.add(value);
        }
        /**
         * Inserts at index and shifts later results up; index equal to size appends.
         */
        private void addResults(
            int index, FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "10")){$surgeonFlag.surgeon$dispatch("10",new Object[]{this,index,value});return;}
            if (value == null) {
              throw new NullPointerException();
            }
            ensureResultsIsMutable();
            results_.add(index, value);
        }
        /**
         * Stores the built message, so later changes to the builder do not reach this list.
         */
        private void addResults(
            FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "11")){$surgeonFlag.surgeon$dispatch("11",new Object[]{this,builderForValue});return;}
            ensureResultsIsMutable();
            results_.add(builderForValue.build());
        }
        private void addResults(
            int index, FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "12")){$surgeonFlag.surgeon$dispatch("12",new Object[]{this,index,builderForValue});return;}
            ensureResultsIsMutable();
            results_.add(index, builderForValue.build());
        }
        /**
         * Appends every element of values in iteration order after the existing results.
         */
        private void addAllResults(
            Iterable<? extends FaceIdResult> values) {
        if(InstrumentAPI.support($surgeonFlag, "13")){$surgeonFlag.surgeon$dispatch("13",new Object[]{this,values});return;}
            ensureResultsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, results_);
        }
        /**
         * Assigns a new empty list, so a list handed out earlier keeps its elements.
         */
        private void clearResults() {
        if(InstrumentAPI.support($surgeonFlag, "14")){$surgeonFlag.surgeon$dispatch("14",new Object[]{this});return;}
          results_ = emptyProtobufList();
        }
        /**
         * Removes one result and shifts later ones down by one.
         */
        private void removeResults(int index) {
        if(InstrumentAPI.support($surgeonFlag, "15")){$surgeonFlag.surgeon$dispatch("15",new Object[]{this,index});return;}
            ensureResultsIsMutable();
            results_.remove(index);
        }

        /**
         * Writes each result as field 1 in list order, then the unknown fields. An empty list with
         * no unknown fields writes zero bytes.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
        if(InstrumentAPI.support($surgeonFlag, "16")){$surgeonFlag.surgeon$dispatch("16",new Object[]{this,output});return;}
            for (int i = 0; i < results_.size(); i++) {
              output.writeMessage(1, results_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
        if(InstrumentAPI.support($surgeonFlag, "17")){return (Integer)$surgeonFlag.surgeon$dispatch("17",new Object[]{this});}
            // Same -1 convention as FaceIdResult: once computed, the size is reused without
            // recounting.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < results_.size(); i++) {
              size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(1, results_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The initialization check after parsing is nested: parsing fails when any contained
         * result lacks its path, while an empty list passes.
         */
        public static FaceIdResultList parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "18")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("18",new Object[]{data});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FaceIdResultList parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "19")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("19",new Object[]{data,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FaceIdResultList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "20")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("20",new Object[]{data});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FaceIdResultList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
        if(InstrumentAPI.support($surgeonFlag, "21")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("21",new Object[]{data,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FaceIdResultList parseFrom(InputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "22")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("22",new Object[]{input});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FaceIdResultList parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "23")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("23",new Object[]{input,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix; at the end of the stream the library returns null
         * instead of a message.
         */
        public static FaceIdResultList parseDelimitedFrom(InputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "24")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("24",new Object[]{input});}
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static FaceIdResultList parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "25")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("25",new Object[]{input,extensionRegistry});}
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FaceIdResultList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "26")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("26",new Object[]{input});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FaceIdResultList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
        if(InstrumentAPI.support($surgeonFlag, "27")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("27",new Object[]{input,extensionRegistry});}
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the immutable default; the first write copies it.
         */
        public static Builder newBuilder() {
        if(InstrumentAPI.support($surgeonFlag, "28")){return (FaceIdResultList.Builder)$surgeonFlag.surgeon$dispatch("28",new Object[]{});}
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges prototype's results into the fresh builder through the VISIT case.
         */
        public static Builder newBuilder(FaceIdResultList prototype) {
        if(InstrumentAPI.support($surgeonFlag, "29")){return (FaceIdResultList.Builder)$surgeonFlag.surgeon$dispatch("29",new Object[]{prototype});}
            return DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
        }

        /**
         * Mutable wrapper around a working FaceIdResultList, following the same
         * copyOnWrite-then-call pattern as FaceIdResult.Builder.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    FaceIdResultList, Builder> implements
                FaceIdResultListOrBuilder {
            /**
             * The Builder's own hook target, tested with ids "1" to "12".
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once when this Builder class is initialized; the integer arguments are
                // passed unchanged to ReportUtil.
                ReportUtil.addClassCallTime(1295576628);
                ReportUtil.addClassCallTime(1773679895);
            }

            /**
             * Private; builders come from newBuilder or the NEW_BUILDER case.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public java.util.List<FaceIdResult> getResultsList() {
        if(InstrumentAPI.support($surgeonFlag, "1")){return (List<FaceIdResult>)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
              // Point-in-time unmodifiable view of the working list; take a fresh one after
              // changes.
              return java.util.Collections.unmodifiableList(
                  instance.getResultsList());
            }

            @Override
            public int getResultsCount() {
        if(InstrumentAPI.support($surgeonFlag, "2")){return (Integer)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});}
              return instance.getResultsCount();
            }
            @Override
            public FaceIdResult getResults(int index) {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (FaceIdResult)$surgeonFlag.surgeon$dispatch("3",new Object[]{this,index});}
              return instance.getResults(index);
            }
            
            public Builder setResults(
                int index, FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "4")){return (Builder)$surgeonFlag.surgeon$dispatch("4",new Object[]{this,index,value});}
              // Copying first keeps any list message already built from this builder unchanged.
              copyOnWrite();
              instance.setResults(index, value);
              return this;
            }
            public Builder setResults(
                int index, FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "5")){return (Builder)$surgeonFlag.surgeon$dispatch("5",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.setResults(index, builderForValue);
              return this;
            }
            public Builder addResults(FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "6")){return (Builder)$surgeonFlag.surgeon$dispatch("6",new Object[]{this,value});}
              copyOnWrite();
              instance.addResults(value);
              return this;
            }
            public Builder addResults(
                int index, FaceIdResult value) {
        if(InstrumentAPI.support($surgeonFlag, "7")){return (Builder)$surgeonFlag.surgeon$dispatch("7",new Object[]{this,index,value});}
              copyOnWrite();
              instance.addResults(index, value);
              return this;
            }
            public Builder addResults(
                FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "8")){return (Builder)$surgeonFlag.surgeon$dispatch("8",new Object[]{this,builderForValue});}
              copyOnWrite();
              instance.addResults(builderForValue);
              return this;
            }
            public Builder addResults(
                int index, FaceIdResult.Builder builderForValue) {
        if(InstrumentAPI.support($surgeonFlag, "9")){return (Builder)$surgeonFlag.surgeon$dispatch("9",new Object[]{this,index,builderForValue});}
              copyOnWrite();
              instance.addResults(index, builderForValue);
              return this;
            }
            public Builder addAllResults(
                Iterable<? extends FaceIdResult> values) {
        if(InstrumentAPI.support($surgeonFlag, "10")){return (Builder)$surgeonFlag.surgeon$dispatch("10",new Object[]{this,values});}
              // Appends all of values to the copied working list.
              copyOnWrite();
              instance.addAllResults(values);
              return this;
            }
            public Builder clearResults() {
        if(InstrumentAPI.support($surgeonFlag, "11")){return (Builder)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
              // Only the working instance is emptied; a message built earlier keeps its results.
              copyOnWrite();
              instance.clearResults();
              return this;
            }
            public Builder removeResults(int index) {
        if(InstrumentAPI.support($surgeonFlag, "12")){return (Builder)$surgeonFlag.surgeon$dispatch("12",new Object[]{this,index});}
              copyOnWrite();
              // An index outside 0 to size-1 throws after copyOnWrite has already run.
              instance.removeResults(index);
              return this;
            }
        }
        /**
         * Same dispatch contract as FaceIdResult.dynamicMethod, for the list type.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
        // The hook can take over the whole dispatch with id "30".
        if(InstrumentAPI.support($surgeonFlag, "30")){return $surgeonFlag.surgeon$dispatch("30",new Object[]{this,method,arg0,arg1});}
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FaceIdResultList();
                }
                // Uses the same cached-byte scheme: 1 returns DEFAULT_INSTANCE, 0 returns null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // An empty list counts as initialized; otherwise each result is checked in
                    // order, and the first one missing its path ends the check with null.
                    for (int i = 0; i < getResultsCount(); i++) {
                      if (!getResults(i).isInitialized()) {
                        if (shouldMemoize) {
                          memoizedIsInitialized = 0;
                        }
                        return null;
                      }
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes results_; the contained messages are not touched here.
                    results_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FaceIdResultList other = (FaceIdResultList) arg1;
                    results_= visitor.visitList(results_, other.results_);
                    // The branch is empty because this type has no presence bits to carry across.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                         .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A zero tag marks the end of input and ends the loop.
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
                                // Tag 10 here is field 1 of this type, a nested FaceIdResult read
                                // with FaceIdResult.parser(); each occurrence appends one entry.
                                case 10: {
                                    if (!results_.isModifiable()) {
                                        results_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(results_);
                                        }
                                    results_.add(
                                        input.readMessage(FaceIdResult.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial list is attached to the exception before it is wrapped in
                        // RuntimeException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM after a normal end of
                // input.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy creation with a double check under the class lock, as in FaceIdResult.
                    com.google.protobuf.Parser<FaceIdResultList> parser = PARSER;
                    if (parser == null) {
                      synchronized (FaceIdResultList.class) {
                        parser = PARSER;
                        if (parser == null) {
                          parser =
                              new DefaultInstanceBasedParser<FaceIdResultList>(
                                  DEFAULT_INSTANCE);
                          PARSER = parser;
                        }
                      }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Empty prototype for parsing and newBuilder.
         */
        private static final FaceIdResultList DEFAULT_INSTANCE;
        static {
            ReportUtil.addClassCallTime(1710924863);
            ReportUtil.addClassCallTime(1773679895);
            // Created and then frozen during class initialization, so its empty list can be shared
            // safely by every builder that starts from it.
            DEFAULT_INSTANCE = new FaceIdResultList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static FaceIdResultList getDefaultInstance() {
        if(InstrumentAPI.support($surgeonFlag, "31")){return (FaceIdResultList)$surgeonFlag.surgeon$dispatch("31",new Object[]{});}
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the unlocked read in GET_PARSER sees a fully built parser.
         */
        private static volatile com.google.protobuf.Parser<FaceIdResultList> PARSER;

        /**
         * Shares the lazily created parser through getParserForType.
         */
        public static com.google.protobuf.Parser<FaceIdResultList> parser() {
        if(InstrumentAPI.support($surgeonFlag, "32")){return (com.google.protobuf.Parser<FaceIdResultList>)$surgeonFlag.surgeon$dispatch("32",new Object[]{});}
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    static {
        // Runs once when the outer class is initialized; the argument is passed unchanged to
        // ReportUtil.
        ReportUtil.addClassCallTime(1228851593);
    }

}
