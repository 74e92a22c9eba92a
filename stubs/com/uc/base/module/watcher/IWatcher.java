// Stand-in for the UC module framework's watchers (com.uc.base.module.watcher): a watcher is an
// interface of events that the module sending them calls on each bound watcher.
package com.uc.base.module.watcher;

public interface IWatcher {
}
