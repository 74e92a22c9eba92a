/*
 * Starts the first task on construction and appends each later task as its dependency, so the
 * tasks run in sequence.
 */
package com.uc.pars.parser;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParsTaskChain {
  public IParserTask task;

  static {
    ReportUtil.addClassCallTime(1950568068);
  }

  public ParsTaskChain(IParserTask task) {
    this.task = task;
    this.task.run();
  }

  public void then(IParserTask task) {
    this.task.addDependency(task);
  }
}
