package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the UpipeConfig message, its OrBuilder interface and its Builder.
 */
public final class UpipeConfigProto {
	private static transient ISurgeon $surgeonFlag;
	
	/**
	 * Read-only view shared by the message and its builder. Each optional field comes as a
	 * hasX/getX pair, and repeated fields expose list, indexed and count accessors.
	 */
	public interface UpipeConfigOrBuilder extends
			MessageLiteOrBuilder {
		
		String getGraphName();
		
		ByteString getGraphNameBytes();
		
		boolean hasGraphName();
		
		boolean hasGraphData();
		
		ByteString getGraphData();
		
		boolean hasGraphMd5();
		
		ByteString getGraphMd5();
		
		boolean hasGraphType();
		
		GraphType getGraphType();
		
		boolean hasVideoConfig();
		
		VideoConfig getVideoConfig();
		
		/**
		 * repeated .InputStream input_streams = 6;
		 */
		List<InputStream> getInputStreamsList();
		
		/**
		 * repeated .InputStream input_streams = 6;
		 */
		InputStream getInputStreams(int index);
		
		/**
		 * repeated .InputStream input_streams = 6;
		 */
		int getInputStreamsCount();
		
		/**
		 * repeated .OutputStream output_streams = 7;
		 */
		List<OutputStream> getOutputStreamsList();
		
		/**
		 * repeated .OutputStream output_streams = 7;
		 */
		OutputStream getOutputStreams(int index);
		
		/**
		 * repeated .OutputStream output_streams = 7;
		 */
		int getOutputStreamsCount();
		
		/**
		 * repeated .AssetFile assets = 8;
		 */
		List<AssetFile> getAssetsList();
		
		/**
		 * repeated .AssetFile assets = 8;
		 */
		AssetFile getAssets(int index);
		
		/**
		 * repeated .AssetFile assets = 8;
		 */
		int getAssetsCount();
		
		boolean hasOrigStream();
		
		OrigInputStream getOrigStream();
	}
	
