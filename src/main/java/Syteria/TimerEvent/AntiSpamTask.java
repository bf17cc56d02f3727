/*
 * Keeps a per-player cool-down flag. antiSpam clears canASTRun and starts a chain of one-second
 * delayed tasks that counts antiSpamTimer down from 2 and sets the flag again at zero.
 * avoidAnyTroubles gives every online player without an entry an instance in the plugin's
 * name-keyed map.
 */
package Syteria.TimerEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AntiSpamTask
{
	private boolean canASTRun;
	private int antiSpamTask, antiSpamTimer;
	private Player p;
	
	public AntiSpamTask(Player p)
	{
		this.p = p;
		canASTRun = true;
		
		antiSpamTimer = 2;
	}
	
	public Player getP(){return p;}
	public boolean getCanASTRun(){return canASTRun;}
	
	public void antiSpam()
	{
		// A chain starts only when the countdown is at rest; a call during a running chain does
		// nothing. The delayed steps run at 20, 40 and 60 ticks, counting 2, 1, 0 and then
		// resetting.
		if (antiSpamTimer == 2)
		{
			runAntiSpam();
			canASTRun = false;
		}
	}
	
	public void runAntiSpam()
	{
		// Each step schedules a new delayed task, and its id replaces antiSpamTask.
		antiSpamTask = Bukkit.getScheduler().scheduleAsyncDelayedTask(Main.getInstance(), new Runnable()
		{
			@Override
			public void run()
			{
				if (antiSpamTimer == 0)
				{
					antiSpamTimer = 2;
					canASTRun = true;
					Bukkit.getScheduler().cancelTask(antiSpamTask);
				}
				else
				{
					antiSpamTimer--;
					runAntiSpam();
				}
			}
		}, 20L);
	}
	
	public static void avoidAnyTroubles()
	{
		for (Player tmp : Bukkit.getOnlinePlayers())
			if (!Main.getInstance().antiSpamList.containsKey(tmp.getName()))
				Main.getInstance().antiSpamList.put(tmp.getName(), new AntiSpamTask(tmp));
	}
}
