/*
 * Brings the platform up. A Builder collects the application and the service implementations,
 * checks the required ones and initialises the downloader. Its build() then constructs a
 * MobilePlatform whose constructor hands the services to PlatformInnerAPI.init. The built instance
 * is then passed to init, which keeps only the first one. PlatformInnerAPI.init throws when called
 * twice, so a second build fails in its constructor before any second init call is reached.
 */
package com.uc.platform.base;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.browser.download.downloader.DownloadEnvironment;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.download.UcDownloaderInitHelper;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;
import com.uc.platform.base.service.stat.IStatService;

public class MobilePlatform {

  private static final String TAG = "Platform.MobilePlatform";

  private static volatile MobilePlatform sInstance;

  static {
    ReportUtil.addClassCallTime(675291726);
  }

  /**
   * A null argument throws; under the class lock the first non-null argument is stored, and each
   * call returns that stored instance, which may not be the argument.
   */
  public static MobilePlatform init(MobilePlatform mobilePlatform) {
    if (mobilePlatform == null) {
      throw new RuntimeException("MobilePlatform init, mobilePlatform should not be null.");
    }
    synchronized (MobilePlatform.class) {
      if (sInstance == null) {
        sInstance = mobilePlatform;
      } else {
        PlatformLog.e(TAG, "MobilePlatform instance is already set. this invoking will be ignored");
      }
    }
    return sInstance;
  }

  /**
   * True only after init has stored an instance; building alone does not make it true.
   */
  public static boolean isInitialize(){
    return sInstance != null;
  }

  /**
   * 由外部设置相关的Log接口实现
   *
   * @param logImp log对外接口
   */
  public static void setLogIml(PlatformLog.PlatformLogImp logImp) {
    PlatformLog.setPlatformLogImp(logImp);
  }

  /**
   * Private, so only Builder.build creates instances, and creating one is what registers the
   * services.
   */
  private MobilePlatform(Application application, IStatService statService,
      IHttpService httpService, IApkInfoService apkInfoService,
      ISecurityGuardService securityGuardService) {
    PlatformInnerAPI.init(application, statService, httpService, apkInfoService, securityGuardService);
  }

  public static class Builder {

    private final Application application;
    private IStatService statService;
    private IHttpService httpService;
    private ISecurityGuardService securityGuardService;
    private IApkInfoService apkInfoService;
    private DownloadEnvironment downloadEnvironment;

    static {
      ReportUtil.addClassCallTime(890298920);
    }

    /**
     * The application is checked here, so a null fails at construction rather than in build.
     */
    public Builder(Application context) {
      this.application = context;
      if (this.application == null) {
        throw new RuntimeException("application is null!");
      }
    }

    public Builder statService(IStatService statService) {
      this.statService = statService;
      return this;
    }

    public Builder httpService(IHttpService httpService) {
      this.httpService = httpService;
      return this;
    }

    public Builder securityGuardService(ISecurityGuardService securityGuardService) {
      this.securityGuardService = securityGuardService;
      return this;
    }

    public Builder apkInfoService(IApkInfoService apkInfoService) {
      this.apkInfoService = apkInfoService;
      return this;
    }

    public Builder downloadEnvironment(DownloadEnvironment downloadEnvironment){
      this.downloadEnvironment = downloadEnvironment;
      return this;
    }

    /**
     * Stat, security guard and apk info services are mandatory, while HTTP falls back to the
     * system implementation. downloadEnvironment is passed on as given, possibly null. The
     * downloader is set up only after the checks pass and before the services are registered.
     */
    public MobilePlatform build() {
      if (statService == null) {
        throw new RuntimeException("platform init, statService is null");
      }
      if (securityGuardService == null) {
        throw new RuntimeException("platform init, securityGuardService is null");
      }
      if (apkInfoService == null) {
        throw new RuntimeException("platform init, apkInfoService is null");
      }
      if (httpService == null) {
        PlatformLog.w(TAG,
            "httpServer is null, just use system urlconnection for network service!");
        // The fallback is stored in the builder field, so a later build on the same builder reuses
        // it.
        httpService = new SysHttpService();
      }
      UcDownloaderInitHelper.init(application, downloadEnvironment);
      return new MobilePlatform(application, statService, httpService, apkInfoService,
          securityGuardService);
    }
  }
}
