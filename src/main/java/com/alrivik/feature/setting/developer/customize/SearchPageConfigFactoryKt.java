/*
 * Holds integer codes for the search page's invite environment and file-upload environment, each
 * numbered 0 online, 1 publish and 2 pre, along with two private preference-key strings.
 */
package com.alrivik.feature.setting.developer.customize;

public final class SearchPageConfigFactoryKt {
    private static final String searchPageInviteEnvKey = "search_page_invite_env";

    public final static int INVITE_ENV_ONLINE = 0;
    public final static int INVITE_ENV_PUBLISH = 1;
    public final static int INVITE_ENV_PRE = 2;

    private static final String searchPageFileUploadEnvKey = "search_page_file_upload_env";

    public final static int SEARCH_FILE_UPLOAD_ENV_ONLINE = 0;
    public final static int SEARCH_FILE_UPLOAD_ENV_PUBLISH = 1;
    public final static int SEARCH_FILE_UPLOAD_ENV_PRE = 2;
}
