/*
 * Inherits all FileProvider behavior unchanged, under its own class name.
 */
package com.aliyun.tongyi.share;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
