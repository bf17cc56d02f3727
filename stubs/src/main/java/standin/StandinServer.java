// Stand-in server: plays the Minecraft server's part for the plug-in. It starts the worlds world, world_nether and
// world_the_end in its folder, registers a plug-in named PlaceholderAPI (unless started with --no-placeholderapi),
// loads the plug-in from its plugin.yml as a server does, then runs the typed lines of standard input (README).
// Players who have joined are remembered in usercache.txt, in the server's folder.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

import me.clip.placeholderapi.PlaceholderAPI;

public class StandinServer implements Server, PluginManager
{
	public final StandinConsole console = new StandinConsole();
	private final StandinScheduler scheduler = new StandinScheduler();
	private final File folder, userCache;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	final Map<UUID, String> known = new LinkedHashMap<>();
	final Map<UUID, StandinPlayer> online = new LinkedHashMap<>();
	final Set<UUID> ops = new HashSet<>();
	
	public StandinServer(File folder, boolean placeholderApi) throws IOException
	{
		this.folder = folder;
		userCache = new File(folder, "usercache.txt");
		for (String name : new String[] {"world", "world_nether", "world_the_end"})
			worlds.put(name, new StandinWorld(name));
		if (userCache.exists())
			for (String[] entry : Files.readAllLines(userCache.toPath()).stream().map(line -> line.split(" ")).toList())
				known.put(UUID.fromString(entry[0]), entry[1]);
		Bukkit.setServer(this);
		PlaceholderAPI.unregisterAll();
		if (placeholderApi)
			enable(new JavaPlugin() {}, "PlaceholderAPI", Map.of());
	}
	
