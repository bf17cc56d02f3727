// Stand-in of the Bukkit API: how a configuration treats its defaults.
package org.bukkit.configuration.file;

public class FileConfigurationOptions
{
	private boolean copyDefaults;
	
	public boolean copyDefaults()
	{
		return copyDefaults;
	}
	
	public FileConfigurationOptions copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}
}
