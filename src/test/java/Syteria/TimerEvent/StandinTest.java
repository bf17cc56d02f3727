package Syteria.TimerEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/**
 * Starts the stand-in server in a temporary folder and loads the plug-in from its plugin.yml, as the README's
 * start does, with Classement's state reset and its file in that folder.
 */
abstract class StandinTest
{
	@TempDir
	File dir;
	StandinServer server;
	
	@BeforeEach
	void boot() throws Exception
	{
		boot(true);
	}
	
	void boot(boolean placeholderApi, String... online) throws Exception
	{
		if (server != null)
			server.stop();
		server = new StandinServer(dir, placeholderApi);
		for (String name : online)
			server.type("join " + name);
		Classement.ClassementFileName = new File(dir, "ClassementFile.json").getPath();
		Classement.TimerList = new HashMap<String, Long>();
		Classement.ClassementName = new ArrayList<OfflinePlayer>();
		Classement.ClassementTime = new ArrayList<Long>();
		Classement.TEEnabled = false;
		Classement.locStart = new Location(Bukkit.getWorld("world"), 0, -10, 0);
		Classement.locEnd = new Location(Bukkit.getWorld("world"), 0, -10, 0);
		server.loadPlugin(new File("target/classes"));
	}
	
	@AfterEach
	void stop()
	{
		server.stop();
	}
	
	StandinPlayer join(String name)
	{
		server.type("join " + name);
		return (StandinPlayer) Bukkit.getOfflinePlayer(name).getPlayer();
	}
	
	StandinPlayer op(String name)
	{
		server.type("op " + name);
		return join(name);
	}
	
	/**
	 * What the player receives while the line runs.
	 */
	List<String> type(StandinPlayer p, String line)
	{
		int from = p.messages.size();
		server.type(line);
		return new ArrayList<>(p.messages.subList(from, p.messages.size()));
	}
	
	/**
	 * What the console receives while the line runs.
	 */
	List<String> console(String line)
	{
		int from = server.console.messages.size();
		server.type(line);
		return new ArrayList<>(server.console.messages.subList(from, server.console.messages.size()));
	}
	
	/**
	 * Alice, op, sets the start block at the spawn (0 64 0) and the end block at 10 64 10; TE is on.
	 */
	StandinPlayer course()
	{
		StandinPlayer alice = op("Alice");
		server.type("Alice: /te startLoc set");
		server.type("move Alice 10.5 64 10.5");
		server.type("Alice: /te endLoc set");
		server.type("te on");
		return alice;
	}
	
	String file() throws IOException
	{
		return Files.readString(new File(Classement.ClassementFileName).toPath());
	}
}
