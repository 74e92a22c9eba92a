/*
 * Process-wide service registry, created once by init from MobilePlatform's constructor and then
 * read through static accessors. Services live in a concurrent map keyed by interface class. get
 * returns the registered implementation or, on the first request for an unregistered interface,
 * creates one with DefaultServiceFactory and caches it. Each accessor throws until init has run,
 * either by checking explicitly or through get. The encrypt, decrypt and sign helpers delegate to
 * the registered security guard service.
 */
package com.uc.platform.base;

import android.app.Application;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.platform.base.service.DefaultServiceFactory;
import com.uc.platform.base.service.IService;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.service.stat.StatMapBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部关键方法
 */
public class PlatformInnerAPI {

  private final static String TAG = "Platform.PlatformInnerAPI";
  private static volatile PlatformInnerAPI clientAPI;
  private final Application application;
  /**
   * Keyed by service interface; being concurrent lets get read without taking the lock.
   */
  private final Map<Class<?>, Object> mCache = new ConcurrentHashMap<Class<?>, Object>(4);

  static {
    ReportUtil.addClassCallTime(176715872);
  }

  /**
   * ConcurrentHashMap rejects null values, so each service passed here must be non-null; the
   * Builder checks and the HTTP fallback ensure that.
   */
  private PlatformInnerAPI(final Application application, final IStatService statService,
      final IHttpService httpService, final IApkInfoService apkInfoService,
      final ISecurityGuardService securityGuardService) {
    super();
    this.application = application;
    mCache.put(IStatService.class, statService);
    mCache.put(IHttpService.class, httpService);
    mCache.put(IApkInfoService.class, apkInfoService);
    mCache.put(ISecurityGuardService.class, securityGuardService);
  }

  public static IApkInfoService apkInfo() {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return get(IApkInfoService.class);
  }

  public static byte[] decrypt(byte[] data) throws Exception {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return get(ISecurityGuardService.class).decrypt(data);
  }

  public static byte[] encrypt(byte[] data) throws Exception {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return get(ISecurityGuardService.class).encrypt(data);
  }

  // Service API: falls back to the default factory for services not registered yet
  @SuppressWarnings("unchecked")
  public static <T extends IService> T get(Class<T> cls) {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }

    // Lock-free first read, then a second read under the class lock, so only one thread creates
    // the default for a given class.
    Object res = clientAPI.mCache.get(cls);
    if (res == null) {
      synchronized (PlatformInnerAPI.class) {
        res = clientAPI.mCache.get(cls);
        if (res == null) {
          T data = DefaultServiceFactory.newInstance(cls);

          // register takes the same class lock, which is reentrant here; since the map rejects
          // nulls, the factory must return an instance. The value is then re-read so that the
          // stored entry is what gets returned.
          PlatformInnerAPI.register(cls, data);
          res = clientAPI.mCache.get(cls);
        }
      }
    }
    return (T) res;
  }

  public static Application getApplication() {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return clientAPI.application;
  }

  public static IHttpService httpClient() {
    return get(IHttpService.class);
  }

  /**
   * init API
   */
  static PlatformInnerAPI init(Application application, IStatService statService,
      IHttpService httpService, IApkInfoService apkInfoService,
      ISecurityGuardService securityGuardService) {
    // A second call throws, so the double-checked block below only matters for threads racing the
    // first call.
    if (clientAPI != null) {
      throw new RuntimeException("platform clientAPI is already init");
    }
    if (clientAPI == null) {
      synchronized (PlatformInnerAPI.class) {
        if (clientAPI == null) {
          clientAPI = new PlatformInnerAPI(application, statService, httpService, apkInfoService,
              securityGuardService);
        }
      }
    }
    return clientAPI;
  }

  /**
   * Overwrites any existing entry, including those set by init, so a service can be replaced after
   * startup; the lock orders this with get's default creation.
   */
  public static <T extends IService> void register(Class<T> cls, T object) {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    synchronized (PlatformInnerAPI.class) {
      clientAPI.mCache.put(cls, object);
    }
  }

  public static String sign(String key) throws Exception {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return get(ISecurityGuardService.class).sign(key);
  }

  public static void statSdk(String eventName, String cardNum, String cardPos, boolean isOfficial, @Nullable StatMapBuilder statMapBuilder) {
    // The same fixed partner id goes with every event; there is no explicit init check, because
    // get throws when not initialised.
    String partnerId = "2905";
    get(IStatService.class).statEvent(partnerId, eventName, cardNum, cardPos, isOfficial, statMapBuilder);
  }

  /**
   * Keyed variant of encrypt; the key is passed through to the security guard service unchanged.
   */
  public static byte[] encrypt(String key, byte[] data) throws Exception {
    if (clientAPI == null) {
      throw new RuntimeException("you must init MobilePlatform sdk first");
    }
    return get(ISecurityGuardService.class).encrypt(key, data);
  }
}
