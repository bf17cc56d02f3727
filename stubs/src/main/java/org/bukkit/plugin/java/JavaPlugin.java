// Stand-in of the Bukkit API: the base of a plug-in; the server that loads it calls init first.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private String name;
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;
	
	public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands)
	{
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}
	
	public String getName() { return name; }
	public Server getServer() { return server; }
	public void onEnable() {}
	public void onDisable() {}
	
	public PluginCommand getCommand(String name)
	{
		// Bukkit also tries aliases and the name prefixed with the plug-in's; here only the
		// lowercased name among this plug-in's commands.
		return commands.get(name.toLowerCase());
	}
	
	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			File file = new File(dataFolder, "config.yml");
			InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml");
			try (Reader values = file.exists() ? new FileReader(file) : Reader.nullReader();
				Reader defaults = bundled == null ? Reader.nullReader() : new InputStreamReader(bundled))
			{
				config = new FileConfiguration(load(values), load(defaults));
			}
			catch (IOException e)
			{
				throw new IllegalStateException("Cannot load " + file, e);
			}
		}
		return config;
	}
	
	public void saveConfig()
	{
		File file = new File(dataFolder, "config.yml");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file))
		{
			new Yaml().dump(getConfig().toMap(), writer);
		}
		catch (IOException e)
		{
			// Bukkit logs this failure at severe level through the plug-in's logger instead of
			// messaging the console.
			server.getConsoleSender().sendMessage("Could not save config to " + file + ": " + e);
		}
	}
	
	private static Map<String, Object> load(Reader reader)
	{
		Map<String, Object> map = new Yaml().load(reader);
		return map == null ? new LinkedHashMap<>() : map;
	}
}
