// Stand-in for a Bukkit server with Vault and an in-memory economy plug-in: it loads a plug-in jar as a server
// does and hands it the commands typed on standard input, one a line: <console|player> <command> [args].
// Run: java -cp stubs/target/hgsponsor-stubs-1.0.jar org.bukkit.Server [--no-vault] <players.yml> <plug-in jar>
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final CommandSender console = new CommandSender("CONSOLE");
    public final Map<String, Double> balances = new HashMap<>();
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final File pluginsFolder;

    public Server(File pluginsFolder, boolean vault) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        if (!vault) return;
        plugins.put("Vault", new JavaPlugin() { });
        Economy economy = (name, amount) -> {
            double balance = balances.getOrDefault(name, 0.0);
            if (balance < amount) return new EconomyResponse(false);
            balances.put(name, balance - amount);
            System.out.println("Economy: " + name + " pays " + amount + ", has " + (balance - amount) + " left");
            return new EconomyResponse(true);
        };
        services.put(Economy.class, new RegisteredServiceProvider<>(economy));
    }

    public Player addPlayer(String name, double balance, String... permissions) {
        balances.put(name, balance);
        Player player = new Player(name, permissions);
        players.put(name, player);
        return player;
    }

    /**
     * Exact name, ignoring case; Bukkit's getPlayer(String) also matches a name prefix.
     */
    public Player getPlayer(String name) { return players.get(name); }
    public Server getPluginManager() { return this; }
    public Server getServicesManager() { return this; }
    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }
    public void stop() { plugins.values().forEach(this::disablePlugin); }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) services.get(service); }

    /**
     * Unlike Bukkit, there is no onLoad call and no check of plugin.yml's dependency lists; the
     * plug-in is enabled at once.
     */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        CommandSender sender = words[0].equalsIgnoreCase("console") ? console : players.get(words[0]);
        String command = words.length > 1 ? words[1].replaceFirst("^/", "") : "";
        if (sender == null) {
            System.out.println(words[0] + " is not online");
            return;
        }
        // Only command names, lowercased, are matched; unlike Bukkit, aliases from plugin.yml are
        // not, and a false from onCommand is ignored where Bukkit would send the usage text.
        for (JavaPlugin plugin : plugins.values()) if (plugin.isEnabled() && plugin.getDescription().getCommands().containsKey(command.toLowerCase())) {
            plugin.onCommand(sender, new Command(), command, Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        sender.sendMessage("Unknown command: " + command);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        boolean vault = !args[0].equals("--no-vault");
        int next = vault ? 0 : 1;
        Server server = new Server(new File("plugins"), vault);
        FileConfiguration players = FileConfiguration.load(new FileInputStream(args[next]), null);
        for (String name : players.getValues(false).keySet())
            server.addPlayer(name, players.getDouble(name + ".balance"), players.getStringList(name + ".permissions").toArray(new String[0]));
        server.load(new File(args[next + 1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.trim().isEmpty()) server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
