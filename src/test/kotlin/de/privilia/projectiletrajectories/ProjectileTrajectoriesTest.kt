/*
 * Drives the plug-in end to end on a StandInServer: start writes optional settings into a
 * temporary plugins folder, loads target/classes and enables it, then run feeds console lines and
 * returns what was printed. start must come before run or particles, since server is set only
 * there. A later start builds a new server over the same folder, so files from the first one stay.
 * particles keeps only particle lines and parses them into type and coordinates, which the path
 * tests check for shape, end point and stopping at a player.
 */
package de.privilia.projectiletrajectories

import java.io.File
import java.nio.file.Files
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

class ProjectileTrajectoriesTest {
    /**
     * JUnit makes a new test instance for each method by default, so each test gets its own empty
     * temp folder.
     */
    private val dataFolder = File(Files.createTempDirectory("plugins").toFile(), "ProjectileTrajectories")
    private val out = ArrayList<String>()
    private lateinit var server: StandInServer

    /** A fresh server on this test's plugins folder, with [settings] written first, enabling the plug-in from target/classes. */
    private fun start(settings: String? = null) {
        if (settings != null) File(dataFolder, "settings.yml").apply { parentFile.mkdirs() }.writeText(settings)
        server = StandInServer(dataFolder.parentFile, out::add)
        server.load(File("target/classes"))
    }

    private fun run(lines: String): List<String> {
        // Cleared first so each call returns only the lines its own commands printed.
        out.clear()
        lines.lines().forEach(server::run)
        return out.toList()
    }

    /** The particles shown, each its type and x, y, z. */
    private fun particles(lines: String) = run(lines).filter { " particle " in it }
        .map { line -> line.split(" ").let { it[2] to it.drop(3).map(String::toDouble) } }

    @Test
    fun `enabling writes the config files and keeps an edited one`() {
        start()
        assertEquals(File("src/main/resources/settings.yml").readText(), File(dataFolder, "settings.yml").readText())
        val messages = File(dataFolder, "messages.yml")
        assertTrue(messages.exists())
        messages.writeText("prefix: '<P> '\ntogglemessage: on/off")
        // The second start reads the edited messages.yml, so the reply proves the plug-in kept it
        // rather than overwriting it.
        start()
        assertEquals(listOf("[Alex] <P> on/off"), run("join Alex\nAlex /trajectories toggle"))
        assertEquals("prefix: '<P> '\ntogglemessage: on/off", messages.readText())
    }

    @Test
    fun `toggle hides and shows the path, and refusals get help and the usage`() {
        start()
        assertEquals(listOf("[Alex] [Trajectories] Toggled."), run("join Alex\nhold Alex BOW\nAlex /trajectories toggle\ntick"))
        val back = run("Alex /trajectories toggle\ntick")
        assertEquals("[Alex] [Trajectories] Toggled.", back[0])
        assertTrue(back.size > 1)
        assertEquals(listOf("[console] [Trajectories] Only players can do this.", "[console] /trajectories toggle"), run("/trajectories toggle"))
        val help = listOf("[Alex] [Trajectories] Use /trajectories toggle", "[Alex] /trajectories toggle")
        assertEquals(help, run("Alex /trajectories"))
        assertEquals(help, run("Alex /trajectories Toggle"))
    }

    @Test
    fun `joining players follow defaulttoggled and quitting ones leave the toggled players`() {
        start()
        assertTrue(particles("join Alex\nhold Alex BOW\ntick").isNotEmpty())
        val alex = Bukkit.getOnlinePlayers().single()
        run("quit Alex")
        assertFalse(alex in ProjectileTrajectories.toggledPlayers)
        start("defaulttoggled: false")
        assertTrue(particles("join Alex\nhold Alex BOW\ntick").isEmpty())
        assertTrue(particles("Alex /trajectories toggle\ntick").isNotEmpty())
    }

    @Test
    fun `the held item's path is an arc to the ground or the player in its way`() {
        start()
        val bow = particles("join Alex\nhold Alex BOW\ntick")
        assertTrue(bow.all { it.first == "CRIT_MAGIC" })
        val points = bow.map { it.second }
        // Height falls as z grows: yaw 0 faces +z, so the path drops while it moves forward.
        assertEquals(points.sortedByDescending { it[1] }, points.sortedBy { it[2] })
        assertEquals(0.0, points.last()[1])
        // Every point is more than 5 blocks from the eye at y = 1.62.
        assertTrue(points.all { (x, y, z) -> x * x + (y - 1.62) * (y - 1.62) + z * z > 25 })
        assertTrue(particles("hold Alex SNOWBALL\ntick").last().second[2] < points.last()[2])
        assertTrue(particles("hold Alex TRIDENT\ntick").isNotEmpty())
        assertTrue(particles("hold Alex STONE\ntick\nhold Alex AIR\ntick").isEmpty())
        // Bo's box spans z 9.7 to 10.3, so the path ends on its near face at 10 - 0.3 = 9.7.
        assertEquals(9.7, particles("join Bo\nmove Bo 0 0 10\nhold Alex BOW\ntick").last().second[2])
        assertTrue(particles("move Alex 0 1000 0\ntick").size < 1000)
        start("defaulttoggled: true\nparticletype: SPARKLE")
        assertEquals(setOf("CRIT_MAGIC"), particles("join Alex\nhold Alex EGG\ntick").map { it.first }.toSet())
    }
}
