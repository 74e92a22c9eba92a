/*
 * A CMS record that carries a file URL and a file path and is converted to and from a Struct by
 * the inner VerticalSearchCmsDataPB. Field 1 holds the URL and field 2 the path, stored as bytes
 * through CmsUtils string conversion. The inner class is non-static, so parseFrom fills the
 * enclosing object's fields and serializeTo reads them.
 */
package com.alrivik.feature.searchpage.inputenhance;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.services.cms.CmsUtils;

public class VerticalSearchCmsData extends AbsCms2ConvertData {

    public static final String FILE_PATH = "file_path";
    public static final String FILE_URL = "file_url";

    public String mFileUrl;
    public String mFilePath;

    @Override
    public Message createPBStruct() {
        return new VerticalSearchCmsDataPB();
    }

    public class VerticalSearchCmsDataPB extends com.uc.base.data.core.protobuf.Message {

        @Override
        protected Quake createQuake(int flag) {
            // The new message is bound to the same enclosing record.
            return new VerticalSearchCmsDataPB();
        }

        @Override
        protected Struct createStruct() {
            // Field ids 1 and 2 here must stay in step with the indices used in parseFrom and
            // serializeTo.
            Struct struct = new Struct("VerticalSearchCmsData", 50);
            struct.addField(1, FILE_URL, 1, 13);
            struct.addField(2, FILE_PATH, 1, 13);
            return struct;
        }

        @Override
        protected boolean parseFrom(Struct struct) {
            mFileUrl = CmsUtils.bytesToString(struct.getBytes(1));
            mFilePath = CmsUtils.bytesToString(struct.getBytes(2));
            return true;
        }

        @Override
        protected boolean serializeTo(Struct struct) {
            // Null fields are left unset instead of being written.
            if (mFileUrl != null) {
                struct.setBytes(1, CmsUtils.stringToBytes(mFileUrl));
            }
            if (mFilePath != null) {
                struct.setBytes(2, CmsUtils.stringToBytes(mFilePath));
            }
            return true;
        }
    }
}
