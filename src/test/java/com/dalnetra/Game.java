package com.dalnetra;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts the stand-in game as the README does, in a JVM of its own so that Mixin is bootstrapped afresh, with the
 * given game directory, and feeds it the lines. Element 0 of the result is what the start printed, element i what
 * line i printed.
 */
final class Game {
    private Game() {
    }

    static List<String> play(Path gameDir, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher")
            .directory(gameDir.toFile())
            .redirectErrorStream(true)
            .start();
        process.getOutputStream().write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return List.of(output.split("(?m)^> .*\n", -1));
    }

    static Path withConfig(Path gameDir, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/hunters_edge.json"), json);
        return gameDir;
    }
}
