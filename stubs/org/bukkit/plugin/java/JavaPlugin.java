// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private FileConfiguration config;

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public Server getServer() {
        return Bukkit.server;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public void saveDefaultConfig() {
        configFile().getParentFile().mkdirs();
        if (!configFile().exists()) {
            io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile().toPath()));
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // A missing file throws here, where Bukkit loads an empty config.
        config = new FileConfiguration(io(() -> Files.readString(configFile().toPath())));
    }

    public void saveConfig() {
        io(() -> Files.writeString(configFile().toPath(), getConfig().saveToString()));
    }

    private File configFile() {
        // The folder is named after the class, not after the plugin.yml name that Bukkit uses for
        // the data folder.
        return new File(getServer().pluginsFolder, getClass().getSimpleName() + "/config.yml");
    }

    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