	/**
	 * Protobuf type {@code UpipeConfig}
	 */
	public static final class UpipeConfig extends GeneratedMessageLite<UpipeConfig,
			Builder> implements UpipeConfigOrBuilder {
		private static transient ISurgeon $surgeonFlag = null;
		
		/**
		 * Presence bits: 0x01 graph_name, 0x02 graph_data, 0x04 graph_md5, 0x08 graph_type, 0x10
		 * video_config, 0x20 orig_stream. Setters must set the matching bit, or writeTo silently
		 * drops the value.
		 */
		private int bitField0_;
		
		/**
		 * An unset bytes field reads as ByteString.EMPTY rather than null, so hasGraphData() is
		 * the only way to tell "unset" from "set to empty".
		 */
		private ByteString graphData_ = ByteString.EMPTY;
		
		private ByteString graphMd5_ = ByteString.EMPTY;
		
		private int graphType_;
		
		private VideoConfig videoConfig_;
		
		/**
		 * These lists start as the library's shared empty list, which cannot be modified. Every
		 * change therefore first goes through the matching ensure...IsMutable call.
		 */
		private Internal.ProtobufList<InputStream> inputStreams_ = GeneratedMessageLite.emptyProtobufList();
		
		private Internal.ProtobufList<OutputStream> outputStreams_ = GeneratedMessageLite.emptyProtobufList();
		
		private Internal.ProtobufList<AssetFile> assets_ = GeneratedMessageLite.emptyProtobufList();
		
		private OrigInputStream origStream_;
		
		private static final UpipeConfig DEFAULT_INSTANCE;
		
		/**
		 * Fields are written in ascending field number, 1 through 9. Each optional field is
		 * written only when its presence bit is set, so a cleared field leaves no bytes at all,
		 * not even a default value.
		 */
		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Every method opens this way. When the class's own $surgeonFlag supports the key, the
			// call and its arguments are handed to the dispatcher and the body below is skipped.
			// The keys are scoped per class, so the same key in Builder refers to Builder's own
			// flag.
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "76")) {
				surgeon.surgeon$dispatch("76", new Object[]{this, output});
				return;
			}
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeString(1, getGraphName());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, graphData_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, graphMd5_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeEnum(4, graphType_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeMessage(5, getVideoConfig());
			}
			// Repeated fields have no presence bits. An empty list writes nothing, and each
			// element is written as its own field-6 record in list order. Fields 7 and 8 below
			// behave the same way.
			for (int i = 0; i < inputStreams_.size(); i++) {
				output.writeMessage(6, inputStreams_.get(i));
			}
			for (int i = 0; i < outputStreams_.size(); i++) {
				output.writeMessage(7, outputStreams_.get(i));
			}
			for (int i = 0; i < assets_.size(); i++) {
				output.writeMessage(8, assets_.get(i));
			}
			// Field 9 follows the repeated fields 6 to 8 only because field numbers ascend. Moving
			// it changes the byte layout, though any parser accepts it either way.
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeMessage(9, getOrigStream());
			}
			// Unknown fields are written last, so anything this schema does not recognise is
			// passed through unchanged.
			unknownFields.writeTo(output);
		}
		
		public static Builder newBuilder(UpipeConfig prototype) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "89")) {
				return (Builder) surgeon.surgeon$dispatch("89", new Object[]{prototype});
			}
			// Merging into a fresh default builder yields a copy of prototype. Later edits through
			// the builder never reach prototype.
			return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
		}
		
		/**
		 * Reads a varint length prefix and then exactly that many bytes. At a clean end of stream
		 * it returns null rather than throwing, so callers reading a sequence must check for null.
		 */
		public static UpipeConfig parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "85")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("85", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		public static UpipeConfig parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "79")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("79", new Object[]{data, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}
		
		/**
		 * Malformed input throws InvalidProtocolBufferException. Zero-length input parses to a
		 * message with no fields set.
		 */
		public static UpipeConfig parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "80")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("80", new Object[]{data});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}
		
		private void addAssets(
				int index, AssetFile value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "64")) {
				surgeon.surgeon$dispatch("64", new Object[]{this, index, value});
				return;
			}
			// A null element is rejected here, before the list is made mutable or touched.
			if (value == null) {
				throw new NullPointerException();
			}
			// Must run before the add, because the current list may be the unmodifiable shared
			// empty one.
			ensureAssetsIsMutable();
			// index must be in 0..size. For example, with 2 assets, index 2 appends and index 3
			// throws IndexOutOfBoundsException.
			assets_.add(index, value);
		}
		
		private void addInputStreams(
				int index, InputStream value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "34")) {
				surgeon.surgeon$dispatch("34", new Object[]{this, index, value});
				return;
			}
			if (value == null) {
				throw new NullPointerException();
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(index, value);
		}
		
		private void addOutputStreams(
				int index, OutputStream value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "49")) {
				surgeon.surgeon$dispatch("49", new Object[]{this, index, value});
				return;
			}
			if (value == null) {
				throw new NullPointerException();
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(index, value);
		}
		
		public static UpipeConfig parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "81")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("81", new Object[]{data, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}
		
		private void setAssets(
				int index, AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "62")) {
				surgeon.surgeon$dispatch("62", new Object[]{this, index, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			// Replaces an existing element, so index must be in 0..size-1. A null builderForValue
			// fails on build() with a NullPointerException.
			assets_.set(index, builderForValue.build());
		}
		
		private void setInputStreams(
				int index, InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "32")) {
				surgeon.surgeon$dispatch("32", new Object[]{this, index, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.set(index, builderForValue.build());
		}
		
		private void setOrigStream(
				OrigInputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "73")) {
				surgeon.surgeon$dispatch("73", new Object[]{this, builderForValue});
				return;
			}
			// The built value is stored and then bit 0x20 is set. Both steps are needed for
			// hasOrigStream() and writeTo to see it.
			origStream_ = builderForValue.build();
			bitField0_ |= 0x00000020;
		}
		
		private void setOutputStreams(
				int index, OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "47")) {
				surgeon.surgeon$dispatch("47", new Object[]{this, index, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.set(index, builderForValue.build());
		}
		
		private void setVideoConfig(VideoConfig.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "22")) {
				surgeon.surgeon$dispatch("22", new Object[]{this, builderForValue});
				return;
			}
			// Same pairing as setOrigStream, with bit 0x10 for video_config.
			videoConfig_ = builderForValue.build();
			bitField0_ |= 0x00000010;
		}
		
		public static UpipeConfig parseFrom(java.io.InputStream input)
				throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "82")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("82", new Object[]{input});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		
		public static UpipeConfig parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "83")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("83", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		private void addAssets(
				AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "65")) {
				surgeon.surgeon$dispatch("65", new Object[]{this, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			// Appends at the end. There is no explicit null check here, so a null builder fails
			// inside build().
			assets_.add(builderForValue.build());
		}
		
		private void addInputStreams(
				InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "35")) {
				surgeon.surgeon$dispatch("35", new Object[]{this, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(builderForValue.build());
		}
		
		private void addOutputStreams(
				OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "50")) {
				surgeon.surgeon$dispatch("50", new Object[]{this, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(builderForValue.build());
		}
		
		public static UpipeConfig parseFrom(CodedInputStream input)
				throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "86")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("86", new Object[]{input});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		
		public static UpipeConfig parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "87")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("87", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		private void addAssets(
				int index, AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "66")) {
				surgeon.surgeon$dispatch("66", new Object[]{this, index, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			assets_.add(index, builderForValue.build());
		}
		
		private void addInputStreams(
				int index, InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "36")) {
				surgeon.surgeon$dispatch("36", new Object[]{this, index, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(index, builderForValue.build());
		}
		
		private void addOutputStreams(
				int index, OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "51")) {
				surgeon.surgeon$dispatch("51", new Object[]{this, index, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(index,
					builderForValue.build());
		}
		
		/**
		 * Builder wraps a single UpipeConfig instance. Reads go straight to it, and every mutator
		 * calls copyOnWrite() first, so a message already returned by build() is not changed
		 * afterwards.
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<UpipeConfig, Builder> implements
				UpipeConfigOrBuilder {
			private static transient ISurgeon $surgeonFlag = null;
			static {
				// Runs once when Builder is first loaded, before any Builder method executes.
				ReportUtil.addClassCallTime(142234205);
				ReportUtil.addClassCallTime(1976632546);
			}
			
			@Override
			public String getGraphName() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "2")) {
					return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
				}
				// Reads the current instance without copying. The value reflects every change made
				// through this builder so far.
				return instance.getGraphName();
			}
			
			@Override
			public ByteString getGraphNameBytes() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "3")) {
					return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
				}
				return instance.getGraphNameBytes();
			}
			
			public Builder clearGraphName() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "5")) {
					return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
				}
				// copyOnWrite() must precede the mutation. Without it, clearing here would also
				// alter any message previously built from this builder.
				copyOnWrite();
				((UpipeConfig) instance).clearGraphName();
				return this;
			}
			
			@Override
			public ByteString getGraphData() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "8")) {
					return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
				}
				return instance.getGraphData();
			}
			
			public Builder clearGraphData() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "10")) {
					return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearGraphData();
				return this;
			}
			
			@Override
			public ByteString getGraphMd5() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "12")) {
					return (ByteString) surgeon.surgeon$dispatch("12", new Object[]{this});
				}
				return instance.getGraphMd5();
			}
			
			public Builder clearGraphMd5() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "14")) {
					return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearGraphMd5();
				return this;
			}
			
			@Override
			public GraphType getGraphType() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "16")) {
					return (GraphType) surgeon.surgeon$dispatch("16", new Object[]{this});
				}
				return instance.getGraphType();
			}
			
			public Builder clearGraphType() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "18")) {
					return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearGraphType();
				return this;
			}
			
			public Builder clearVideoConfig() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "24")) {
					return (Builder) surgeon.surgeon$dispatch("24", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearVideoConfig();
				return this;
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public List<InputStream> getInputStreamsList() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "25")) {
					return (List) surgeon.surgeon$dispatch("25", new Object[]{this});
				}
				// Wrapped as unmodifiable so callers cannot add to the instance's list directly
				// and bypass copyOnWrite().
				return Collections.unmodifiableList(
						((UpipeConfig) instance).getInputStreamsList());
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public int getInputStreamsCount() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "26")) {
					return (Integer) surgeon.surgeon$dispatch("26", new Object[]{this});
				}
				return instance.getInputStreamsCount();
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public InputStream getInputStreams(int index) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "27")) {
					return (InputStream) surgeon.surgeon$dispatch("27", new Object[]{this, index});
				}
				return instance.getInputStreams(index);
			}
			
			
			public Builder addInputStreams(InputStream value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "30")) {
					return (Builder) surgeon.surgeon$dispatch("30", new Object[]{this, value});
				}
				copyOnWrite();
				((UpipeConfig) instance).addInputStreams(value);
				return this;
			}
			
			
			public Builder addAllInputStreams(
					Iterable<? extends InputStream> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "34")) {
					return (Builder) surgeon.surgeon$dispatch("34", new Object[]{this, values});
				}
				copyOnWrite();
				((UpipeConfig) instance).addAllInputStreams(values);
				return this;
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			public Builder clearInputStreams() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "35")) {
					return (Builder) surgeon.surgeon$dispatch("35", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearInputStreams();
				return this;
			}
			
			/**
			 * repeated .OutputStream output_streams = 7;
			 */
			public Builder addAllOutputStreams(
					Iterable<? extends OutputStream> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "46")) {
					return (Builder) surgeon.surgeon$dispatch("46", new Object[]{this, values});
				}
				copyOnWrite();
				((UpipeConfig) instance).addAllOutputStreams(values);
				return this;
			}
			
			/**
			 * repeated .OutputStream output_streams = 7;
			 */
			public Builder clearOutputStreams() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "47")) {
					return (Builder) surgeon.surgeon$dispatch("47", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearOutputStreams();
				return this;
			}
			
			public Builder addOutputStreams(OutputStream value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "42")) {
					return (Builder) surgeon.surgeon$dispatch("42", new Object[]{this, value});
				}
				copyOnWrite();
				((UpipeConfig) instance).addOutputStreams(value);
				return this;
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public List<AssetFile> getAssetsList() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "49")) {
					return (List) surgeon.surgeon$dispatch("49", new Object[]{this});
				}
				return Collections.unmodifiableList(
						((UpipeConfig) instance).getAssetsList());
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public int getAssetsCount() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "50")) {
					return (Integer) surgeon.surgeon$dispatch("50", new Object[]{this});
				}
				return instance.getAssetsCount();
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public AssetFile getAssets(int index) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "51")) {
					return (AssetFile) surgeon.surgeon$dispatch("51", new Object[]{this, index});
				}
				return instance.getAssets(index);
			}
			
			
			public Builder addAssets(AssetFile value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "54")) {
					return (Builder) surgeon.surgeon$dispatch("54", new Object[]{this, value});
				}
				copyOnWrite();
				((UpipeConfig) instance).addAssets(value);
				return this;
			}
			
			
			public Builder addAllAssets(
					Iterable<? extends AssetFile> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "58")) {
					return (Builder) surgeon.surgeon$dispatch("58", new Object[]{this, values});
				}
				copyOnWrite();
				((UpipeConfig) instance).addAllAssets(values);
				return this;
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			public Builder clearAssets() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "59")) {
					return (Builder) surgeon.surgeon$dispatch("59", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearAssets();
				return this;
			}
			
			public Builder clearOrigStream() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "66")) {
					return (Builder) surgeon.surgeon$dispatch("66", new Object[]{this});
				}
				copyOnWrite();
				((UpipeConfig) instance).clearOrigStream();
				return this;
			}
			
			
		}
		
	}
	
}
