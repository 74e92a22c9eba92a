/*
 * Sets up a Builder so that a request needs only a URL and a parser. Parsing runs on the
 * ThreadManager pool, results pass through an identity processor, and listener callbacks go
 * through ThreadManager.post(2, ...). Clients come from DefaultClientFactory. The base URL comes
 * from a subclass's getServerUrl() or from the String constructor; parseByDefaultConvert installs
 * a fastjson parser for a given class, and buildUrl lets the SDK's params expander rewrite the
 * final URL.
 */
package com.uc.minigame.network.config;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.export.service.IGameParamsExpander;
import com.uc.minigame.game.ShellFeatureConfig;
import com.uc.minigame.network.Builder;
import com.uc.minigame.network.BytesConverter;
import com.uc.minigame.network.Converter;
import com.uc.minigame.network.IClientFactory;
import com.uc.minigame.network.NetListener;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

/**
 * @Desc: 网络请求通用配置类，需要其他地方网络请求，通过继承此类后扩展写
 */
public class DefaultRequestBuilder<R> extends Builder<R, R> {

  private static final String TAG = "DefaultRequestBuilder";

  private IClientFactory mDefaultClientFactory = new DefaultClientFactory();

  private Executor mDefaultNetExecutor = new Executor() {
    @Override
    public void execute(Runnable r) {
      ThreadManager.execute(r);
    }
  };

  private Executor mDefaultObserverExecutor = new Executor() {
    @Override
    public void execute(Runnable r) {
      ThreadManager.post(2, r);
    }
  };

  private Converter<R, R> mDefaultProcessor = new Converter<R, R>() {
    @Override
    public R convert(final R result) {
      return result;
    }
  };

  private NetListener<R> mNetListener = new DefaultNetListener<>();

  /**
   * Set only by parseByDefaultConvert and read by the byte converter when a response is parsed.
   */
  private Class mResponseDataType;

  private BytesConverter<R> mDefaultByteConverter = new BytesConverter<R>() {
    @Override
    public R convert(byte[] bytes) {
      try {
        if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
          new StringBuilder().append("<-defaultByteConverter->").append(new String(bytes));
        }

        // The bytes are decoded with the platform default charset and fastjson maps the text onto
        // mResponseDataType; any exception, including a malformed body, gives null instead of
        // being thrown.
        return (R) JSON.parseObject(new String(bytes), mResponseDataType);
      } catch (Exception e) {
        return null;
      }
    }
  };

  static {
    ReportUtil.addClassCallTime(1830791987);
  }

  public DefaultRequestBuilder() {
    super();
    // getServerUrl is called here, before any subclass fields are initialised, so an override must
    // not depend on them.
    baseUrl(getServerUrl())
        .parserInExecutor(mDefaultNetExecutor)
        .processor(mDefaultProcessor)
        .notifyInExecutor(mDefaultObserverExecutor)
        .netListener(mNetListener)
        .client(mDefaultClientFactory);

  }

  @Override
  protected String buildUrl() {
    IGameParamsExpander paramsExpander = MiniGameSDK.getInstance().getParamsExpander();
    String url = paramsExpander != null ? paramsExpander.expandUcParamsInUrl(super.buildUrl())
        : super.buildUrl();
    // Only spaces are escaped: "a b" becomes "a%20b", and other characters pass through as they
    // are.
    url = url.replace(" ", "%20");
    if (ShellFeatureConfig.IS_DEVELOP_VERSION) {
      new StringBuilder().append("<-url->").append(url);
    }
    return url;
  }

  // 对应的服务端 url, 需要子类实现
  public String getServerUrl() {
    // The default passes null to baseUrl, so the no-argument constructor needs a subclass
    // override.
    return null;
  }

  public DefaultRequestBuilder(String url) {
    super();
    baseUrl(url)
        .parserInExecutor(mDefaultNetExecutor)
        .processor(mDefaultProcessor)
        .notifyInExecutor(mDefaultObserverExecutor)
        .netListener(mNetListener)
        .client(mDefaultClientFactory);
  }

  /**
   * Returns this builder so the call can be chained with others.
   */
  public Builder<R, R> parseByDefaultConvert(Class type) {
    mResponseDataType = type;
    parser(mDefaultByteConverter);
    return this;
  }

}
