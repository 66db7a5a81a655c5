/*
 * Checks the custom sound path directly on the audio side. One test writes a generated tone file,
 * lets the alert play it, and reads OpenAL Soft's wave-file output to see that samples arrive and
 * then stop when health recovers. Another captures standard error to check the exact message for a
 * missing file, a wrong extension and an .ogg file. A third writes a WAV that cannot be converted
 * and checks through /proc/self/fd that no descriptor stays open on it.
 */
package org.torrevia.healalert.client.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.torrevia.healalert.TestGame;
import org.torrevia.healalert.client.HealAlertConfig;

class CustomSoundLoaderTest {

    /** Two seconds of a 440 Hz stereo tone. */
    private static File writeTone(String name) throws Exception {
        // 22050 frames per second × 2 seconds × 4 bytes per frame (two 16-bit channels) gives
        // 176400 bytes.
        byte[] data = new byte[22050 * 8];
        ByteBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < data.length / 4; i++) {
            // The amplitude of 16000 is about half of the 16-bit maximum of 32767. Each frame
            // writes the same value for left and right.
            short value = (short) (Math.sin(2 * Math.PI * 440 * i / 22050.0) * 16000);
            samples.putShort(value).putShort(value);
        }
        // Signed and not big-endian, which matches the little-endian buffer above; the frame count
        // passed below is 176400 / 4 = 44100.
        AudioFormat format = new AudioFormat(22050, 16, 2, true, false);
        File file = new File(name).getAbsoluteFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / 4),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** The loudest sample that OpenAL Soft's wave backend has written (32-bit float) after the given offset. */
    private static float loudestOutput(int from) throws Exception {
        byte[] bytes = Files.readAllBytes(Path.of("openal.wav"));
        ByteBuffer out = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // ISO-8859-1 maps each byte to one char, so the index is a byte offset. Adding 8 skips the
        // "data" tag and its 4-byte size.
        int data = new String(bytes, 0, 200, StandardCharsets.ISO_8859_1).indexOf("data") + 8;
        float loudest = 0;
        // from & ~3 rounds down to a multiple of 4, for example 4103 to 4100, so each read covers
        // one float. The max with the data offset keeps header bytes from being read as samples.
        for (int i = Math.max(from & ~3, data); i + 4 <= out.limit(); i += 4) {
            loudest = Math.max(loudest, Math.abs(out.getFloat(i)));
        }
        return loudest;
    }

    @Test
    void playersWavPlaysThroughOpenAL() throws Exception {
        class_310 client = TestGame.start();
        HealAlertConfig config = HealAlertConfig.getInstance();
        config.setUseCustomSound(true);
        config.setCustomSoundPath(writeTone("tone.wav").getPath());
        client.command("join");
        client.command("health 3");
        // The sleeps give OpenAL's mixer time to write to openal.wav. The file size is taken as
        // the offset where new output starts.
        Thread.sleep(200);
        int before = (int) Files.size(Path.of("openal.wav"));
        assertTrue(loudestOutput(0) < 0.01f, "silent before the alert");
        client.tick();
        Thread.sleep(400);
        assertTrue(loudestOutput(before) > 0.1f, "the tone reached OpenAL's output");
        // The custom sound goes straight to OpenAL, so the game's sound manager records no play.
        assertEquals(0, client.method_1483().played.size());
        client.command("health 20");
        client.tick();
        // Waiting before taking the size leaves out output mixed before the stop, so only later
        // samples are checked for silence.
        Thread.sleep(200);
        int stopped = (int) Files.size(Path.of("openal.wav"));
        Thread.sleep(400);
        assertTrue(loudestOutput(stopped) < 0.01f, "the tone stops when health recovers");
    }

    @Test
    void missingWrongTypeAndOggFilesPrintTheirMessage() throws Exception {
        TestGame.start();
        CustomSoundLoader loader = new CustomSoundLoader();
        Files.writeString(Path.of("alert.txt"), "not a sound");
        // The file holds only the four-byte Ogg signature, which is enough to reach the .ogg
        // message.
        Files.writeString(Path.of("alert.ogg"), "OggS");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush makes each println reach the buffer at once. The finally restores the real
        // stream even if a play call throws.
        System.setErr(new PrintStream(errors, true));
        try {
            loader.playCustomSound("missing.wav", 1.0f, 1.0f);
            loader.playCustomSound("alert.txt", 1.0f, 1.0f);
            loader.playCustomSound("alert.ogg", 1.0f, 1.0f);
        } finally {
            System.setErr(err);
        }
        assertEquals("Custom sound file not found: missing.wav\n"
                + "Unsupported sound format. Use .ogg or .wav files.\n"
                + "OGG support requires additional implementation. Please use WAV files for now.\n",
                errors.toString());
    }

    @Test
    void unconvertibleWavIsClosed() throws Exception {
        TestGame.start();
        // Java reads 16-bit float samples but cannot convert them to 16-bit PCM.
        AudioFormat float16 = new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, 8000, 16, 1, 2, 8000, false);
        // The canonical path is used because the entries under /proc/self/fd are links that
        // resolve to canonical paths of open files. This check works only on Linux.
        File wav = new File("float16.wav").getCanonicalFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4]), float16, 2), AudioFileFormat.Type.WAVE, wav);
        String file = wav.getPath();
        new CustomSoundLoader().playCustomSound(file, 1.0f, 1.0f);
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file, descriptor.getCanonicalPath(), "the file is left open");
        }
    }
}
