package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the media-scan configuration messages and their read-only views. Each nested class
 * has its own static hook, so the same dispatch index, such as "3", names different methods in
 * different classes.
 */
public final class MediaScannerConfigProto {
	// Hotfix hook: when it supports a method index, the call is dispatched to the patch instead.
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Lite protobuf message for the scanner settings; it is changed only through its Builder.
	 */
	public static final class MediaScannerConfig extends
			GeneratedMessageLite<
					MediaScannerConfig, MediaScannerConfig.Builder> implements
	MediaScannerConfigOrBuilder {
		private static transient ISurgeon $surgeonFlag;
		private static final MediaScannerConfig DEFAULT_INSTANCE;

		/**
		 * Each setter first offers the call to the hook. The patch receives the builder as its
		 * first argument, followed by the value.
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<MediaScannerConfig, MediaScannerConfig.Builder> implements
				MediaScannerConfigOrBuilder {
			private static transient ISurgeon $surgeonFlag;

			public MediaScannerConfig.Builder setScanSimilarity(boolean value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "53")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("53", new Object[]{this, value});
				}
				// The builder's instance must be copied before it is written to, so a message
				// already returned from this builder keeps its values.
				copyOnWrite();
				((MediaScannerConfig) instance).setScanSimilarity(value);
				return this;
			}

			public MediaScannerConfig.Builder setScreenHeight(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "27")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("27", new Object[]{this, value});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setScreenHeight(value);
				return this;
			}

			public MediaScannerConfig.Builder setScreenWidth(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "23")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("23", new Object[]{this, value});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setScreenWidth(value);
				return this;
			}

			public MediaScannerConfig.Builder setSimilarityResizeSize(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "7")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setSimilarityResizeSize(value);
				return this;
			}

			public MediaScannerConfig.Builder setSimilarityThreshold(float value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "3")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setSimilarityThreshold(value);
				return this;
			}

			public MediaScannerConfig.Builder setSimilarshotThreshold(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "11")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("11", new Object[]{this, value});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setSimilarshotThreshold(value);
				return this;
			}

			/**
			 * Starts from the shared default instance; copyOnWrite replaces it before the first
			 * write.
			 */
			private Builder() {
				super(MediaScannerConfig.DEFAULT_INSTANCE);
			}

			public MediaScannerConfig.Builder setClassificationConfig(ImageClassificationConfig.Builder builderForValue) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "70")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("70", new Object[]{this, builderForValue});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setClassificationConfig(builderForValue);
				return this;
			}

			public MediaScannerConfig.Builder setQrcodeClassificationConfig(QrcodeClassificationConfig.Builder builderForValue) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "76")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("76", new Object[]{this, builderForValue});
				}
				copyOnWrite();
				((MediaScannerConfig) instance).setQrcodeClassificationConfig(builderForValue);
				return this;
			}
		}
	}
	/**
	 * Read-only view shared by the message and its builder. Each has* method tells a field that
	 * was set apart from one still at its default value.
	 */
	public interface MediaScannerConfigOrBuilder extends
			MessageLiteOrBuilder {
		int getAlbumTotal();

		float getBrightnessThreshold();

		int getBucketSize();

		String getCacheDir();

		ByteString getCacheDirBytes();

		ImageClassificationConfig getClassificationConfig();

		int getDecodeThreadsNum();

		boolean getIgnoreCache();

		int getLongshotThreshold();

		QrcodeClassificationConfig getQrcodeClassificationConfig();

		boolean getScanBrightness();

		boolean getScanClassification();

		boolean getScanLongshot();

		boolean getScanSimilarity();

		int getScreenHeight();

		int getScreenWidth();

		int getSimilarityResizeSize();

		float getSimilarityThreshold();

		int getSimilarshotThreshold();

		boolean hasAlbumTotal();

		boolean hasBrightnessThreshold();

		boolean hasBucketSize();

		boolean hasCacheDir();

		boolean hasClassificationConfig();

		boolean hasDecodeThreadsNum();

		boolean hasIgnoreCache();

		boolean hasLongshotThreshold();

		boolean hasQrcodeClassificationConfig();

		boolean hasScanBrightness();

		boolean hasScanClassification();

		boolean hasScanLongshot();

		boolean hasScanSimilarity();

		boolean hasScreenHeight();

		boolean hasScreenWidth();

		boolean hasSimilarityResizeSize();

		boolean hasSimilarityThreshold();

		boolean hasSimilarshotThreshold();
	}
	/**
	 * Lite protobuf message with four optional length-delimited fields. bitField0_ bit 1 marks
	 * graphPath, 2 graphData, 4 graphAsset and 8 searchPath.
	 */
	public static final class QrcodeClassificationConfig extends GeneratedMessageLite<QrcodeClassificationConfig, QrcodeClassificationConfig.Builder> implements QrcodeClassificationConfigOrBuilder {
		private static transient ISurgeon $surgeonFlag;
		public static final int GRAPH_ASSET_FIELD_NUMBER = 3;
		public static final int GRAPH_DATA_FIELD_NUMBER = 2;
		public static final int GRAPH_PATH_FIELD_NUMBER = 1;
		private static volatile Parser<QrcodeClassificationConfig> PARSER;
		public static final int SEARCH_PATH_FIELD_NUMBER = 4;
		private static final QrcodeClassificationConfig DEFAULT_INSTANCE;
		private int bitField0_;
		private String graphPath_ = "";
		private ByteString graphData_ = ByteString.EMPTY;
		private String graphAsset_ = "";
		private String searchPath_ = "";

		static {
			ReportUtil.addClassCallTime(1224785575);
			ReportUtil.addClassCallTime(1741563004);
			// The default instance is built and frozen when the class loads. getDefaultInstance,
			// newBuilder, the parsers and the clear methods all rely on it.
			DEFAULT_INSTANCE = new QrcodeClassificationConfig();
			DEFAULT_INSTANCE.makeImmutable();
		}

		private QrcodeClassificationConfig() {}

		/**
		 * The presence bit is cleared and the field is reset to the default instance's value.
		 * After this, both the has* result and the serialized size drop the field.
		 */
		private void clearGraphAsset() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "15")) {
				surgeon.surgeon$dispatch("15", new Object[]{this});
				return;
			}
			bitField0_ &= ~4;
			graphAsset_ = getDefaultInstance().getGraphAsset();
		}

		private void clearGraphData() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "10")) {
				surgeon.surgeon$dispatch("10", new Object[]{this});
				return;
			}
			bitField0_ &= ~2;
			graphData_ = getDefaultInstance().getGraphData();
		}

		private void clearGraphPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "5")) {
				surgeon.surgeon$dispatch("5", new Object[]{this});
				return;
			}
			bitField0_ &= ~1;
			graphPath_ = getDefaultInstance().getGraphPath();
		}

		private void clearSearchPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "21")) {
				surgeon.surgeon$dispatch("21", new Object[]{this});
				return;
			}
			bitField0_ &= ~8;
			searchPath_ = getDefaultInstance().getSearchPath();
		}

		/**
		 * Static methods pass an empty argument array to the hook because there is no receiver.
		 */
		public static QrcodeClassificationConfig getDefaultInstance() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "38")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("38", new Object[0]);
			}
			return DEFAULT_INSTANCE;
		}

		public static QrcodeClassificationConfig.Builder newBuilder() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "35")) {
				return (QrcodeClassificationConfig.Builder) surgeon.surgeon$dispatch("35", new Object[0]);
			}
			// A new builder starts from the frozen default, so building without any setters gives
			// an empty message.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static QrcodeClassificationConfig parseDelimitedFrom(InputStream input) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "31")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("31", new Object[]{input});
			}
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static QrcodeClassificationConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "25")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("25", new Object[]{data});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static Parser<QrcodeClassificationConfig> parser() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "39")) {
				return (Parser) surgeon.surgeon$dispatch("39", new Object[0]);
			}
			return DEFAULT_INSTANCE.getParserForType();
		}

		private void setGraphAsset(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "14")) {
				surgeon.surgeon$dispatch("14", new Object[]{this, value});
				return;
			}
			// Throws NullPointerException on null before the presence bit is set, so a failed call
			// leaves the message unchanged.
			value.getClass();
			bitField0_ |= 4;
			graphAsset_ = value;
		}

		private void setGraphAssetBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "16")) {
				surgeon.surgeon$dispatch("16", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 4;
			// The bytes are decoded as UTF-8 once and stored as a String. The matching getter
			// encodes it again on every call.
			graphAsset_ = value.toStringUtf8();
		}

		private void setGraphData(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "9")) {
				surgeon.surgeon$dispatch("9", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 2;
			graphData_ = value;
		}

		private void setGraphPath(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "4")) {
				surgeon.surgeon$dispatch("4", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 1;
			graphPath_ = value;
		}

		private void setGraphPathBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "6")) {
				surgeon.surgeon$dispatch("6", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 1;
			graphPath_ = value.toStringUtf8();
		}

		private void setSearchPath(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "20")) {
				surgeon.surgeon$dispatch("20", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 8;
			searchPath_ = value;
		}

		private void setSearchPathBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "22")) {
				surgeon.surgeon$dispatch("22", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 8;
			searchPath_ = value.toStringUtf8();
		}

		@java.lang.Override
		protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "37")) {
				return surgeon.surgeon$dispatch("37", new Object[]{this, method, arg0, arg1});
			}
			switch (method) {
				case NEW_MUTABLE_INSTANCE:
					return new QrcodeClassificationConfig();
				case IS_INITIALIZED:
					// The returned value is non-null, and the runtime reads that as initialized.
					// Parsing checks no required fields here.
					return DEFAULT_INSTANCE;
				case MAKE_IMMUTABLE:
					// There is nothing to freeze because all fields are immutable values.
					return null;
				case NEW_BUILDER:
					return new QrcodeClassificationConfig.Builder();
				case VISIT: {
					GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
					QrcodeClassificationConfig other = (QrcodeClassificationConfig) arg1;
					// When merging, a field from other replaces this one only if other has it set.
					graphPath_ = visitor.visitString(hasGraphPath(), graphPath_, other.hasGraphPath(),
							other.graphPath_);
					graphData_ = visitor.visitByteString(hasGraphData(), graphData_, other.hasGraphData(),
							other.graphData_);
					graphAsset_ = visitor.visitString(hasGraphAsset(), graphAsset_, other.hasGraphAsset(),
							other.graphAsset_);
					searchPath_ = visitor.visitString(hasSearchPath(), searchPath_, other.hasSearchPath(),
							other.searchPath_);
					// Presence bits are combined only for a merge. Other visitors leave this
					// message's bits as they are.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					CodedInputStream input = (CodedInputStream) arg0;
					ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
					int done = 0;
					while (done == 0) {
						try {
							// A tag is (field number << 3) | wire type, and all four fields use
							// wire type 2. For example, field 1 gives 8 + 2 = 10, and field 4
							// gives 32 + 2 = 34. A tag of 0 means the input has ended.
							int tag = input.readTag();
							if (tag != 0) {
								if (tag == 10) {
									String value = input.readString();
									bitField0_ = 1 | bitField0_;
									graphPath_ = value;
									continue;
								}
								if (tag == 18) {
									bitField0_ |= 2;
									graphData_ = input.readBytes();
									continue;
								}
								if (tag == 26) {
									String value = input.readString();
									bitField0_ |= 4;
									graphAsset_ = value;
									continue;
								}
								if (tag == 34) {
									String value = input.readString();
									bitField0_ |= 8;
									searchPath_ = value;
									continue;
								}
								// Unrecognised fields are kept so they can be written out again. A
								// false result, such as an end-group tag, stops the loop.
								if (parseUnknownField(tag, input)) {
									continue;
								}
							}
							done = 1;
						} catch (InvalidProtocolBufferException e) {
							// The partly filled message is attached to the exception. It is then
							// wrapped, because this method cannot declare checked exceptions.
							throw new RuntimeException(e.setUnfinishedMessage(this));
						} catch (IOException e) {
							throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
									.setUnfinishedMessage(this));
						} catch (Throwable e) {
							// Any other error is rethrown unchanged.
							throw e;
						}
					}
					break;
				}
				case GET_DEFAULT_INSTANCE:
					// This falls through to the final return of DEFAULT_INSTANCE.
					break;
				case GET_PARSER:
					// Double-checked creation relies on PARSER being volatile, so other threads
					// never see a half-built parser.
					if (PARSER == null) {
						synchronized (QrcodeClassificationConfig.class) {
							if (PARSER == null) {
								PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				default:
					throw new UnsupportedOperationException();
			}
			return DEFAULT_INSTANCE;
		}

		@java.lang.Override
		public String getGraphAsset() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "12")) {
				return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
			}
			return graphAsset_;
		}

		@java.lang.Override
		public ByteString getGraphAssetBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "13")) {
				return (ByteString) surgeon.surgeon$dispatch("13", new Object[]{this});
			}
			// A new ByteString is produced on every call and is not cached.
			return ByteString.copyFromUtf8(graphAsset_);
		}

		@java.lang.Override
		public ByteString getGraphData() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "8")) {
				return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
			}
			return graphData_;
		}

		@java.lang.Override
		public String getGraphPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
			}
			return graphPath_;
		}

		@java.lang.Override
		public ByteString getGraphPathBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "3")) {
				return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
			}
			return ByteString.copyFromUtf8(graphPath_);
		}

		@java.lang.Override
		public String getSearchPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "18")) {
				return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
			}
			return searchPath_;
		}

		@java.lang.Override
		public ByteString getSearchPathBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "19")) {
				return (ByteString) surgeon.surgeon$dispatch("19", new Object[]{this});
			}
			return ByteString.copyFromUtf8(searchPath_);
		}

		@java.lang.Override
		public int getSerializedSize() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "24")) {
				return (Integer) surgeon.surgeon$dispatch("24", new Object[]{this});
			}
			// -1 means the size has not been computed yet. The message is not changed after it is
			// built, so the cached value stays valid.
			int memoizedSize = this.memoizedSerializedSize;
			if (memoizedSize != -1) {
				return memoizedSize;
			}
			int size;
			// Only fields whose presence bit is set are counted. A field set to an empty string
			// still adds its tag and length bytes.
			if ((bitField0_ & 1) == 1) {
				size = CodedOutputStream.computeStringSize(1, getGraphPath());
			} else {
				size = 0;
			}
			if ((bitField0_ & 2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, graphData_);
			}
			if ((bitField0_ & 4) == 4) {
				size += CodedOutputStream.computeStringSize(3, getGraphAsset());
			}
			// Bytes from retained unknown fields are added last, so the size matches what is
			// written.
			return this.memoizedSerializedSize = ((bitField0_ & 8) == 8
					? size + CodedOutputStream.computeStringSize(4, getSearchPath()) : size)
					+ unknownFields.getSerializedSize();
		}
	}
	/**
	 * Read-only view of the QR-code settings, shared by the message and its builder. The *Bytes
	 * getters return the UTF-8 encoding of the matching String field.
	 */
	public interface QrcodeClassificationConfigOrBuilder extends
			MessageLiteOrBuilder {

		String getGraphAsset();

		ByteString getGraphAssetBytes();

		ByteString getGraphData();

		String getGraphPath();

		ByteString getGraphPathBytes();

		String getSearchPath();

		ByteString getSearchPathBytes();

		boolean hasGraphAsset();

		boolean hasGraphData();

		boolean hasGraphPath();

		boolean hasSearchPath();

	}
}
