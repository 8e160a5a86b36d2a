// Stand-in for the server (stubs/, see README): a console host that makes the worlds "world" and
// "world_nether", loads the plugin from plugin.yml and turns typed lines into commands and events.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;

public class ConsoleHost {
	private final Server server = new Server("world", "world_nether");

	public ConsoleHost(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.setServer(server);
		server.loadPlugin(pluginsFolder);
	}

	public static void main(String[] args) throws Exception {
		ConsoleHost host = new ConsoleHost(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				host.line(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Can't do '" + line + "': " + e);
			}
		}
	}

	public Server getServer() {
		return server;
	}

	/** One typed line; the README lists them. */
	public void line(String line) {
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(words[1], new Location(server.getWorld("world"), 0, 64, 0),
					words.length > 2 && words[2].equals("op"));
			server.addPlayer(player);
			player.print("joined world");
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (server.getPlayer(words[0]) == null || words.length < 2) {
			if (!line.isEmpty()) {
				System.out.println("No such line or player: " + line);
			}
		} else {
			act(server.getPlayer(words[0]), words, line);
		}
	}

	private void act(Player player, String[] words, String line) {
		if (words[1].startsWith("/")) {
			server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
		} else if (words[1].equals("perm") && words.length > 2) {
			player.addPermission(words[2]);
		} else if (words[1].equals("where")) {
			player.print("is in " + player.getLocation());
		} else if (words[1].equals("inv")) {
			player.print("has " + player.getInventory());
		} else {
			System.out.println("No such line: " + line);
		}
	}
}
