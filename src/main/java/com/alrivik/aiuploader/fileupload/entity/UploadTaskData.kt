/*
 * Mutable holder pairing an optional payload of type T with file metadata: size, name, path,
 * format and a validity flag. Fields start at zero, empty strings, UNKNOWN format and valid, so a
 * record never populated still reads as valid.
 */
package com.alrivik.aiuploader.fileupload.entity

class UploadTaskData<T> {
    private var data: T? = null

    private var fileSize: Long = 0

    private var fileName: String = ""
    /**
     * Starts true; a caller must call setValid(false) to mark the record invalid.
     */
    private var valid = true

    private var format: FileFormat = FileFormat.UNKNOWN

    private var filePath = ""

    fun getFileSize(): Long {
        return fileSize
    }

    fun getFileName(): String {
        return fileName
    }

    fun getFormat(): FileFormat {
        return format
    }

    fun getFilePath(): String {
        return filePath
    }

    fun getData(): T? {
        return data
    }

    fun isValid(): Boolean {
        return valid
    }

    fun setFileSize(fileSize: Long) {
        this.fileSize = fileSize
    }

    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    fun setFormat(format: FileFormat) {
        this.format = format
    }

    fun setValid(valid: Boolean) {
        this.valid = valid
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }

    fun setData(data: T?) {
        this.data = data
    }
}
