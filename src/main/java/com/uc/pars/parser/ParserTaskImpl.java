/*
 * Parses one downloaded package through Pars, reports the outcome to the item's callback, then
 * starts the task linked as next, forming a one-by-one queue. run() starts work at most once, and
 * the result arrives in onDownloadResult, which marks the task finished and triggers next.
 * addDependency either links a new task here or passes it down the list to the tail.
 */
package com.uc.pars.parser;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.HardCodeData;
import com.uc.pars.api.Pars;
import com.uc.pars.bundle.PackageInfo;
import com.uc.pars.util.IoUtils;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class ParserTaskImpl implements IParserTask {
  public ParserItem item;
  public IParserTask next;
  public AtomicBoolean started = new AtomicBoolean(false);
  public boolean finished = false;
  /**
   * Ensures next is run only once even if addDependency and onDownloadResult both see it ready.
   */
  public AtomicBoolean dependencyStarted = new AtomicBoolean(false);

  static {
    ReportUtil.addClassCallTime(1571426057);
    ReportUtil.addClassCallTime(554978841);
  }

  public ParserTaskImpl(ParserItem item) {
    this.item = item;
  }

  @Override
  public synchronized void addDependency(IParserTask task) {
    if (next == null) {
      next = task;
      if (started.get()) {
         if (finished) {
           if(!dependencyStarted.getAndSet(true)) { next.run(); }
         }
      }
    } else {
      next.addDependency(task);
    }
  }

  @Override
  public void run() {
    if (!started.getAndSet(true)) {
      new StringBuilder().append("loadlocal path=").append(item.getResourcePath());
      HardCodeData hardCodeData = new HardCodeData("", "", "h5offline");
      hardCodeData.setBundlePath(item.getResourcePath());
      hardCodeData.setHardcode(false);
      Pars.setHardCodeData(hardCodeData, (pkg) -> {
        onDownloadResult(pkg);
      });
    }
  }

  private void onDownloadResult(PackageInfo pkg) {
    String resourcePath = item.getResourcePath();
    if (pkg != null) {
      //成功
      new StringBuilder().append("bundle download onFinish resourcePath: ").append(resourcePath);
      if (null != item.getParserCallback()) {
        item.getParserCallback().onReceiveValue(true);
      }
      //资源解析完成后删除资源文件
      ThreadManager.execute(() -> {
        IoUtils.deleteFile(resourcePath);
      });
    } else {
      //产品包更新失败
      new StringBuilder().append("bundle download onError resourcePath: ").append(resourcePath);
      if (null != item.getParserCallback()) {
        item.getParserCallback().onReceiveValue(false);
      }
    }
    //销毁item
    item = null;
    // finished and next are read and written under the same lock as addDependency, so a task
    // linked at any moment is started by exactly one of the two sides.
    IParserTask dependency;
    synchronized (this) {
      finished = true;
      dependency = next;
    }
    if (dependency != null) {
      if (!dependencyStarted.getAndSet(true)) {
        dependency.run();
      }
    }
  }
}
