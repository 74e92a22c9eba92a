// Stand-in for the share SDK's IShareService (com.aliyun.midware.share.api): the service that
// sends content to a platform. Its callers only hold it, so it has no members here.
package com.aliyun.midware.share.api;

public interface IShareService {
}