	public static void main(String[] args) throws Exception
	{
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		if (args.length == 0)
		{
			System.out.println("Usage: java -jar standin-server.jar [--no-placeholderapi] <plug-in jar or classes folder>");
			return;
		}
		StandinServer server = new StandinServer(new File("."), !Arrays.asList(args).contains("--no-placeholderapi"));
		server.loadPlugin(new File(args[args.length - 1]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
			if (!line.isBlank())
				server.type(line.trim());
		server.stop();
	}
	
	/**
	 * Reads plugin.yml from the plug-in's jar or classes folder, creates its main class and its commands, and
	 * enables it.
	 */
	@SuppressWarnings("unchecked")
	public void loadPlugin(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null)
			throw new IllegalArgumentException("No plugin.yml in " + file);
		Map<String, Object> yml;
		try (InputStream in = description.openStream())
		{
			yml = new Yaml().load(in);
		}
		Map<String, PluginCommand> own = new LinkedHashMap<>();
		for (String name : ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet())
			own.put(name.toLowerCase(), new PluginCommand(name));
		commands.putAll(own);
		enable((JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance(), (String) yml.get("name"), own);
	}
	
	private void enable(JavaPlugin plugin, String name, Map<String, PluginCommand> own)
	{
		plugin.init(this, name, new File(folder, "plugins/" + name), own);
		plugins.put(name, plugin);
		console.sendMessage("[" + name + "] Enabling " + name);
		try
		{
			// Only runtime exceptions are caught here; Bukkit's loader catches any throwable from
			// onEnable and logs it.
			plugin.onEnable();
		}
		catch (RuntimeException e)
		{
			report("Error occurred while enabling " + name, e);
		}
	}
	
	/**
	 * Disables the plug-ins, last loaded first, and ends the scheduler.
	 */
	public void stop()
	{
		console.sendMessage("Stopping the server");
		List<Plugin> loaded = new ArrayList<>(plugins.values());
		for (int i = loaded.size() - 1; i >= 0; i--)
			loaded.get(i).onDisable();
		plugins.clear();
		scheduler.shutdown();
	}
	
	private void report(String what, Throwable e)
	{
		console.sendMessage(what + ": " + e);
		e.printStackTrace();
	}
	
	/**
	 * Runs one typed line (the README lists the forms).
	 */
	public void type(String line)
	{
		String[] w = line.split(" +");
		try
		{
			switch (w[0])
			{
				case "join" -> join(w[1]);
				case "quit" -> quit(player(w[1]));
				case "op", "deop" ->
				{
					OfflinePlayer p = getOfflinePlayer(w[1]);
					boolean op = w[0].equals("op");
					if (op ? ops.add(p.getUniqueId()) : ops.remove(p.getUniqueId()))
						console.sendMessage("Made " + p.getName() + (op ? " a server operator" : " no longer a server operator"));
				}
				case "move" ->
				{
					StandinPlayer p = player(w[1]);
					Location to = p.getLocation();
					to.setX(Double.parseDouble(w[2]));
					to.setY(Double.parseDouble(w[3]));
					to.setZ(Double.parseDouble(w[4]));
					PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
					callEvent(event);
					if (!event.isCancelled())
						p.location = to;
				}
				case "fly" -> player(w[1]).flying = w[2].equalsIgnoreCase("on");
				case "wear" -> player(w[1]).chestplate = w[2].equalsIgnoreCase("none") ? null : new ItemStack(Material.valueOf(w[2].toUpperCase()));
				case "effect" ->
				{
					StandinPlayer p = player(w[1]);
					if (w[2].equalsIgnoreCase("none"))
						p.effects.clear();
					else
						p.effects.add(Objects.requireNonNull(Map.of("SPEED", PotionEffectType.SPEED, "JUMP", PotionEffectType.JUMP).get(w[2].toUpperCase()), "no effect " + w[2]));
				}
				case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("shift"));
				default ->
				{
					if (!w[0].endsWith(":"))
						dispatchCommand(console, line);
					else
					{
						StandinPlayer p = player(w[0].substring(0, w[0].length() - 1));
						String command = line.substring(w[0].length()).trim();
						if (!command.startsWith("/"))
							throw new IllegalArgumentException("a player's line is a command, typed with its /");
						PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, command);
						callEvent(event);
						if (!event.isCancelled())
							dispatchCommand(p, command);
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			console.sendMessage("Cannot run \"" + line + "\": " + e);
		}
	}
	
	private StandinPlayer player(String name)
	{
		for (StandinPlayer p : online.values())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		throw new IllegalArgumentException(name + " is not online");
	}
	
	private static UUID offlineId(String name)
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	private void join(String name)
	{
		UUID id = offlineId(name);
		if (online.containsKey(id))
			throw new IllegalArgumentException(name + " is online already");
		StandinPlayer p = new StandinPlayer(this, id, name, new Location(getWorld("world"), 0.5, 64, 0.5));
		if (!name.equals(known.put(id, name)))
		{
			StringBuilder cache = new StringBuilder();
			known.forEach((uuid, n) -> cache.append(uuid).append(' ').append(n).append('\n'));
			try
			{
				Files.writeString(userCache.toPath(), cache);
			}
			catch (IOException e)
			{
				report("Could not save " + userCache, e);
			}
		}
		online.put(id, p);
		console.sendMessage(name + " joined the game");
		callEvent(new PlayerJoinEvent(p));
	}
	
	private void quit(StandinPlayer p)
	{
		callEvent(new PlayerQuitEvent(p));
		online.remove(p.getUniqueId());
		console.sendMessage(p.getName() + " left the game");
	}
	
	/**
	 * A click at a slot of the player's open inventory; unless a listener cancels it, the player takes the item.
	 */
	private void click(StandinPlayer p, int slot, boolean shift)
	{
		InventoryView view = p.getOpenInventory();
		if (slot < 0 || slot >= view.getTopInventory().getSize())
			throw new IllegalArgumentException("no slot " + slot + " in " + view.getTitle());
		InventoryClickEvent event = new InventoryClickEvent(view, slot, shift ? ClickType.SHIFT_LEFT : ClickType.LEFT);
		callEvent(event);
		ItemStack item = view.getTopInventory().getItem(slot);
		// Here the item just leaves the slot; in Bukkit it goes to the cursor, or a shift click
		// moves it across.
		if (!event.isCancelled() && item != null && p.getOpenInventory() == view)
		{
			view.getTopInventory().setItem(slot, null);
			p.tell("takes " + item.getType() + " from slot " + slot);
		}
	}
	
	public PluginManager getPluginManager() { return this; }
	public World getWorld(String name) { return worlds.get(name); }
	public StandinConsole getConsoleSender() { return console; }
	public StandinScheduler getScheduler() { return scheduler; }
	public Collection<StandinPlayer> getOnlinePlayers() { return new ArrayList<>(online.values()); }
	public Plugin getPlugin(String name) { return plugins.get(name); }
	/**
	 * The owner is dropped and any size accepted; Bukkit keeps the holder and requires a multiple
	 * of 9 up to 54.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandinInventory(size, title); }
	
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.replaceFirst("^/", "").split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
		{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try
		{
			// Bukkit's command map answers true for any known command and throws on an exception;
			// here the executor's result is returned.
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		catch (RuntimeException e)
		{
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			report("Exception executing command '" + commandLine + "'", e);
			return false;
		}
	}
	
	public OfflinePlayer getOfflinePlayer(String name)
	{
		// In online mode Bukkit may fetch an unknown name's profile over the network; here it gets
		// the offline-mode UUID.
		for (Map.Entry<UUID, String> entry : known.entrySet())
			if (entry.getValue().equalsIgnoreCase(name))
				return getOfflinePlayer(entry.getKey());
		return new StandinOfflinePlayer(this, offlineId(name), name);
	}
	
	public OfflinePlayer getOfflinePlayer(UUID id)
	{
		return online.containsKey(id) ? online.get(id) : new StandinOfflinePlayer(this, id, known.get(id));
	}
	
	public void registerEvents(Listener listener, Plugin plugin)
	{
		// The plug-in argument is ignored and only public methods are found; Bukkit refuses a
		// disabled plug-in and also takes declared non-public handlers.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(Map.entry(listener, method));
	}
	
	/**
	 * Hands the event to every handler whose parameter type takes it; a handler's exception is reported.
	 */
	public void callEvent(Event event)
	{
		for (Map.Entry<Listener, Method> handler : handlers)
			if (handler.getValue().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getValue().invoke(handler.getKey(), event);
				}
				catch (InvocationTargetException e)
				{
					report("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName(), e.getCause());
				}
				catch (IllegalAccessException e)
				{
					report("Could not pass event " + event.getClass().getSimpleName(), e);
				}
			}
	}
}
