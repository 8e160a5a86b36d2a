// Stand-in for the Bukkit API (stubs/, see README): the server's part: its worlds, online
// players, console, plugin manager, and the plugin with the commands of its plugin.yml.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	// Each command's name and aliases, to its name.
	private final Map<String, String> commands = new HashMap<String, String>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server(String... worldNames) {
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
	}

	/**
	 * Reads plugin.yml from the classpath, creates its main class with pluginsFolder/<name> as its
	 * data folder, takes its commands and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(
				Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), command.getKey());
			if (command.getValue() != null && command.getValue().get("aliases") != null) {
				for (String alias : (List<String>) command.getValue().get("aliases")) {
					commands.put(alias, command.getKey());
				}
			}
		}
		plugin.onEnable();
		return plugin;
	}

	/** Runs a command line, given without its '/', as the sender typed it. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String name = commands.get(words[0].toLowerCase());
		if (name == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return plugin.onCommand(sender, new Command(name), words[0],
				Arrays.copyOfRange(words, 1, words.length));
	}

	public World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		return worlds.get(name);
	}

	public Inventory createInventory(Object holder, int size, String title) {
		if (size <= 0 || size % 9 != 0) {
			throw new IllegalArgumentException("Chests must have a size that is a positive multiple of 9!");
		}
		return new Inventory(size, title);
	}

	public void addPlayer(Player player) {
		players.put(player.getName(), player);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
