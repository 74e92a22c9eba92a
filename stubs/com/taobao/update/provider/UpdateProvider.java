// Stand-in for the update SDK's UpdateProvider (com.taobao.update.provider): the file provider that
// shares a downloaded update package; a plain androidx FileProvider.
package com.taobao.update.provider;

import androidx.core.content.FileProvider;

public class UpdateProvider extends FileProvider {
}
