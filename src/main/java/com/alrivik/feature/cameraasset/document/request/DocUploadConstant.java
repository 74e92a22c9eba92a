/*
 * Holds four server path strings that share one prefix; the class has no state or methods.
 */
package com.alrivik.feature.cameraasset.document.request;

public class DocUploadConstant {

    public static final String PATH = "/api/K0lNv1MUqGbGLGX/jq3lWNJVZE9JYoi";

    public static final String FORM_PATH = "/api/K0lNv1MUqGbGLGX/ZVKoMD6oshVpbBo";

    public static final String LIST_PATH = "/api/K0lNv1MUqGbGLGX/XARG6KqaeIILGl0";

    public static final String DEL_PATH = "/api/K0lNv1MUqGbGLGX/W3IyI1pOOVE47mP";
}
