/*
 * FileProvider subclass that adds no code and inherits all its behavior.
 */
package com.aliyun.tongyi;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
