package com.uc.framework.fileupdown.upload.provider;

import com.uc.framework.fileupdown.HashDigestCancellable;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.oss.FileUploadRequest;

/** Asks the business's server where a record goes (or that it is there already: state Uploaded). */
public interface IUploadInitializeProvider {
    boolean updateUploadInfo(FileUploadRequest request, FileUploadRecord record, HashDigestCancellable cancellable) throws Exception;
}
