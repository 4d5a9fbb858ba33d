/*
 * Stand-in for the on-device text recognition engine: it hands the saved photo file to Debian's
 * `tesseract` program and returns the text it reads.
 */
package ocr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class TextRecognizer {

    private TextRecognizer() {
    }

    public static String recognize(File photo) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", photo.getAbsolutePath(), "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("Text recognition failed for " + photo.getName());
        }
        return text.trim();
    }
}
