/*
 * Builds and starts the timer plugin. On enable it refuses to start unless PlaceholderAPI is
 * present. Otherwise it publishes the static instance, creates the shared per-player anti-spam
 * map, registers four placeholder holders, the te executor and three listeners, saves the default
 * config and finally runs "te file read" from the console. Other classes reach the map through
 * getInstance, so they rely on onEnable having passed the check.
 */
package Syteria.TimerEvent;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set only after the PlaceholderAPI check passes, so it stays null when enabling fails.
	 */
	public static Main instance;
	
	public int task;
	
	public static Main getInstance() {
        return instance;
    }
	
	/**
	 * Once set, it also silences the disable message in onDisable.
	 */
	boolean error = false;
	HashMap<String, AntiSpamTask> antiSpamList;
	
	
	/**
	 * ONENABLE() METHOD
	 */
	public void onEnable() {
		
		PluginManager pm = this.getServer().getPluginManager();
		
		if (pm.getPlugin("PlaceholderAPI") == null) {
			Bukkit.getConsoleSender().sendMessage("§c[TimerEvent] : Error : Could not find plugin \"PlaceholderAPI\" : This plugin is required");
			error = true;
		}
		
		if (error)
			Bukkit.getConsoleSender().sendMessage("§c[TimerEvent] : Error : Due to errors, this plugin has not been enabled");
		else {
			instance = this;
			antiSpamList = new HashMap<String, AntiSpamTask>();
			
			new ChronoHolder().register();
			new ChronoMilliHolder().register();
			new ChronoNameHolder().register();
			new ChronoRankHolder().register();
			
			this.getCommand("te").setExecutor(new TimerCommand());
			
			pm.registerEvents(new TimerCommand(), this);
			pm.registerEvents(new PlayerEvent(), this);
			pm.registerEvents(new Scoreboard(), this);
			
			this.getConfig().options().copyDefaults(true);
			this.saveConfig();
			
	        AntiSpamTask.avoidAnyTroubles();
	        
			// Dispatched last, after the te executor is bound, so the console command reaches
			// TimerCommand.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "te file read");
			
			Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Plugin enabled");
		}
	}
	
	
	/**
	 * ONDISABLE() METHOD
	 */
	public void onDisable() {
		if (!error)
			Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Plugin disabled");
	}
	
}
