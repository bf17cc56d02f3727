// Stand-in server: the scheduler; a task runs on another thread after its delay, at 50 ms a tick.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandinScheduler implements BukkitScheduler
{
	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(2, task ->
	{
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger();
	
	/**
	 * The plugin argument is ignored here, whereas Bukkit ties the task to that plug-in and
	 * refuses a disabled one.
	 */
	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay)
	{
		int id = ids.incrementAndGet();
		tasks.put(id, executor.schedule(() ->
		{
			tasks.remove(id);
			task.run();
		}, delay * 50, TimeUnit.MILLISECONDS));
		return id;
	}
	
	public void cancelTask(int taskId)
	{
		Future<?> task = tasks.remove(taskId);
		if (task != null)
			task.cancel(false);
	}
	
	void shutdown()
	{
		executor.shutdownNow();
	}
}
