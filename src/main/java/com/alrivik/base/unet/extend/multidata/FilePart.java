/*
 * Represents a file as one multipart part, passing its name, a FilePartSource, a content type and
 * a charset to PartBase.
 */
package com.alrivik.base.unet.extend.multidata;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends PartBase{
    static {
        ReportUtil.addClassCallTime(178039235);
    }

    public FilePart(String fileName, File file) throws FileNotFoundException{
        // The File form leaves content type and charset null; its FileNotFoundException comes from
        // building the FilePartSource.
        this(fileName, new FilePartSource(file), null, null);
    }
    public FilePart(String fileName, FilePartSource partSource, String contentType, String charSet){
        super(fileName, partSource, contentType, charSet);
    }
}
