/*
 * Drives each SimpleHub command end to end. Every test starts a fresh host in a temporary plugins
 * folder with Alex joined as op, types command lines as a player would, and checks three things:
 * the reply Alex got last, the config.yml on disk, and the hub items or menu that result. saved()
 * reloads the file on each call, so assertions see what was written rather than what is held in
 * memory. openMenu right-clicks a compass to open the menu as it is configured at that moment.
 */
package me.Lanbevik.simplehub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleHost;

/** Each command typed into the host as a player would, through plugin.yml and dispatchCommand. */
class CommandTest {
	@TempDir
	File plugins;
	ConsoleHost host;
	Player alex;

	@BeforeEach
	void start() throws Exception {
		host = new ConsoleHost(plugins);
		host.line("join Alex op");
		alex = host.getServer().getPlayer("Alex");
	}

	/** Alex types the line; the last message Alex got, without colour codes. */
	private String alex(String line) {
		host.line("Alex " + line);
		// Only the newest message counts, so a command that sends several lines is checked by its
		// last one.
		return ChatColor.stripColor(alex.getMessages().get(alex.getMessages().size() - 1));
	}

	private YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(new File(plugins, "SimpleHub/config.yml"));
	}

	private Inventory openMenu() {
		host.getServer().getPluginManager().callEvent(
				new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, new ItemStack(Material.COMPASS, 1)));
		return alex.getOpenInventory();
	}

	@Test
	void sethubSavesWhereThePlayerStands() {
		Location there = new Location(host.getServer().getWorld("world_nether"), 5, 70, -3);
		there.setYaw(90.5f);
		alex.setLocation(there);
		assertEquals("Hub set!", alex("/sethub"));
		assertEquals("world_nether", saved().getString("hub.position.world"));
		assertEquals(-3, saved().getDouble("hub.position.z"));
		assertEquals(90.5, saved().getDouble("hub.position.yaw"));
	}

	@Test
	void hubTeleportsToTheHubWithTheWelcomeMessage() {
		alex.setLocation(new Location(host.getServer().getWorld("world_nether"), 5, 70, -3));
		alex("/sethub");
		alex.setLocation(new Location(host.getServer().getWorld("world"), 0, 64, 0));
		assertEquals("Welcome to the hub!", alex("/hub"));
		// The hub was saved from a location facing yaw 0, so the teleport is expected to restore
		// that world and those coordinates exactly, not where Alex stood at 0 64 0.
		assertEquals("world_nether 5.0 70.0 -3.0 yaw 0.0", alex.getLocation().toString());
	}

	@Test
	void setmessageChangesTheWelcomeMessage() {
		alex("/sethub");
		assertEquals("Succefully set the welcome message to Hi there", alex("/sh setmessage &bHi there"));
		alex("/hub");
		// Read raw, because alex(String) would strip the §b that &b in the command is expected to
		// become.
		assertEquals("§bHi there", alex.getMessages().get(alex.getMessages().size() - 1));
	}

	@Test
	void helpShowsTheLinesOfThePlayersPermissions() {
		assertEquals("/sh help", alex("/sh"));
		host.line("join Bea");
		host.line("Bea perm simplehub.item");
		host.line("Bea /sh help");
		String help = host.getServer().getPlayer("Bea").getMessages().toString();
		// Bea is no op and holds only simplehub.item, so help is expected to list the item line
		// and leave out the menu lines she cannot use.
		assertTrue(help.contains("/sh item <Slot/ID>") && !help.contains("/sh menu"), help);
		assertEquals("Official Server: play.server.example <-- Under Construction!", alex("/sh info"));
	}

	@Test
	void itemMovesAHubItemAndRefillsTheInventory() {
		// Slot numbers count from 1 and inventory indexes from 0, so slot 7 puts the compass at
		// index 6 and empties index 2, where the default slot 3 had it.
		assertEquals("Succefully changed the slot of Menu to 7!", alex("/sh item Slot Menu 7"));
		assertEquals("7", saved().getString("hub.Inventory.Menu.Slot"));
		assertEquals(Material.COMPASS, alex.getInventory().getItem(6).getType());
		assertNull(alex.getInventory().getItem(2));

		// A slot of 40 is not stored as given; the test expects 3, which puts the compass back at
		// index 2.
		alex("/sh item Slot Menu 40");
		assertEquals("3", saved().getString("hub.Inventory.Menu.Slot"));
		assertEquals(Material.COMPASS, alex.getInventory().getItem(2).getType());
	}

	@Test
	void menuNameAndSlotsRebuildTheMenu() {
		host.line("Alex /sh menu name Lobby");
		host.line("Alex /sh menu slots 3");
		Inventory menu = openMenu();
		// Three rows make 27 slots, indexes 0 to 26, and the saved size is 3, so the size is kept
		// as a row count.
		assertEquals("Lobby", menu.getName());
		assertNull(menu.getItem(26));
		assertEquals(3, saved().getInt("hub.Menu.size"));

		// A size no chest can have falls back to 2 rows, which the next rebuild keeps.
		host.line("Alex /sh menu slots 0");
		host.line("Alex /sh menu setslot test 2");
		assertEquals(2, saved().getInt("hub.Menu.size"));
		// After the fallback the menu has 2 rows, or 18 slots, so index 18 is out of range. Its
		// title is also the default again rather than Lobby.
		assertEquals("Simple Hub Menu!", openMenu().getName());
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> openMenu().getItem(18));
	}

	@Test
	void menuItemsAreAddedChangedListedAndDeleted() {
		// setitem takes id, amount, slot and then a name that may hold spaces: 264 is DIAMOND, the
		// amount is 2, and slot 5 lands at index 4.
		assertEquals("Succefully added shop to the Menu!", alex("/sh menu setitem shop 264 2 5 My Shop"));
		assertEquals("DIAMOND x2 'My Shop'", openMenu().getItem(4).toString());
		alex("/sh menu setitemid shop 388");
		alex("/sh menu setslot shop 6");
		assertEquals("Succefully set Name of shop to Big Shop!", alex("/sh menu setname shop Big Shop"));
		// Changing the id to 388 (EMERALD) and the slot to 6 moves the item to index 5 and keeps
		// its amount of 2.
		assertEquals("EMERALD x2 'Big Shop'", openMenu().getItem(5).toString());
		assertEquals("Current Menu Item ids: test, shop", alex("/sh menu list"));
		alex("/sh menu delitem shop");
		assertEquals("Current Menu Item ids: test", alex("/sh menu list"));
		assertNull(openMenu().getItem(5));
	}

	@Test
	void menuTeleportsAndMessagesAreSetAndDeleted() {
		alex.setLocation(new Location(host.getServer().getWorld("world_nether"), 1, 2, 3));
		alex("/sh menu setteleport test");
		alex("/sh menu setmessage test &aOff you go");
		assertEquals("world_nether", saved().getString("hub.Menu.Items.test.Teleport.world"));
		assertEquals("§aOff you go", saved().getString("hub.Menu.Items.test.Message"));
		alex("/sh menu delteleport test");
		alex("/sh menu delmessage test");
		// Deleting the teleport and the message removes their keys, leaving the four keys a menu
		// item is created with.
		assertEquals("[ID, Amount, Slot, Name]", saved().getConfigurationSection("hub.Menu.Items.test").getKeys(false).toString());
	}

	@Test
	void commandsRefuseWhatTheyCannotDo() {
		assertEquals("There isn`t any hub!", alex("/hub"));
		// The hub world is changed only in memory. An unknown world counts as no hub, like a
		// missing one, and the value is cleared again before any later command could save it.
		Config.getInstance().getConfig().set("hub.position.world", "gone");
		assertEquals("There isn`t any hub!", alex("/hub"));
		Config.getInstance().getConfig().set("hub.position.world", null);
		// Field names are matched by case, so a lowercase slot is refused before the value is
		// looked at.
		assertEquals("Please specify ID/Slot", alex("/sh item slot Menu 3"));
		assertEquals("<value> must be a number!", alex("/sh item Slot Menu x"));
		assertEquals("Please specifiy an ItemID!", alex("/sh menu setitem shop"));
		assertEquals("Slot must be a number!", alex("/sh menu setitem shop 1 1 x Shop"));
		assertEquals("x isn`t a number!", alex("/sh menu slots x"));
		assertEquals("Please specify a message!", alex("/sh setmessage"));
		assertEquals("Try with /sh menu list", alex("/sh menu setslot nope 2"));
		assertEquals("Unknown Command!", alex("/sh nope"));
		// None of the refused commands changed the file: the menu still holds only test, and the
		// size is still 2.
		assertEquals("[test]", saved().getConfigurationSection("hub.Menu.Items").getKeys(false).toString());
		assertEquals(2, saved().getInt("hub.Menu.size"));

		host.line("join Bea");
		// Bea has no permissions, so both commands are refused, each with its own wording, and no
		// hub is saved.
		host.line("Bea /sethub");
		host.line("Bea /sh menu delitem test");
		assertEquals("[§cYou are not allowed to do this!, §cYou`re not allowed to do this!]",
				host.getServer().getPlayer("Bea").getMessages().toString());
		assertNull(saved().getString("hub.position.world"));

		final List<String> console = new ArrayList<String>();
		// A sender that is not a Player is turned away before help is shown, even though it has
		// every permission.
		host.getServer().dispatchCommand(new CommandSender() {
			public void sendMessage(String message) {
				console.add(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		}, "sh help");
		assertEquals("[§cOnly players can do this!]", console.toString());
	}
}
