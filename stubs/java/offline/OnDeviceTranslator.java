/*
 * Stand-in for the on-device (offline) translation engine: it pipes the text through Debian's
 * `apertium` program, whose installed pairs are the engine's downloaded models.
 */
package offline;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class OnDeviceTranslator {

    private static final File MODES = new File("/usr/share/apertium/modes");

    private OnDeviceTranslator() {
    }

    /**
     * ISO 639-3 codes of every language in an installed pair.
     */
    public static ArrayList<String> installedLanguages() {
        ArrayList<String> codes = new ArrayList<>();
        String[] modes = MODES.list();
        for (String mode : modes == null ? new String[0] : modes) {
            for (String code : mode.replace(".mode", "").split("-")) {
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /**
     * Translates between two ISO 639-3 codes; fails when that pair is not installed.
     */
    public static String translate(String text, String from, String to) throws IOException, InterruptedException {
        String pair = from + "-" + to;
        if (!new File(MODES, pair + ".mode").isFile()) {
            throw new IOException("The offline model for " + pair + " is not downloaded");
        }
        Process process = new ProcessBuilder("apertium", "-u", pair).start();
        process.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String error = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(error.trim());
        }
        return output.trim();
    }
}
