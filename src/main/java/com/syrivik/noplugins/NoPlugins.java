/*
 * Blocks chosen player commands on a Bukkit server and answers each blocked try with chat
 * messages, a sound, smoke particles and a log warning. The blocked set is read from the
 * "blocked-commands" config list on enable and on "/noplugins reload", and the public add and
 * remove methods rewrite that list and save it. A command preprocess listener normalizes each
 * typed command and, on a match, cancels it and passes it to a handler that counts tries per
 * player UUID in memory. From the fifth try on, a chat countdown is also scheduled.
 */
package com.syrivik.noplugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NoPlugins extends JavaPlugin implements Listener {
    /**
     * Holds bare command names with no slash or namespace, compared against the lowercased typed
     * command.
     */
    private final Set<String> blockedCommands = new HashSet<>();
    /**
     * Counts blocked tries per player UUID; entries grow until resetAttempts removes them and are
     * lost when the plugin stops.
     */
    private final Map<UUID, Integer> failedAttempts = new HashMap<>();

    @Override
    public void onEnable() {
        // Writes the bundled default config to disk if none exists, so the following load has a
        // "blocked-commands" list to read.
        saveDefaultConfig();
        loadBlockedCommands();
        // Registered after loading, so the first intercepted command already sees the filled set.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info(ChatColor.GREEN + "[NoPlugins] Plugin habilitado con éxito!");
    }

    @Override
    public void onDisable() {
        getLogger().info(ChatColor.RED + "[NoPlugins] Plugin deshabilitado!");
    }

    private void loadBlockedCommands() {
        // Cleared first so a reload replaces the set instead of merging old and new names.
        blockedCommands.clear();
        // Entries are added exactly as written; because the handler lowercases what players type,
        // only lowercase entries can ever match.
        blockedCommands.addAll(getConfig().getStringList("blocked-commands"));
        getLogger().info(ChatColor.YELLOW + "[NoPlugins] Comandos prohibidos cargados: " + blockedCommands.size());
    }

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage().toLowerCase();
        // Every slash and any namespace prefix is stripped, so "/pl" and "//bukkit:pl" both give
        // "pl". Only the first space-separated word is compared, so arguments never affect matching.
        String command = message.split(" ")[0].replaceAll(".*:|/", "");

        if (blockedCommands.contains(command)) {
            // Cancelling stops the server from running the command, whatever the feedback below
            // does.
            event.setCancelled(true);
            handleBlockedCommand(player, command);
        }
    }

    private void handleBlockedCommand(Player player, String command) {
        UUID uuid = player.getUniqueId();
        // The first try stores 1; each later try for the same UUID adds one, so the fifth blocked
        // command gives 5.
        failedAttempts.put(uuid, failedAttempts.getOrDefault(uuid, 0) + 1);
        int attempts = failedAttempts.get(uuid);

        // Mensaje épico
        player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "⛔ ¡No puedes usar este comando!");
        player.sendMessage(ChatColor.GRAY + "Intento: " + ChatColor.YELLOW + attempts);
        player.sendMessage(ChatColor.DARK_RED + "Comando bloqueado: " + ChatColor.GOLD + "/" + command);

        // Sonido
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);

        // Efecto visual
        spawnSmokeParticles(player);

        // Log
        getLogger().warning("[NoPlugins] " + player.getName() + " intentó usar el comando prohibido: /" + command);

        // Si excede intentos, lanzar cooldown
        if (attempts >= 5) {
            // Uses ">=" so the warning and countdown repeat on the fifth try and on every try
            // after it until the count is reset.
            player.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "⚠️ ¡Has intentado usar comandos prohibidos demasiadas veces!");
            applyCooldownEffect(player);
        }
    }

    private void spawnSmokeParticles(Player player) {
        // Runs every 5 ticks; runs with count 0 to 4 spawn a burst of five particles, and the
        // sixth run cancels, giving five bursts over about one second.
        new BukkitRunnable() {
            int count = 0;
            public void run() {
                if (count >= 5) {
                    cancel();
                    return;
                }
                // Offset one block up so the smoke appears around the body rather than at the
                // feet.
                player.getWorld().spawnParticle(Particle.SMOKE, player.getLocation().add(0, 1, 0), 5, 0.3, 0.5, 0.3, 0.05);
                count++;
            }
        }.runTaskTimer(this, 0L, 5L);
    }

    private void applyCooldownEffect(Player player) {
        // Cuenta atrás solo con mensajes; no bloquea comandos realmente
        new BukkitRunnable() {
            // Runs every 20 ticks, so messages count 5, 4, 3, 2, 1 and the sixth run, about five
            // seconds in, sends the closing message and cancels.
            int time = 5;
            public void run() {
                if (time <= 0) {
                    player.sendMessage(ChatColor.GREEN + "⏱ Ya puedes intentar comandos nuevamente.");
                    cancel();
                    return;
                }
                player.sendMessage(ChatColor.DARK_RED + "⏳ Espera " + time + " segundos antes de usar otro comando.");
                time--;
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("noplugins")) {
            // With no arguments the menu is shown to any sender, without a permission check.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.GOLD + "=== NoPlugins Menu ===");
                sender.sendMessage(ChatColor.YELLOW + "/noplugins reload - Recargar configuración");
                sender.sendMessage(ChatColor.YELLOW + "/noplugins info - Mostrar información del plugin");
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                // Only reload needs the "noplugins.admin" permission; the menu and info are open
                // to all.
                if (!sender.hasPermission("noplugins.admin")) {
                    sender.sendMessage(ChatColor.RED + "No tienes permisos para esto.");
                    return true;
                }
                reloadConfig();
                // reloadConfig rereads the file from disk, so the set is rebuilt from the new
                // contents.
                loadBlockedCommands();
                sender.sendMessage(ChatColor.GREEN + "Configuración recargada con éxito!");
                return true;
            }

            if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage(ChatColor.AQUA + "NoPlugins v1.0 - Plugin de bloqueo de comandos");
                sender.sendMessage(ChatColor.AQUA + "Autor: Pablo Ortega");
                sender.sendMessage(ChatColor.AQUA + "Comandos bloqueados: " + blockedCommands.size());
                return true;
            }

            sender.sendMessage(ChatColor.RED + "Argumento inválido! Usa /noplugins para ver opciones.");
            return true;
        }
        // Returning false only for other command names; every path for "noplugins" returns true so
        // Bukkit never prints the usage text.
        return false;
    }

    // --- Métodos Extra ---

    public void addBlockedCommand(String cmd) {
        blockedCommands.add(cmd.toLowerCase());
        // The whole set is written back as a list, so the saved order follows the set's iteration
        // order, not insertion order.
        getConfig().set("blocked-commands", new ArrayList<>(blockedCommands));
        saveConfig();
    }

    public void removeBlockedCommand(String cmd) {
        // Lowercased to match how addBlockedCommand stores names; a mixed-case entry loaded from
        // the config is left in place.
        blockedCommands.remove(cmd.toLowerCase());
        getConfig().set("blocked-commands", new ArrayList<>(blockedCommands));
        saveConfig();
    }

    public void broadcastEpicAlert(String message) {
        String epicMessage = ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ALERTA] " + ChatColor.GOLD + message;
        // Sent only to players online at the moment of the call.
        Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(epicMessage));
    }

    public void resetAttempts(Player player) {
        // Removing the entry makes the next blocked try count as the first again.
        failedAttempts.remove(player.getUniqueId());
        player.sendMessage(ChatColor.GREEN + "Tus intentos de comando bloqueado han sido reseteados.");
    }
}
