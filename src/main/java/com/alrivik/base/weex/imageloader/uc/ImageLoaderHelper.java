/*
 * Sets up the shared image loader once with a fixed configuration. init() returns early when
 * ImageLoader.m().r() is true. Otherwise getConfiguration() builds the configuration on first use
 * and caches it in a static field. It gets MainImageDecoder, UcImageDownloader and two executors
 * from createExecutor(). Executors come either from the UC thread pool or from a
 * ThreadPoolExecutorWrapper whose threads DefaultThreadFactory names and prioritizes.
 */
package com.alrivik.base.weex.imageloader.uc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.thread.Priority;
import com.uc.util.base.thread.UCExecutorService;
import com.alrivik.util.ThreadManagerConfigUtils;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.device.HardwareUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoaderHelper {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * 35 MiB, that is 36,700,160 bytes.
	 */
	private static final int MEMORY_CACHE_SIZE = 35 * 1024 * 1024;
	private static final int DISK_CACHE_SIZE = 8 * 1024 * 1024;

	private static ImageLoaderConfiguration config;

	static {
		ReportUtil.addClassCallTime(1965465395);
	}

	/**
	 * Returns a new pool on every call, with five core threads, five maximum threads and an
	 * unbounded queue, so extra tasks wait in the queue instead of adding threads.
	 */
	private static Executor createExecutor(QueueProcessingType queueProcessingType) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Executor) surgeon.surgeon$dispatch("3", new Object[]{queueProcessingType});
		}
		if (ThreadManagerConfigUtils.isUcThreadPoolEnabled()) {
			// In this branch the queueProcessingType argument is not used; tasks always go through
			// a FIFO LinkedBlockingQueue at Priority.LOW.
			BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
			UCExecutorService executorService = new UCExecutorService("image-loader", 5, 5, 0L,
					TimeUnit.MILLISECONDS, taskQueue, Priority.LOW);
			return executorService;
		} else {
			// LIFO gets a deque so the newest task runs first. Any other type, including the FIFO
			// passed by getConfiguration(), gets a plain FIFO queue.
			BlockingQueue<Runnable> taskQueue = queueProcessingType == QueueProcessingType.LIFO ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>(); 

			// The thread priority of 3 sits between Thread.MIN_PRIORITY (1) and
			// Thread.NORM_PRIORITY (5).
			return new ThreadPoolExecutorWrapper(5, 5, 0L, 
					TimeUnit.MILLISECONDS, taskQueue,
					createThreadFactory(3));
		}
	}

	private static ThreadFactory createThreadFactory(int threadPriority){
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (ThreadFactory) surgeon.surgeon$dispatch("4", new Object[]{threadPriority});
		}
		return new DefaultThreadFactory(threadPriority);
	}

	public static class DefaultThreadFactory implements ThreadFactory {
		private static transient ISurgeon $surgeonFlag;

		static {
			ReportUtil.addClassCallTime(129785437);
		}

		/**
		 * Shared by all factories, so each new factory takes the next pool number, and the first
		 * names its threads uil-pool-1-thread-1, uil-pool-1-thread-2 and so on.
		 */
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;
		private final int priority;

		/**
		 * The thread group is fixed once per factory: the SecurityManager's group if one is
		 * installed, else the group of the constructing thread.
		 */
		DefaultThreadFactory(int threadPriority) {
			this.priority = threadPriority;

			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() :
					Thread.currentThread().getThreadGroup();
			namePrefix = "uil-pool-" +
					poolNumber.getAndIncrement() +
					"-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, r});
			}
			// A stack size of 0 means no stack size is requested.
			Thread t = new Thread(group, r,
					namePrefix + threadNumber.getAndIncrement(),
					0);
			// New threads inherit daemon status from the thread that creates them, so it is
			// cleared here to keep every worker non-daemon.
			if (t.isDaemon())
				t.setDaemon(false);
			t.setPriority(this.priority);
			return t;
		}
	}

	private static ImageLoaderConfiguration getConfiguration() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (ImageLoaderConfiguration) surgeon.surgeon$dispatch("2", new Object[0]);
		}
		// Built once and reused, so later calls return the same object.
		if (config == null) {
			// The value given to J() truncates before multiplying. A HardwareUtil.getTotalMemory()
			// of 2,000,050 gives (int)20000.5 = 20,000, then 20,480,000. K() and L() each get
			// their own separate executor.
			config = new ImageLoaderConfiguration.Builder(ContextManager.getContext())
					.N(5)
					.O(3)
					.M(QueueProcessingType.FIFO)
					.J((int) (HardwareUtil.getTotalMemory() * 0.01f) * 1024)
					.C(MEMORY_CACHE_SIZE)
					.E(new MainImageDecoder())
					.F(new UcImageDownloader(ContextManager.getContext()))
					.K(createExecutor(QueueProcessingType.FIFO))
					.L(createExecutor(QueueProcessingType.FIFO))
					.u();
		}
		return config;
	}

	public static void init() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[0]);
			return;
		}
		// When ImageLoader.m().r() is true, the loader is left as it is and no configuration is
		// built.
		if (ImageLoader.m().r()) {
			return;
		}
		ImageLoader.m().q(getConfiguration());
	}
}
