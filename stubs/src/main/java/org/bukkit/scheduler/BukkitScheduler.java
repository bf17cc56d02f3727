// Stand-in of the Bukkit API: runs tasks later, counted in ticks of 50 ms.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
	@Deprecated
	int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay);
	void cancelTask(int taskId);
}
