/*
 * Drives the NoPlugins plugin through the stub Server, which loads the main class named in
 * plugin.yml and enables it. Most tests send chat lines as a player. Each line passes through the
 * registered listener and then, unless cancelled, the command dispatcher. The test then checks the
 * messages that player received, with color codes removed. Other tests call the plugin's public
 * methods directly, or build a second Server to re-enable the plugin from the saved config.
 */
package com.syrivik.noplugins;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class NoPluginsTest {
    private static final File PLUGINS = new File("target/plugins");
    private static final File CONFIG = new File(PLUGINS, "NoPlugins/config.yml");
    private final Player alice = new Player("alice");
    private Server server;
    private NoPlugins plugin;

    @Before
    public void start() throws Exception {
        // Deleting the file first means no test sees a config saved by an earlier one. If there is
        // nothing to remove, delete just returns false.
        CONFIG.delete();
        enable();
    }

    private void enable() throws Exception {
        server = new Server(PLUGINS);
        // Also used in the middle of a test: a new Server replaces Bukkit.server and enables a
        // fresh plugin instance, so that instance knows only what was saved to disk.
        plugin = (NoPlugins) server.plugin;
    }

    private String said(Player player, int back) {
        // back counts from the end, so 1 is the latest message and 2 the one before it. Each § and
        // the single character after it are stripped.
        return player.messages.get(player.messages.size() - back).replaceAll("§.", "");
    }

    @Test
    public void blocksListedCommandsOnly() throws Exception {
        server.chat(alice, "//PL all");
        assertEquals("Comando bloqueado: /pl", said(alice, 1));
        server.chat(alice, "/bukkit:pl");
        assertEquals("Comando bloqueado: /pl", said(alice, 1));
        server.chat(alice, "/spawn");
        assertEquals("Unknown command.", said(alice, 1));
    }

    @Test
    public void fifthTryStartsCountdown() throws Exception {
        for (int i = 0; i < 5; i++) {
            server.chat(alice, "/pl");
        }
        // The stub scheduler turns ticks into real milliseconds, so the countdown needs real
        // waiting.
        Thread.sleep(7000);
        assertEquals("⚠️ ¡Has intentado usar comandos prohibidos demasiadas veces!", said(alice, 7));
        assertEquals("⏳ Espera 1 segundos antes de usar otro comando.", said(alice, 2));
        assertEquals("⏱ Ya puedes intentar comandos nuevamente.", said(alice, 1));
    }

    @Test
    public void reloadNeedsAdmin() throws Exception {
        Files.writeString(CONFIG.toPath(), "blocked-commands: [pl]");
        server.chat(alice, "/noplugins reload");
        assertEquals("No tienes permisos para esto.", said(alice, 1));
        // In the stub, an op player passes every permission check.
        alice.op = true;
        server.chat(alice, "/noplugins reload");
        server.chat(alice, "/noplugins info");
        assertEquals("Comandos bloqueados: 1", said(alice, 1));
        server.chat(alice, "/noplugins x");
        assertEquals("Argumento inválido! Usa /noplugins para ver opciones.", said(alice, 1));
    }

    @Test
    public void addedAndRemovedCommandsAreSaved() throws Exception {
        plugin.addBlockedCommand("SPAWN");
        plugin.removeBlockedCommand("pl");
        enable();
        server.chat(alice, "/spawn");
        assertEquals("Comando bloqueado: /spawn", said(alice, 1));
        server.chat(alice, "/pl");
        assertEquals("Unknown command.", said(alice, 1));
    }

    @Test
    public void resetAttemptsCountsAgain() throws Exception {
        server.chat(alice, "/pl");
        plugin.resetAttempts(alice);
        server.chat(alice, "/pl");
        assertEquals("Intento: 1", said(alice, 2));
    }

    @Test
    public void alertReachesEveryPlayer() {
        Player bob = new Player("bob");
        // The stub's online-player list is this map, so players must be put here to receive the
        // alert.
        server.players.put("alice", alice);
        server.players.put("bob", bob);
        plugin.broadcastEpicAlert("hola");
        assertEquals("[ALERTA] hola", said(alice, 1));
        assertEquals("[ALERTA] hola", said(bob, 1));
    }
}
