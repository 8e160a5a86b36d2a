/*
 * Runs as the plugin's main class. On enable it prepares settings through the shared Config
 * instance, registers the Teleporter, builds a Menu and registers itself for events. The /sethub,
 * /hub and /simplehub commands read and write keys under hub.* in that config and save after each
 * change, and most menu edits rebuild the menu field from the saved config. The event handlers
 * find the hub world by the name stored at hub.position.world and apply their rules only there: no
 * damage or hunger, no drops on death, and a return to the hub for players who fall below it. A
 * right click with the configured hider item toggles whether other players are visible, tracked
 * per player name in memory.
 */
package me.Lanbevik.simplehub;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and its own event listener, so onEnable registers this same
 * instance for the handlers below to receive events.
 */
public class SimpleHub extends JavaPlugin implements Listener {
    
	//	Classes
	Config settings = Config.getInstance();
	/**
	 * Shared instance whose giveItems is called after each inventory reset in this class.
	 */
	ItemsGiver ig = ItemsGiver.getInstance();
	/**
	 * Shared instance; onEnable calls register on it once, passing this plugin.
	 */
	Teleporter tp = Teleporter.getInstance();
	/**
	 * Assigned in onEnable and replaced with a new Menu after each command that edits the menu
	 * name, size, or an item's ID, amount, slot, name or existence, so menu.show uses the settings
	 * saved by those commands.
	 */
	private Menu menu;

	//	Names of players who have the other players hidden
	ArrayList<String> hidingPlayers = new ArrayList<String>();
	
	/**
	 * Order matters here. settings.setup runs before any step reads or writes the config, and
	 * events are registered last, so handlers only run once menu has been assigned.
	 */
	public void onEnable() {
		Server server = Bukkit.getServer();
		ConsoleCommandSender console = server.getConsoleSender();
		
		console.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Enabling " + ChatColor.AQUA + "" + ChatColor.BOLD + "Simple Hub" + ChatColor.BOLD + ChatColor.GREEN + "!");
		//	Setup Config
		settings.setup(this);
		//	Register Teleporter
		tp.register(this);
		//	Register Custom Menu
		try {
			// If building the Menu throws NullPointerException, the catch writes one item with id
			// test (ID, Amount and Slot all 1, name Test) under hub.Menu.Items, saves, and builds
			// again. A second failure is not caught and propagates out of onEnable.
			menu = new Menu(this);
		} catch (NullPointerException e) {
			settings.getConfig().set("hub.Menu.Items.test.ID", 1);
			settings.getConfig().set("hub.Menu.Items.test.Amount", 1);
			settings.getConfig().set("hub.Menu.Items.test.Slot", 1);
			settings.getConfig().set("hub.Menu.Items.test.Name", "Test");
			settings.saveConfig();
			menu = new Menu(this);
		}
		//	Register Events
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		console.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Succefully Enabled " + ChatColor.BOLD + ChatColor.AQUA + "Simple Hub" +  ChatColor.BOLD + ChatColor.GREEN + "!");
		console.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Current Version: " + ChatColor.BOLD + ChatColor.AQUA + "1.1");
	}
	
