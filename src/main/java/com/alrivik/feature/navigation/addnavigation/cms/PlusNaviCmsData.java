/*
 * Carries two strings for one navigation entry, a file URL and a local file path, and converts
 * them to and from a Struct with numbered byte fields. createPBStruct hands out an inner Message
 * bound to this object, so parseFrom writes the decoded strings straight into this object's fields
 * and serializeTo reads them from there. Field id 1 holds the URL and id 2 the path in
 * createStruct, parseFrom and serializeTo alike, so the three must change together.
 */
package com.alrivik.feature.navigation.addnavigation.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.services.cms.CmsUtils;

public class PlusNaviCmsData extends AbsCms2ConvertData {
    /**
     * Read only by createPBStruct; the inner class has its own flag. When InstrumentAPI.support
     * accepts a method's key, the call goes to surgeon$dispatch and that result is returned in
     * place of the method's own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String FILE_PATH = "file_path";
    public static final String FILE_URL = "file_url";
    public String mFilePath;
    public String mFileUrl;

    static {
        ReportUtil.addClassCallTime(897413715);
    }

    public class PlusNaviCmsDataPB extends Message {
        /**
         * Read by the four methods of this inner class, independently of the outer flag even where
         * the keys coincide.
         */
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1612990481);
        }

        @Override
        protected Quake createQuake(int type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Quake) surgeon.surgeon$dispatch("4", new Object[]{this, type});
            }
            // The type argument is ignored; the new instance is bound to the same outer object as
            // this one.
            return new PlusNaviCmsDataPB();
        }

        @Override
        protected Struct createStruct() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Struct) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            Struct struct = new Struct("PlusNaviCmsData", 50);
            struct.addField(1, PlusNaviCmsData.FILE_URL, 1, 13);
            struct.addField(2, PlusNaviCmsData.FILE_PATH, 1, 13);
            return struct;
        }

        @Override
        protected boolean parseFrom(Struct struct) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, struct});
            }
            // Decoded values land on the enclosing PlusNaviCmsData, not on this Message.
            PlusNaviCmsData.this.mFileUrl = CmsUtils.bytesToString(struct.getBytes(1));
            PlusNaviCmsData.this.mFilePath = CmsUtils.bytesToString(struct.getBytes(2));
            return true;
        }

        @Override
        protected boolean serializeTo(Struct struct) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, struct});
            }
            // A null field is left unset in the struct; the method reports success either way.
            if (PlusNaviCmsData.this.mFileUrl != null) {
                struct.setBytes(1, CmsUtils.stringToBytes(PlusNaviCmsData.this.mFileUrl));
            }
            if (PlusNaviCmsData.this.mFilePath != null) {
                struct.setBytes(2, CmsUtils.stringToBytes(PlusNaviCmsData.this.mFilePath));
            }
            return true;
        }
    }

    @Override
    public Message createPBStruct() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Message) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new PlusNaviCmsDataPB();
    }
}
