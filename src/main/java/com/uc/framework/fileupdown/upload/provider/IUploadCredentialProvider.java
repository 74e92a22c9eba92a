package com.uc.framework.fileupdown.upload.provider;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

/** Signs an object storage request of a record (its string to sign) through the business's server. */
public interface IUploadCredentialProvider {
    String signContent(FileUploadRecord record, String authMeta) throws Exception;
}
