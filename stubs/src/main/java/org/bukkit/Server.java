// Stand-in for the Minecraft server: worlds, players, plug-ins, 20 ticks a second and the console of the README.
package org.bukkit;

import com.sk89q.worldguard.WorldGuard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;

import me.clip.placeholderapi.PlaceholderAPI;
import me.neznamy.tab.api.TabAPI;
import me.qamulex.tccr.Session;
import me.qamulex.tccr.Storage;
import me.qamulex.tccr.TCCR;
import me.qamulex.tccr.User;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import ru.bestrax.essentials.api.EssentialsApi;
import ru.bestrax.essentials.api.UserManager;

@Getter
public class Server {

    /**
     * The working folder; plug-in data goes to plugins/<name>/ in it.
     */
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final ServicesManager servicesManager = new ServicesManager();
    @Getter(AccessLevel.NONE)
    private final Map<String, World> worlds = new LinkedHashMap<>();
    /**
     * Every player that ever joined, by lower-case name, so a player keeps their state across
     * joins.
     */
    @Getter(AccessLevel.NONE)
    private final Map<String, Player> players = new LinkedHashMap<>();
    @Getter(AccessLevel.NONE)
    private final Queue<String> consoleLines = new ConcurrentLinkedQueue<>();
    private boolean running = true;

