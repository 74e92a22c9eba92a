/*
 * Decodes protobuf bytes into a CMSResponse by delegating to CmsProtoParser and passes its
 * IOException on to the caller.
 */
package com.uc.sdk.cms.model.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.model.proto.CmsProtoParser;

import java.io.IOException;

public class CmsResponseConverter {
    static {
        ReportUtil.addClassCallTime(228624156);
    }

    public static CMSResponse fromProtoBytes(byte[] bytes) throws IOException {
        return CmsProtoParser.parse(bytes);
    }

}
