// Stand-in for the translation SDK (com.uc.translate): the app's key and secret that its requests
// are signed with.
package com.uc.translate;

public interface TranslateClientParams {
    String translateAppKey();

    String translateAppSecret();
}
