/*
 * Every thread this factory creates gets the same name, "LeakCanary-" followed by the given name.
 */
package com.comm.log.leaker.major.internal;

import java.util.concurrent.ThreadFactory;

final class LeakCanarySingleThreadFactory implements ThreadFactory {
  private final String threadName;

  LeakCanarySingleThreadFactory(String name) {
    this.threadName = "LeakCanary-" + name;
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, threadName);
  }
}
