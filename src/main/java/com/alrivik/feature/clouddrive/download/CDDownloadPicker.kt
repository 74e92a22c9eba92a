package com.alrivik.feature.clouddrive.download

import com.alrivik.feature.clouddrive.member.MemberModel
import com.uc.framework.fileupdown.download.FileDownloadRecord

/** Sets a new download up for the account's downloader: the part size its membership downloads in. */
class CDDownloadPicker {
    companion object {
        @JvmStatic
        fun pickDownloader(record: FileDownloadRecord) {
            val partSize = MemberModel.getInstance().downloadPartSize
            if (partSize > -1) {
                record.partSize = partSize.toInt()
            }
        }
    }
}
