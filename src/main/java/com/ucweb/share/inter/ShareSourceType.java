package com.ucweb.share.inter;

/** What is shared: a link, or several images. */
public enum ShareSourceType {
    LINK, MULTI_IMAGE
}
