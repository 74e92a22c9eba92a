/*
 * Holds one file URL for a CMS entry and converts it to and from a protobuf-style Struct.
 * createPBStruct returns an inner QusouDataPB bound to this instance. That message's createStruct
 * declares field 1 under the key FILE_URL, parseFrom copies field 1's bytes into mFileUrl as a
 * string, and serializeTo writes mFileUrl back to field 1. Both directions act on the owner's
 * mFileUrl, so the message and its QusouData share that single value.
 */
package com.alrivik.feature.searchpage.associate.qusou;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.services.cms.CmsUtils;

public class QusouData extends AbsCms2ConvertData {
    /**
     * When InstrumentAPI reports that this flag supports a method's hook id, the method passes its
     * arguments to the flag's dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String FILE_URL = "file_url";

    public String mFileUrl;

    static {
        ReportUtil.addClassCallTime(1977662950);
    }

    @Override
    public Message createPBStruct() {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Message) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }


        return new QusouDataPB();
    }

    public class QusouDataPB extends Message {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1032835642);
        }

        @Override
        protected Quake createQuake(int type) {

            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (Quake) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, type});
            }

            // The new message is created from inside the inner class, so it is bound to the same
            // outer QusouData and reads and writes the same mFileUrl.
            return new QusouDataPB();
        }

        @Override
        protected Struct createStruct() {

            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Struct) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }

            Struct struct = new Struct(QusouData.class.getSimpleName(), 50);
            struct.addField(1, FILE_URL, 1, 13);
            return struct;
        }

        @Override
        protected boolean parseFrom(Struct struct) {

            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, struct});
            }


            QusouData.this.mFileUrl = CmsUtils.bytesToString(struct.getBytes(1));
            return true;
        }

        @Override
        protected boolean serializeTo(Struct struct) {

            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, struct});
            }


            String str = QusouData.this.mFileUrl;
            // A null URL leaves field 1 unset rather than writing empty bytes, and the call still
            // reports success.
            if (str != null) {
                struct.setBytes(1, CmsUtils.stringToBytes(str));
            }
            return true;
        }
    }
}