	/**
	 * Dispatches on cmd.getName(), not the typed label, so aliases reach the same branch. Every
	 * path returns true, including the final Unknown Command reply, so Bukkit never prints the
	 * usage text itself. Non-players are refused first because each branch casts the sender to
	 * Player.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can do this!");
			return true;
		}
		
		Player p = (Player) sender;
		
		// Stores the player's world name, x, y, z and yaw under hub.position. Pitch is not stored,
		// so /hub restores the facing direction only, with pitch left at the Location default of
		// 0.
		if (cmd.getName().equalsIgnoreCase("sethub")) {
			if (p.hasPermission("simplehub.sethub")) {
				
				settings.getConfig().set("hub.position.world", p.getLocation().getWorld().getName());
				settings.getConfig().set("hub.position.x", p.getLocation().getX());
				settings.getConfig().set("hub.position.y", p.getLocation().getY());
				settings.getConfig().set("hub.position.z", p.getLocation().getZ());
				settings.getConfig().set("hub.position.yaw", p.getLocation().getYaw());
				settings.saveConfig();
				
				p.sendMessage(ChatColor.GREEN + "Hub set!");
			} else {
				p.sendMessage(ChatColor.RED + "You are not allowed to do this!");
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("hub")) {
			// The world is resolved first, so a missing or unloaded hub ends the command before
			// the welcome message default can be written.
			if (p.hasPermission("simplehub.hub")) {
				
				World w = null;
				String m;
				try {
					// When hub.position.world is unset, getString gives null. The catch treats the
					// IllegalArgumentException from getWorld, or a hub world that is not loaded, as
					// meaning no hub has been set.
					w = Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
					if (w == null)
						throw new IllegalArgumentException();
				} catch (IllegalArgumentException e) {
					p.sendMessage(ChatColor.RED + "There isn`t any hub!");
					return true;
				}
				
				// When hub.welcome-message is absent, getString returns null and replaceAll throws
				// NullPointerException. The catch then writes and saves the default text and reads
				// it back. Swapping & for § turns codes such as &a into the colour codes the
				// client renders.
				try {
					m = settings.getConfig().getString("hub.welcome-message");
					m = m.replaceAll("&", "§");
				} catch (NullPointerException e) {
					settings.getConfig().set("hub.welcome-message", "&aWelcome to the hub!");
					settings.saveConfig();
					m = settings.getConfig().getString("hub.welcome-message");
					m = m.replaceAll("&", "§");
				}
				
				double x = settings.getConfig().getDouble("hub.position.x");
				double y = settings.getConfig().getDouble("hub.position.y");
				double z = settings.getConfig().getDouble("hub.position.z");
				// getDouble reads the saved yaw back, and Location needs it as a float.
				float yaw = (float) settings.getConfig().getDouble("hub.position.yaw");
				
				Location l = new Location(w, x, y, z);
				l.setYaw(yaw);
				
				p.teleport(l);
				p.sendMessage(m);
			} else {
				p.sendMessage(ChatColor.RED + "You are not allowed to do this!");
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("simplehub")) {
			
			// With no subcommand, only a hint is sent.
			if (args.length == 0) {
				p.sendMessage(ChatColor.DARK_RED + "/sh help");
				return true;
			}
			
			// The help and info lines are always shown. Each admin line appears only when the
			// player holds the permission node that the matching subcommand checks.
			if (args[0].equalsIgnoreCase("help")) {
				p.sendMessage("");
				p.sendMessage(ChatColor.DARK_GREEN + "*************** " + ChatColor.GREEN + ChatColor.ITALIC + "Help " + ChatColor.DARK_GREEN + "***************");
				p.sendMessage(ChatColor.GREEN + "/sh help: "  + ChatColor.GOLD + "Shows you this page!");
                p.sendMessage(ChatColor.GREEN + "/sh info: "   + ChatColor.GOLD + "Some information about the plugin");
                if (p.hasPermission("simplehub.item")) {
                	p.sendMessage(ChatColor.LIGHT_PURPLE + "/sh item <Slot/ID> <Menu/Hidder> <value>: " + ChatColor.GOLD + "Edit the Inventory Items");
                }
                if (p.hasPermission("simplehub.setmessage")) {
                	p.sendMessage(ChatColor.LIGHT_PURPLE + "/sh setmessage <message>: " + ChatColor.GOLD + "Edit the hub message!");
                }
                if (p.hasPermission("simplehub.menu")) {
                	p.sendMessage(ChatColor.LIGHT_PURPLE + "/sh menu: " + ChatColor.GOLD + "Main command for edit the menu!");
                }
                if (p.hasPermission("simplehub.menu.name")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu name: " + ChatColor.GRAY + "Set the menu name!");
                }
                if (p.hasPermission("simplehub.menu.slots")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu slots: " + ChatColor.GRAY + "Set the menu slots!");
                }
                if (p.hasPermission("simplehub.menu.setitem")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setitem <id> <ItemID> <Amount> <Slot> <Name>:");
                	p.sendMessage(ChatColor.GRAY + "Generates a new item!");
                }
                if (p.hasPermission("simplehub.menu.setitemid")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setitemid <id> <newItemID>: " + ChatColor.GRAY + "Change the ID of an item!");
                }
                if (p.hasPermission("simplehub.menu.setslot")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setslot <id> <newSlot>: " + ChatColor.GRAY + "Change the Slot of an item!");
                }
                if (p.hasPermission("simplehub.menu.setname")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setname <id> <newName>: " + ChatColor.GRAY + "Change the Name of an item!");
                }
                if (p.hasPermission("simplehub.menu.delitem")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu delitem <id>: " + ChatColor.GRAY + "Deletes an item!");
                }
                if (p.hasPermission("simplehub.menu.setteleport")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setteleport <id>: " + ChatColor.GRAY + "Sets the teleport Location! " + ChatColor.RED + "(to current location)");
                }
                if (p.hasPermission("simplehub.menu.setmessage")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu setmessage <id> <message>: " + ChatColor.GRAY + "Sets a teleport message!");
                }
                if (p.hasPermission("simplehub.menu.delteleport")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu delteleport <id>: " + ChatColor.GRAY + "Deletes a teleport Location!");
                }
                if (p.hasPermission("simplehub.menu.delmessage")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu delmessage <id>: " + ChatColor.GRAY + "Deletes a teleport message!");
                }
                if (p.hasPermission("simplehub.menu.list")) {
                	p.sendMessage(ChatColor.AQUA + "/sh menu list: " + ChatColor.GRAY + "Shows you all the ids!");
                }
				
				return true;
			} else
			if (args[0].equalsIgnoreCase("info")) {
				p.sendMessage("");
				p.sendMessage(ChatColor.DARK_GREEN + "*************** " + ChatColor.GREEN + ChatColor.ITALIC + "Info " + ChatColor.DARK_GREEN + "***************");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Name: " + ChatColor.GREEN +  ChatColor.ITALIC + "Simple Hub");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Version:" + ChatColor.GREEN + ChatColor.ITALIC + " 1.0");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Author:" + ChatColor.GREEN + ChatColor.ITALIC + " Example Author");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Page:" + ChatColor.GREEN + ChatColor.ITALIC + " http://dev.bukkit.org/bukkit-plugins/shub/");
				p.sendMessage(ChatColor.AQUA + "Official Server:" + ChatColor.GREEN + ChatColor.ITALIC + " play.server.example" + ChatColor.RED + " <-- Under Construction!");
				return true;
			} else
				if (args[0].equalsIgnoreCase("setmessage")) {
					if (!p.hasPermission("simplehub.setmessage")) {
						p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
						return true;
					}
					if (args.length == 1) {
						p.sendMessage(ChatColor.RED + "Please specify a message!");
						return true;
					}
					int n = 1;
					String name = "";
					for (String arg : args) {
						if (n > 1) {
							name = name + arg + " ";
						}
						n++;
					}
					name = name.substring(0, name.length() - 1);
					settings.getConfig().set("hub.welcome-message", name);
					settings.saveConfig();
					name = name.replaceAll("&", "§");
					p.sendMessage(ChatColor.GREEN + "Succefully set the welcome message to " + name);
					return true;
				} else
					if (args[0].equalsIgnoreCase("item")) {
						if (!p.hasPermission("simplehub.item")) {
							p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
							return true;
						}
						if (args.length == 1) {
							p.sendMessage(ChatColor.RED + "Please specify ID/Slot");
							return true;
						}
						if(!args[1].equals("ID") && !args[1].equals("Slot")) {
							p.sendMessage(ChatColor.RED + "Please specify ID/Slot");
							return true;
						}
						if (args.length == 2) {
							p.sendMessage(ChatColor.RED + "Please specify Menu/Hidder");
							return true;
						}
						if(!args[2].equals("Menu") && !args[2].equals("Hidder")) {
							p.sendMessage(ChatColor.RED + "Please specify Menu/Hidder");
							return true;
						}
						if (args.length == 3) {
							p.sendMessage(ChatColor.RED + "Please specify a value!");
							return true;
						}
						
						// Parsing only validates; the original string is what gets stored.
						// NumberFormatException is a subclass of IllegalArgumentException, so this
						// catch handles it. onPlayerInteract later parses the ID strings back with
						// Integer.parseInt.
						try {
							Integer.parseInt(args[3]);
						} catch (IllegalArgumentException i) {
							p.sendMessage(ChatColor.RED + "<value> must be a number!");
							return true;
						}
						
						settings.getConfig().set("hub.Inventory." + args[2] + "." + args[1], args[3]);
						settings.saveConfig();
						// Only the sender's inventory is cleared and refilled through
						// ig.giveItems, so the change shows for them at once. Other players keep
						// their current items until their own next reset.
						p.getInventory().clear();
						ig.giveItems(p);
						p.sendMessage(ChatColor.GREEN + "Succefully changed the " + args[1].toLowerCase() + " of " + args[2] + " to " + args[3] + "!");
						return true;
					} else
						if (args[0].equalsIgnoreCase("menu")) {
							if (args.length == 1) {
								if (!p.hasPermission("simplehub.menu")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								p.sendMessage("");
								p.sendMessage(ChatColor.DARK_GREEN + "*************** " + ChatColor.GREEN + ChatColor.ITALIC + "Menu " + ChatColor.DARK_GREEN + "***************");
								
								if (p.hasPermission("simplehub.menu")) {
				                	p.sendMessage(ChatColor.LIGHT_PURPLE + "/sh menu: " + ChatColor.GOLD + "Main command for edit the menu!");
				                }
				                if (p.hasPermission("simplehub.menu.name")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu name: " + ChatColor.GRAY + "Set the menu name!");
				                }
				                if (p.hasPermission("simplehub.menu.slots")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu slots: " + ChatColor.GRAY + "Set the menu slots!");
				                }
				                if (p.hasPermission("simplehub.menu.setitem")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setitem <id> <ItemID> <Amount> <Slot> <Name>:");
				                	p.sendMessage(ChatColor.GRAY + "Generates a new item!");
				                }
				                if (p.hasPermission("simplehub.menu.setitemid")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setitemid <id> <newItemID>: " + ChatColor.GRAY + "Change the ID of an item!");
				                }
				                if (p.hasPermission("simplehub.menu.setslot")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setslot <id> <newSlot>: " + ChatColor.GRAY + "Change the Slot of an item!");
				                }
				                if (p.hasPermission("simplehub.menu.setname")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setname <id> <newName>: " + ChatColor.GRAY + "Change the Name of an item!");
				                }
				                if (p.hasPermission("simplehub.menu.delitem")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu delitem <id>: " + ChatColor.GRAY + "Deletes an item!");
				                }
				                if (p.hasPermission("simplehub.menu.setteleport")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setteleport <id>: " + ChatColor.GRAY + "Sets the teleport Location! " + ChatColor.RED + "(to current location)");
				                }
				                if (p.hasPermission("simplehub.menu.setmessage")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu setmessage <id> <message>: " + ChatColor.GRAY + "Sets a teleport message!");
				                }
				                if (p.hasPermission("simplehub.menu.delteleport")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu delteleport <id>: " + ChatColor.GRAY + "Deletes a teleport Location!");
				                }
				                if (p.hasPermission("simplehub.menu.delmessage")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu delmessage <id>: " + ChatColor.GRAY + "Deletes a teleport message!");
				                }
				                if (p.hasPermission("simplehub.menu.list")) {
				                	p.sendMessage(ChatColor.AQUA + "/sh menu list: " + ChatColor.GRAY + "Shows you all the ids!");
				                }
								
								return true;
							} else if (args[1].equalsIgnoreCase("name")) {
								if (!p.hasPermission("simplehub.menu.name")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length < 3) {
									p.sendMessage(ChatColor.RED + "Please Specify a name!");
									return true;
								}
								
								String name = "";
								
								// The name starts at args[2], after "menu name".
								int n = 1;
								for (String arg : args) {
									if (n > 2) {
										name = name + arg + " ";
									}
									n++;
								}
								name = name.substring(0, name.length() - 1);
								
								settings.getConfig().set("hub.Menu.Name", name);
								settings.saveConfig();
								menu = new Menu(this);
								
								return true;
							} else if (args[1].equalsIgnoreCase("slots")) {
								if (!p.hasPermission("simplehub.menu.slots")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length < 3) {
									p.sendMessage(ChatColor.RED + "Please specify a number!");
									return true;
								}
								
								if (args.length > 3) {
									p.sendMessage(ChatColor.RED + "Too many arguments!");
									return true;
								}
								
								try {
									Integer.parseInt(args[2]);
								} catch (IllegalArgumentException e) {
									p.sendMessage(ChatColor.DARK_GREEN + args[2] + ChatColor.RED + " isn`t a number!");
									return true;
								}
								
								settings.getConfig().set("hub.Menu.size", Integer.parseInt(args[2]));
								settings.saveConfig();
								menu = new Menu(this);
								
								return true;
							} else if (args[1].equalsIgnoreCase("setitem")) {
								if (!p.hasPermission("simplehub.menu.setitem")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (args.length == 3) {
									p.sendMessage(ChatColor.RED + "Please specifiy an ItemID!");
									return true;
								}
								
								try {
									Integer.parseInt(args[3]);
								} catch (IllegalArgumentException i) {
									p.sendMessage(ChatColor.RED + "ItemID must be a number!");
									return true;
								}
								
								if (args.length == 4) {
									p.sendMessage(ChatColor.RED + "Please specifiy an Amount!");
									return true;
								}
								
								try {
									Integer.parseInt(args[4]);
								} catch (IllegalArgumentException i) {
									p.sendMessage(ChatColor.RED + "Amount must be a number!");
									return true;
								}
								
								if (args.length == 5) {
									p.sendMessage(ChatColor.RED + "Please specify a Slot!");
									return true;
								}
								
								try {
									Integer.parseInt(args[5]);
								} catch (IllegalArgumentException i) {
									p.sendMessage(ChatColor.RED + "Slot must be a number!");
									return true;
								}
								
								if (args.length == 6) {
									p.sendMessage(ChatColor.RED + "Please specify a Name!");
									return true;
								}
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".ID", args[3]);
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Amount", args[4]);
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Slot", args[5]);
								settings.saveConfig();
								
								// The name is everything from args[6] on. /sh menu setitem spawn 2
								// 1 4 Go Home gives args [menu, setitem, spawn, 2, 1, 4, Go,
								// Home], and n > 6 keeps Go and Home, producing "Go Home".
								int n = 1;
								String name = "";
								
								for (String arg : args) {
									if (n > 6) {
										name = name + arg + " ";
									}
									n++;
								}
								
								name = name.substring(0, name.length() - 1);
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Name", name);
								settings.saveConfig();
								
								// Rebuilt only after both saves, so the new entry appears with its
								// name.
								menu = new Menu(this);
								
								p.sendMessage(ChatColor.GREEN + "Succefully added " + ChatColor.AQUA + args[2] + ChatColor.GREEN + " to the Menu!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("setitemid")) {
								if (!p.hasPermission("simplehub.menu.setitemid")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								if (args.length == 3) {
									p.sendMessage(ChatColor.RED + "Please specify an ItemID!");
									return true;
								}
								
								try {
									Integer.parseInt(args[3]);
								} catch (IllegalArgumentException i) {
									p.sendMessage(ChatColor.RED + "ItemID must be a number!");
									return true;
								}
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".ID", args[3]);
								settings.saveConfig();
								menu = new Menu(this);
								
								p.sendMessage(ChatColor.GREEN + "Succefully set ItemID of " + ChatColor.AQUA + args[2] + ChatColor.GREEN + " to " + ChatColor.AQUA + args[3] + ChatColor.GREEN + "!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("setslot")) {
								if (!p.hasPermission("simplehub.menu.setslot")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (args.length == 3) {
									p.sendMessage(ChatColor.RED + "Please specify a Slot!");
									return true;
								}
								
								try {
									Integer.parseInt(args[3]);
								} catch (IllegalArgumentException i) {
									p.sendMessage(ChatColor.RED + "Slot must be a number!");
									return true;
								}
								
								// getKeys(false) returns only the direct children of
								// hub.Menu.Items, which are the item ids. Nested keys such as Slot
								// or Name are never matched.
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Slot", args[3]);
								settings.saveConfig();
								menu = new Menu(this);
								
								p.sendMessage(ChatColor.GREEN + "Succefully set Slot of " + ChatColor.AQUA + args[2] + ChatColor.GREEN + " to " + ChatColor.AQUA + args[3] + ChatColor.GREEN + "!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("setname")) {
								if (!p.hasPermission("simplehub.menu.setname")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (args.length == 3) {
									p.sendMessage(ChatColor.RED + "Please specify a Name!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								// Joins args from index 3 on, after menu setname <id>. For
								// example, /sh menu setname spawn Go Home yields "Go Home".
								int n = 1;
								String name = "";
								for (String arg : args) {
									if (n > 3) {
										name = name + arg + " ";
									}
									n++;
								}
								name = name.substring(0, name.length() - 1);
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Name", name);
								settings.saveConfig();
								menu = new Menu(this);
								
								p.sendMessage(ChatColor.GREEN + "Succefully set Name of " + ChatColor.AQUA + args[2] + ChatColor.GREEN + " to " + ChatColor.AQUA + name + ChatColor.GREEN + "!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("delitem")) {
								if (!p.hasPermission("simplehub.menu.delitem")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length < 3) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								// Setting the item's own path to null removes its whole
								// subsection, including any Teleport and Message entries.
								settings.getConfig().set("hub.Menu.Items." + args[2], null);
								settings.saveConfig();
								menu = new Menu(this);
								
								p.sendMessage(ChatColor.GREEN + "Succefully deleted " + ChatColor.AQUA + args[2]);
								
								return true;
							} else if (args[1].equalsIgnoreCase("list")) {
								if (!p.hasPermission("simplehub.menu.list")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								// Set.toString gives the form [a, b], and the substring strips the
								// brackets. Ids test and spawn therefore print as test, spawn.
								String w = settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).toString();
								w = w.substring(1, w.length() - 1);
								p.sendMessage(ChatColor.GREEN + "Current Menu Item ids: " + ChatColor.AQUA + w);
								
								return true;
							} else if (args[1].equalsIgnoreCase("setteleport")) {
								if (!p.hasPermission("simplehub.menu.setteleport")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								
								if (args.length < 3) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport.world", p.getLocation().getWorld().getName());
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport.x", p.getLocation().getX());
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport.y", p.getLocation().getY());
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport.z", p.getLocation().getZ());
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport.yaw", p.getLocation().getYaw());
								settings.saveConfig();
								
								p.sendMessage(ChatColor.GREEN + "Succefully set a Teleport Location for " + ChatColor.AQUA + args[2] + ChatColor.GREEN + "!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("setmessage")) {
								if (!p.hasPermission("simplehub.menu.setmessage")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (args.length == 3) {
									p.sendMessage(ChatColor.RED + "Please specify a message!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								String m = "";			
								int n = 1;
								for (String arg : args) {
									if (n > 3) {
										m = m + arg + " ";
									}n++;
								}
								// Unlike the hub welcome message, this text is saved with &
								// already replaced by §. Converting before trimming changes
								// nothing, because only the final space is dropped.
								m = m.replaceAll("&", "§");
								m = m.substring(0, m.length() - 1);
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Message", m);
								settings.saveConfig();
								
								p.sendMessage(ChatColor.GREEN + "Succefully set the Teleport Message of "  + ChatColor.AQUA + args[2] + ChatColor.GREEN + " to " +  ChatColor.AQUA + m);
								
								return true;
							} else if (args[1].equalsIgnoreCase("delteleport")) {
								if (!p.hasPermission("simplehub.menu.delteleport")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length < 3) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								// Removes the whole Teleport subsection written by setteleport.
								// The item and its Message stay.
								settings.getConfig().set("hub.Menu.Items." + args[2] + ".Teleport", null);
								settings.saveConfig();
								
								p.sendMessage(ChatColor.GREEN + "Succefully deleted the Teleport Location of " + ChatColor.AQUA + args[2] + ChatColor.GREEN + "!");
								
								return true;
							} else if (args[1].equalsIgnoreCase("delmessage")) {
								if (!p.hasPermission("simplehub.menu.delmessage")) {
									p.sendMessage(ChatColor.RED + "You`re not allowed to do this!");
									return true;
								}
								
								if (args.length == 2) {
									p.sendMessage(ChatColor.RED + "Please specify an id!");
									return true;
								}
								
								if (!settings.getConfig().getConfigurationSection("hub.Menu.Items").getKeys(false).contains(args[2])) {
									p.sendMessage(ChatColor.RED + "There isn`t an item with that id!");
									p.sendMessage(ChatColor.RED + "Try with " + ChatColor.DARK_RED + "/sh menu list");
									return true;
								}
								
								// Removes only the Message key; the item and its Teleport data
								// stay.
								settings.getConfig().set("hub.Menu.Items." + args[2]+ ".Message", null);
								settings.saveConfig();
								
								p.sendMessage(ChatColor.GREEN + "Succefully deleted the Teleport Message of " + ChatColor.AQUA + args[2] + ChatColor.GREEN + "!");
								
								return true;
							}
						}
		}
		// Reached when the command name matches none of the three, or when a /sh or /sh menu
		// subcommand is not recognised.
		p.sendMessage(ChatColor.RED + "Unknown Command!");
		return true;
    }
	
	//	Handle Events
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Returns players who fall below block Y 1 in the hub world. The try only guards a lookup
		// that throws IllegalArgumentException. If the name is set but that world is not loaded,
		// getWorld gives null and the equals check below returns. This runs on every move event
		// and reads the config each time.
		try {
			Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		} catch(IllegalArgumentException ee) {
			return;
		}
		if (!e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		// getBlockY floors the coordinate, so Y 0.5 gives 0 and triggers the reset, while Y 1.0
		// gives 1 and does not.
		if (e.getPlayer().getLocation().getBlockY() < 1) {
			
			World w = Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
			double x = settings.getConfig().getDouble("hub.position.x");
			double y = settings.getConfig().getDouble("hub.position.y");
			double z = settings.getConfig().getDouble("hub.position.z");
			
			// Built from x, y and z only, so yaw is 0 here rather than the saved hub yaw.
			// Inventory and equipment are cleared and refilled before the teleport.
			Location l = new Location(w, x, y, z);
			
			e.getPlayer().getInventory().clear();
			e.getPlayer().getEquipment().clear();
			
			ig.giveItems(e.getPlayer());
			e.getPlayer().teleport(l);
		}
	}
	
	/**
	 * Runs only when the player's location at this event is in the hub world. It moves the respawn
	 * point to the hub coordinates (yaw left at 0) and then calls ig.giveItems, without clearing
	 * the inventory first.
	 */
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		try {
			Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		} catch(IllegalArgumentException ee) {
			return;
		}
		if (!e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		
		World w = Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		double x = settings.getConfig().getDouble("hub.position.x");
		double y = settings.getConfig().getDouble("hub.position.y");
		double z = settings.getConfig().getDouble("hub.position.z");

		Location l = new Location(w, x, y, z);
		
		e.setRespawnLocation(l);
		ig.giveItems(e.getPlayer());
	}
	
