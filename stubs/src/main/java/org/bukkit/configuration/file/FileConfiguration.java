// Stand-in of the Bukkit API: a YAML configuration and the defaults bundled with the plug-in.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileConfiguration
{
	private final Map<String, Object> values, defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	
	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults)
	{
		this.values = values;
		this.defaults = defaults;
	}
	
	public FileConfigurationOptions options()
	{
		return options;
	}
	
	/**
	 * What is saved: the values, with the defaults they lack when copyDefaults is on.
	 */
	public Map<String, Object> toMap()
	{
		Map<String, Object> map = new LinkedHashMap<>(values);
		if (options.copyDefaults())
			defaults.forEach(map::putIfAbsent);
		return map;
	}
}
