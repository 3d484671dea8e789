// Stand-in for Bukkit's plug-in manager: loads plug-ins in depend order, registers listeners and calls events.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    /**
     * The outside plug-ins, which live inside the stand-in server and count as present for depend.
     */
    private static final Set<String> BUILT_IN = Set.of("Essentials", "PlaceholderAPI", "PlayerPoints", "TAB", "TCCR", "Vault", "WorldEdit", "WorldGuard");

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    /**
     * One loader for every plug-in, so a plug-in sees the classes of the others.
     */
    private final PluginClassLoader classLoader = new PluginClassLoader();

    /**
     * Loads and enables the plug-ins in the jars or class folders, each after those it names in
     * depend; one whose depend is missing is not loaded.
     */
    public void loadPlugins(List<File> files, File pluginsFolder) {
        Map<File, FileConfiguration> pending = new LinkedHashMap<>();
        files.forEach(file -> pending.put(file, JavaPlugin.loadResource(file, "plugin.yml")));
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Map.Entry<File, FileConfiguration> entry : new ArrayList<>(pending.entrySet())) {
                if (entry.getValue().getStringList("depend").stream().allMatch(name -> BUILT_IN.contains(name) || getPlugin(name) != null)) {
                    pending.remove(entry.getKey());
                    // Unlike Bukkit, which loads every plug-in first and enables them afterwards,
                    // this stub enables each one as soon as its depend entries are met, and the
                    // names in BUILT_IN count as met without being loaded.
                    enable(entry.getKey(), entry.getValue(), pluginsFolder);
                    progress = true;
                }
            }
        }
        pending.values().forEach(description -> System.out.println("[Server] Could not load " + description.getString("name")
                + ": it depends on " + description.getStringList("depend")));
    }

    private void enable(File file, FileConfiguration description, File pluginsFolder) {
        String name = description.getString("name");
        JavaPlugin plugin;
        try {
            classLoader.addURL(file.toURI().toURL());
            plugin = (JavaPlugin) Class.forName(description.getString("main"), true, classLoader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | MalformedURLException exception) {
            System.out.println("[Server] Could not load " + name + ": " + exception);
            return;
        }
        plugin.init(file, description, new File(pluginsFolder, name));
        plugins.add(plugin);
        try {
            plugin.onEnable();
            System.out.println("[Server] Enabled " + name);
        } catch (Throwable throwable) {
            System.out.println("[Server] Error while enabling " + name + ", so it is disabled:");
            throwable.printStackTrace(System.out);
            disable(plugin);
        }
    }

    public void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disable(plugins.get(i));
        }
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.onDisable();
        } catch (Throwable throwable) {
            throwable.printStackTrace(System.out);
        }
        unregisterAll(plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
        // Unlike Bukkit, which keeps a disabled plug-in and still returns it from getPlugin, this
        // stub drops it from the list, so getPlugin then gives null.
        plugins.remove(plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    public PluginCommand getCommand(String name) {
        return plugins.stream().map(plugin -> plugin.getCommand(name)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /**
     * The default that a plugin.yml gives the permission, or null when none declares it.
     */
    public String getPermissionDefault(String permission) {
        return plugins.stream().map(plugin -> plugin.getDescription().getString("permissions." + permission + ".default"))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    /**
     * Registers every @EventHandler method of the listener, private ones too.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                // Unlike Bukkit, only methods declared on the listener's own class are found, not
                // inherited public ones, and ignoreCancelled is not stored, so cancelled events
                // still reach every handler.
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /**
     * Hands the event to every handler whose parameter type it is an instance of, in priority
     * order; a handler that throws is logged and the rest go on.
     */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException exception) {
                    System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin().getName() + ":");
                    exception.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private static class PluginClassLoader extends URLClassLoader {

        PluginClassLoader() {
            super(new URL[0], PluginManager.class.getClassLoader());
        }

        @Override
        protected void addURL(URL url) {
            super.addURL(url);
        }

    }

}