	/**
	 * Deaths in the hub world drop no items and no experience. The world check uses the dead
	 * entity's own location.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		try {
			Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		} catch(IllegalArgumentException ee) {
			return;
		}
		if (!e.getEntity().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		
		
		e.getDrops().clear();
		e.setDroppedExp(0);
	}
	
	/**
	 * Left clicks are ignored. If either configured item ID is missing or not a number,
	 * Integer.parseInt throws NumberFormatException (parseInt(null) included). Both IDs and both
	 * slots are then reset to the default strings and saved, even if one of them was valid. After
	 * that, each ID is compared with the held item's material.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			return;
		}
		
		try {
			Integer.parseInt(settings.getConfig().getString("hub.Inventory.Hidder.ID"));
			Integer.parseInt(settings.getConfig().getString("hub.Inventory.Menu.ID"));
		} catch (NumberFormatException ee) {
			settings.getConfig().set("hub.Inventory.Menu.ID", "345");
			settings.getConfig().set("hub.Inventory.Hidder.ID", "347");
			settings.getConfig().set("hub.Inventory.Menu.Slot", "3");
			settings.getConfig().set("hub.Inventory.Hidder.Slot", "4");
			
			settings.saveConfig();
		}
		try {
			// With an empty hand getItem returns null, and the NullPointerException ends the
			// handler. After a hide, control falls through to the menu check; after a show, the
			// method returns.
			if (e.getItem().getType().equals(Material.getMaterial(Integer.parseInt(settings.getConfig().getString("hub.Inventory.Hidder.ID"))))) {
				// Toggles hiding. A name in hidingPlayers means players are currently hidden, so
				// this click shows them again.
				if (hidingPlayers.contains(e.getPlayer().getName())) {
					// hidingPlayers holds names, not Player objects, and lives only in memory, so
					// it is empty after each enable.
					hidingPlayers.remove(e.getPlayer().getName());
					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
						if (p != e.getPlayer()) {
							e.getPlayer().showPlayer(p);
						}
					}
					e.getPlayer().sendMessage(ChatColor.GREEN + "Showing Players!");
					return;
				}
				hidingPlayers.add(e.getPlayer().getName());
				// hidePlayer is applied only to players online at the time of this click, and the
				// clicker is skipped.
				for (Player p : Bukkit.getServer().getOnlinePlayers()) {
					if (p != e.getPlayer()) {
						e.getPlayer().hidePlayer(p);
					}
				}
				
				e.getPlayer().sendMessage(ChatColor.GREEN + "Hiding players!");
			}
		} catch (NullPointerException ee) {
			return;
		}
		
		// Opens the current menu when the held item's material matches hub.Inventory.Menu.ID.
		if (e.getItem().getType().equals(Material.getMaterial(Integer.parseInt(settings.getConfig().getString("hub.Inventory.Menu.ID"))))) {
			menu.show(e.getPlayer());
		}
		
		if (e.getItem().getType().equals(Material.AIR)) {
			return;
		}
	}
	
	/**
	 * Cancels all damage to players in the hub world. The world test runs before the Player check,
	 * so it is evaluated for every damaged entity, players or not.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
		try {
			Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		} catch(IllegalArgumentException ee) {
			return;
		}
		if (!e.getEntity().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}

		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		
		e.setCancelled(true);
	}
	
	/**
	 * Leaving the hub world clears inventory and equipment; arriving in it clears them and calls
	 * ig.giveItems. The two checks are independent: getFrom gives the previous world and
	 * getPlayer().getWorld() the new one.
	 */
	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent e) {
		
		try {
			Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world"));
		} catch(IllegalArgumentException ee) {
			return;
		}
		
		if (e.getFrom().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			e.getPlayer().getInventory().clear();
			e.getPlayer().getEquipment().clear();
		}
		if (e.getPlayer().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			e.getPlayer().getInventory().clear();
			e.getPlayer().getEquipment().clear();
			ig.giveItems(e.getPlayer());
		}
	}
	
	/**
	 * Players who join inside the hub world have their inventory and equipment cleared, food set
	 * to 20 and health to 20.0, then ig.giveItems is called.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		
		try {
			// The comparison's result is unused. Only a thrown IllegalArgumentException matters,
			// and it ends the handler; the drop, pickup and food handlers repeat the same pattern.
			e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")));
		} catch(IllegalArgumentException ee) {
			return;
		}
		
		if (e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			e.getPlayer().getInventory().clear();
			e.getPlayer().getEquipment().clear();
			
			e.getPlayer().setFoodLevel(20);
			e.getPlayer().setHealth(20.0);
			
			ig.giveItems(e.getPlayer());
		}
	}
	
	/**
	 * Without simplehub.dropitem the drop is cancelled, then the inventory is cleared and refilled
	 * through ig.giveItems. This also resets any other items the player was carrying.
	 */
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		
		try {
			e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")));
		} catch(IllegalArgumentException ee) {
			return;
		}
		
		if (!e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		
		if (!e.getPlayer().hasPermission("simplehub.dropitem")) {
			e.setCancelled(true);
			e.getPlayer().getInventory().clear();
			ig.giveItems(e.getPlayer());
		}
	}
	
	/**
	 * Without simplehub.pickupitem the pickup is cancelled; the inventory is left untouched.
	 */
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent e) {
		
		try {
			e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")));
		} catch(IllegalArgumentException ee) {
			return;
		}
		
		if (!e.getPlayer().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		
		if (!e.getPlayer().hasPermission("simplehub.pickupitem")) {
			e.setCancelled(true);
		}
	}
	
	/**
	 * Non-player entities are filtered out first. Every hunger change of a player in the hub world
	 * is cancelled, whether it is a drop or a gain from eating.
	 */
	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		
		if(!(e.getEntity() instanceof Player)) {
			return;
		}
		
		try {
			e.getEntity().getLocation().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")));
		} catch(IllegalArgumentException ee) {
			return;
		}
		
		if (!e.getEntity().getWorld().equals(Bukkit.getServer().getWorld(settings.getConfig().getString("hub.position.world")))) {
			return;
		}
		
		e.setCancelled(true);
		
	}
}