    /**
     * Becomes the server that Bukkit answers for, with the world "world" and those named in
     * -Dworlds=a,b.
     */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        // The outside plug-ins start empty with each server.
        PlayerPoints.setInstance(new PlayerPoints());
        PlaceholderAPI.unregisterAll();
        EssentialsApi.setUserManager(new UserManager());
        TCCR.setStorage(new Storage());
        WorldGuard.setInstance(new WorldGuard());
        TabAPI.setInstance(new TabAPI());
        servicesManager.register(Economy.class, new Economy());
        servicesManager.register(Chat.class, new Chat());
        servicesManager.register(Permission.class, new Permission());
        worlds.put("world", new World("world"));
        for (String name : System.getProperty("worlds", "").split(",")) {
            if (!name.isBlank()) {
                worlds.putIfAbsent(name.trim(), new World(name.trim()));
            }
        }
    }

    /**
     * java -jar server.jar <plug-in jars...>: enables the plug-ins, then ticks and reads console
     * lines until "stop" or the end of the input.
     */
    public static void main(String[] args) {
        Server server = new Server(new File("."));
        server.loadPlugins(Arrays.stream(args).map(File::new).toArray(File[]::new));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    server.consoleLines.add(line);
                }
            } catch (IOException ignored) {
            }
            server.consoleLines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.runUntil(() -> !server.running, Long.MAX_VALUE);
        System.exit(0);
    }

    public void loadPlugins(File... files) {
        pluginManager.loadPlugins(List.of(files), new File(folder, "plugins"));
    }

    /**
     * The world of that name, or null.
     */
    public World getWorld(String name) {
        // Names are matched with case kept here, so "World" gives null; CraftBukkit looks worlds
        // up ignoring case.
        return worlds.get(name);
    }

    public List<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    /**
     * The online player of that name, ignoring case, or null.
     */
    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, is found here; Bukkit's getPlayer(String) also falls
        // back to an online player whose name starts with the given text.
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * A player joins; one new to the server starts in "world" on the sea.
     */
    public Player join(String name) {
        Player player = players.computeIfAbsent(name.toLowerCase(),
                key -> new Player(name, spawn()));
        player.setOnline(true);
        System.out.println("[Server] " + player.getName() + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Where players join: on the sea of "world".
     */
    private Location spawn() {
        return new Location(getWorld("world"), 0.5, World.SEA_LEVEL + 1, 0.5);
    }

    public void quit(String name) {
        Player player = player(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        System.out.println("[Server] " + player.getName() + " left");
    }

    /**
     * One tick: the console lines that came in, then the scheduler.
     */
    public void tick() {
        for (String line = consoleLines.poll(); line != null; line = consoleLines.poll()) {
            console(line);
        }
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * Ticks 20 times a second by the wall clock until done or maxTicks have passed, starting on a
     * half second so that a task run every 20 ticks falls mid-second; returns whether it is done.
     */
    public boolean runUntil(BooleanSupplier done, long maxTicks) {
        sleep((1500 - System.currentTimeMillis() % 1000) % 1000);
        long start = System.currentTimeMillis();
        for (long tick = 1; tick <= maxTicks; tick++) {
            if (done.getAsBoolean()) {
                return true;
            }
            sleep(start + tick * 50 - System.currentTimeMillis());
            tick();
        }
        return done.getAsBoolean();
    }

    /**
     * One console line of the README: the host's own input lines, else a command.
     */
    public void console(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            int colon = line.indexOf(": /");
            if (colon > 0) {
                performCommand(player(line.substring(0, colon).trim()), line.substring(colon + 2).trim());
                return;
            }
            switch (args[0]) {
                case "join":
                    join(args[1]);
                    break;
                case "quit":
                    quit(args[1]);
                    break;
                case "attack":
                    attack(player(args[1]), args.length > 2 ? Double.parseDouble(args[2]) : 1);
                    break;
                case "spawn":
                    Location location = location(args, 2);
                    location.getWorld().spawnEntity(location, EntityType.valueOf(args[1]));
                    System.out.println("[Server] Spawned " + args[1] + " at " + location);
                    break;
                case "drop":
                    Player player = player(args[1]);
                    player.getWorld().dropItem(player.getLocation(), new ItemStack(Material.valueOf(args[2])));
                    break;
                case "break":
                    breakBlock(player(args[1]), location(args, 2, player(args[1]).getWorld()).getBlock());
                    break;
                case "click":
                    InventoryClickEvent click = new InventoryClickEvent(player(args[1]), player(args[1]).getInventory().getContents()[Integer.parseInt(args[2])]);
                    pluginManager.callEvent(click);
                    System.out.println("[Server] " + args[1] + (click.isCancelled() ? " could not move " : " moved ") + click.getCurrentItem());
                    break;
                case "open":
                    InventoryOpenEvent open = new InventoryOpenEvent(player(args[1]));
                    pluginManager.callEvent(open);
                    System.out.println("[Server] " + args[1] + (open.isCancelled() ? " could not open an inventory" : " opened an inventory"));
                    break;
                case "combat":
                    // TCCR: the player gets a combat session, or loses the one they have.
                    User fighter = TCCR.getStorage().getUser(player(args[1]));
                    fighter.setSession(fighter.getSession() == null ? new Session() : null);
                    System.out.println("[Server] " + args[1] + (fighter.getSession() != null ? " is in combat" : " is out of combat"));
                    break;
                case "etp":
                    // An Essentials teleport (/home, /tpa) of the player.
                    Player traveller = player(args[1]);
                    if (!EssentialsApi.getUserManager().getUser(traveller).teleport(location(args, 2, traveller.getWorld()))) {
                        System.out.println("[Server] Essentials could not teleport " + args[1]);
                    }
                    break;
                case "hit":
                    // The nearest entity of that type, e.g. a boss's fireball, hits the player.
                    Player target = player(args[2]);
                    target.damage(args.length > 3 ? Double.parseDouble(args[3]) : 1, nearest(target, entity -> entity.getType() == EntityType.valueOf(args[1])));
                    break;
                case "block":
                    System.out.println("[Server] " + location(args, 1).getBlock().getType() + " at " + location(args, 1));
                    break;
                case "fill":
                    World world = args.length > 8 ? getWorld(args[8]) : getWorld("world");
                    int[] corners = Arrays.stream(args, 1, 7).mapToInt(Integer::parseInt).toArray();
                    for (int x = Math.min(corners[0], corners[3]); x <= Math.max(corners[0], corners[3]); x++) {
                        for (int y = Math.min(corners[1], corners[4]); y <= Math.max(corners[1], corners[4]); y++) {
                            for (int z = Math.min(corners[2], corners[5]); z <= Math.max(corners[2], corners[5]); z++) {
                                world.setType(x, y, z, Material.valueOf(args[7]));
                            }
                        }
                    }
                    System.out.println("[Server] Filled " + String.join(" ", Arrays.copyOfRange(args, 1, 7)) + " in " + world + " with " + args[7]);
                    break;
                case "group":
                    servicesManager.getRegistration(Permission.class).getProvider().playerAddGroup(player(args[1]), args[2]);
                    servicesManager.getRegistration(Chat.class).getProvider().setGroupPrefix("world", args[2], args[3]);
                    System.out.println("[Server] " + args[1] + " is in the group " + args[2] + " with the prefix " + args[3]);
                    break;
                default:
                    dispatchCommand(consoleSender, line.trim());
            }
        } catch (RuntimeException exception) {
            System.out.println("[Server] Could not run '" + line + "': " + exception);
        }
    }

    /**
     * A player's "/command args": PlayerCommandPreprocessEvent first, then the command unless it
     * was cancelled.
     */
    public void performCommand(Player player, String message) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // The command run is always the original message; on a Bukkit server, a listener that
            // calls setMessage on this event changes which command runs.
            dispatchCommand(player, message.substring(1));
        }
    }

    /**
     * A plug-in's command, else, for the console and ops, the server's own; otherwise unknown.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = pluginManager.getCommand(parts[0]);
        if (command != null) {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
        if ((sender == consoleSender || sender instanceof Player && ((Player) sender).isOp()) && serverCommand(sender, parts)) {
            return true;
        }
        sender.sendMessage("Unknown command: " + commandLine);
        return false;
    }

    private boolean serverCommand(CommandSender sender, String[] args) {
        try {
            switch (args[0]) {
                case "op":
                    player(args[1]).setOp(true);
                    sender.sendMessage("Made " + args[1] + " a server operator");
                    break;
                case "tp":
                    Player player = player(args[1]);
                    player.teleport(location(args, 2, player.getWorld()));
                    break;
                case "give":
                    int count = args.length > 3 ? Integer.parseInt(args[3]) : 1;
                    player(args[1]).getInventory().addItem(new ItemStack(Material.valueOf(args[2]), count));
                    sender.sendMessage("Gave " + count + " " + args[2] + " to " + args[1]);
                    break;
                case "stop":
                    stop();
                    break;
                case "points":
                    UUID id = player(args[2]).getUniqueId();
                    int amount = Integer.parseInt(args[3]);
                    boolean done = args[1].equals("give") ? PlayerPoints.getInstance().getAPI().give(id, amount)
                            : args[1].equals("take") && PlayerPoints.getInstance().getAPI().take(id, amount);
                    sender.sendMessage((done ? "" : "No change: ") + args[2] + " has " + PlayerPoints.getInstance().getAPI().look(id) + " points");
                    break;
                case "cmi":
                    // Stands in for the CMI plug-in's "cmi spawn NAME": the player goes to where players join.
                    if (!args[1].equals("spawn")) {
                        return false;
                    }
                    player(args[2]).teleport(spawn());
                    break;
                case "papi":
                    sender.sendMessage(PlaceholderAPI.setPlaceholders(player(args[2]), String.join(" ", Arrays.copyOfRange(args, 3, args.length))));
                    break;
                default:
                    return false;
            }
        } catch (RuntimeException exception) {
            sender.sendMessage("Could not run " + String.join(" ", args) + ": " + exception.getMessage());
        }
        return true;
    }

    /**
     * The player hits the nearest other living entity, or ender crystal, of their world in melee.
     */
    public void attack(Player player, double damage) {
        nearest(player, entity -> entity instanceof LivingEntity || entity instanceof EnderCrystal).damage(damage, player);
    }

    /**
     * The nearest other entity of the player's world, not dead, that matches.
     */
    private Entity nearest(Player player, Predicate<Entity> matching) {
        List<Entity> targets = new ArrayList<>(player.getWorld().getEntities());
        targets.removeIf(entity -> entity == player || entity.isDead() || !matching.test(entity));
        return targets.stream().min(Comparator.comparingDouble(entity -> entity.getLocation().distanceSquared(player.getLocation())))
                .orElseThrow(() -> new IllegalArgumentException("nothing near " + player.getName()));
    }

    /**
     * The player starts breaking the block (BlockDamageEvent), then breaks it (BlockBreakEvent)
     * unless either was cancelled.
     */
    public void breakBlock(Player player, Block block) {
        BlockDamageEvent damage = new BlockDamageEvent(player, block);
        pluginManager.callEvent(damage);
        BlockBreakEvent breaking = new BlockBreakEvent(block, player);
        if (!damage.isCancelled()) {
            pluginManager.callEvent(breaking);
        }
        if (damage.isCancelled() || breaking.isCancelled()) {
            System.out.println("[Server] " + player.getName() + " could not break " + block.getType() + " at " + block.getLocation());
            return;
        }
        System.out.println("[Server] " + player.getName() + " broke " + block.getType() + " at " + block.getLocation());
        // The block turns to air and drops nothing here; on a real server, a break with drops left
        // on also leaves the block's items.
        block.setType(Material.AIR);
    }

    /**
     * Disables the plug-ins; the main loop ends.
     */
    public void stop() {
        running = false;
        pluginManager.disablePlugins();
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name + " is online");
        }
        return player;
    }

    /**
     * "x y z [world]" from args[from] on; without a world, "world".
     */
    private Location location(String[] args, int from) {
        return location(args, from, getWorld("world"));
    }

    private Location location(String[] args, int from, World defaultWorld) {
        World world = args.length > from + 3 ? getWorld(args[from + 3]) : defaultWorld;
        if (world == null) {
            throw new IllegalArgumentException("no world named " + args[from + 3]);
        }
        return new Location(world, Double.parseDouble(args[from]), Double.parseDouble(args[from + 1]), Double.parseDouble(args[from + 2]));
    }

    private static void sleep(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
