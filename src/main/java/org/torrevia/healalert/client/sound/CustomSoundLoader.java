/*
 * Plays one sound file from disk through OpenAL at a time. playCustomSound first releases the
 * previous sound, then checks that the file exists and has an ogg or wav extension, and hands only
 * wav files to playWavSound. playWavSound decodes the file to PCM, uploads it into a new OpenAL
 * buffer, attaches that buffer to a new source and starts playback. currentSource and
 * currentBuffer hold the handles of the last sound, and stopCurrentSound and cleanup free them.
 */
package org.torrevia.healalert.client.sound;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;

@Environment(EnvType.CLIENT)
public class CustomSoundLoader {
    /**
     * Both handles use -1 to mean nothing is allocated, so stopCurrentSound can tell whether there
     * is anything to free.
     */
    private int currentSource = -1;
    private int currentBuffer = -1;
    
    /**
     * Errors are printed and swallowed, so the caller gets no result. Because the old sound is
     * stopped before the file is checked, a missing file still silences it.
     */
    public void playCustomSound(String filePath, float volume, float pitch) {
        try {
            // Stop any currently playing sound
            stopCurrentSound();
            
            File soundFile = new File(filePath);
            if (!soundFile.exists()) {
                System.err.println("Custom sound file not found: " + filePath);
                return;
            }
            
            // Check file extension
            String extension = getFileExtension(filePath);
            // The extension arrives lowercased, so a file named "ALERT.WAV" passes this check.
            if (!extension.equals("ogg") && !extension.equals("wav")) {
                System.err.println("Unsupported sound format. Use .ogg or .wav files.");
                return;
            }
            
            // For now, we'll handle WAV files using Java's audio system
            if (extension.equals("wav")) {
                playWavSound(soundFile, volume, pitch);
            } else {
                // For OGG files, we'd need additional libraries
                System.err.println("OGG support requires additional implementation. Please use WAV files for now.");
            }
            
        } catch (Exception e) {
            System.err.println("Error playing custom sound: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Decoding and IO errors are handled here, and any other exception reaches the catch in
     * playCustomSound.
     */
    private void playWavSound(File file, float volume, float pitch) {
        try {
            // Load the WAV file
            AudioInputStream audioStream = AudioSystem.getAudioInputStream(file);
            AudioFormat format = audioStream.getFormat();
            
            // Convert to 16-bit signed little-endian PCM
            AudioFormat decodedFormat = new AudioFormat(
                AudioFormat.Encoding.PCM_SIGNED,
                format.getSampleRate(),
                16,
                format.getChannels(),
                format.getChannels() * 2,
                format.getSampleRate(),
                false
            );
            
            // At 16 bits each sample takes 2 bytes, so a frame is channels times 2 bytes. For
            // example, stereo at 44100 Hz gives 4-byte frames and 176400 bytes per second.
            byte[] audioBytes;
            // Both streams are closed even if reading throws.
            try (audioStream; AudioInputStream decodedStream = AudioSystem.getAudioInputStream(decodedFormat, audioStream)) {
                // Read the audio data
                audioBytes = decodedStream.readAllBytes();
            }
            
            // Create OpenAL buffer
            ByteBuffer audioBuffer = BufferUtils.createByteBuffer(audioBytes.length);
            audioBuffer.put(audioBytes);
            // flip rewinds the position to 0 and sets the limit to the data length; without it
            // alBufferData would see zero bytes.
            audioBuffer.flip();
            
            // Generate OpenAL buffer
            IntBuffer bufferPointer = BufferUtils.createIntBuffer(1);
            AL10.alGenBuffers(bufferPointer);
            // The handle is stored before the upload so stopCurrentSound can delete it later.
            currentBuffer = bufferPointer.get(0);
            
            // Determine OpenAL format
            int alFormat = getOpenALFormat(decodedFormat.getChannels(), decodedFormat.getSampleSizeInBits());
            
            // Load data into buffer
            AL10.alBufferData(currentBuffer, alFormat, audioBuffer, (int) decodedFormat.getSampleRate());
            
            // Generate OpenAL source
            IntBuffer sourcePointer = BufferUtils.createIntBuffer(1);
            AL10.alGenSources(sourcePointer);
            currentSource = sourcePointer.get(0);
            
            // Configure source
            AL10.alSourcei(currentSource, AL10.AL_BUFFER, currentBuffer);
            // Gain is clamped to 0..1 (1.5 becomes 1.0) and pitch to 0.5..2 (0.2 becomes 0.5).
            AL10.alSourcef(currentSource, AL10.AL_GAIN, Math.max(0.0f, Math.min(1.0f, volume)));
            AL10.alSourcef(currentSource, AL10.AL_PITCH, Math.max(0.5f, Math.min(2.0f, pitch)));
            AL10.alSourcei(currentSource, AL10.AL_LOOPING, AL10.AL_FALSE);
            
            // Play the sound
            AL10.alSourcePlay(currentSource);
            
        } catch (UnsupportedAudioFileException | IOException e) {
            System.err.println("Error loading WAV file: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Any channel count other than 1 selects a stereo format. Since the decoded data here is
     * 16-bit, the result is MONO16 or STEREO16.
     */
    private int getOpenALFormat(int channels, int bitsPerSample) {
        if (channels == 1) {
            return bitsPerSample == 8 ? AL10.AL_FORMAT_MONO8 : AL10.AL_FORMAT_MONO16;
        } else {
            return bitsPerSample == 8 ? AL10.AL_FORMAT_STEREO8 : AL10.AL_FORMAT_STEREO16;
        }
    }
    
    private void stopCurrentSound() {
        // The source is deleted before the buffer because OpenAL refuses to delete a buffer that
        // is still attached to a source.
        if (currentSource != -1) {
            AL10.alSourceStop(currentSource);
            AL10.alDeleteSources(currentSource);
            currentSource = -1;
        }
        
        if (currentBuffer != -1) {
            AL10.alDeleteBuffers(currentBuffer);
            currentBuffer = -1;
        }
    }
    
    private String getFileExtension(String filePath) {
        int lastDot = filePath.lastIndexOf('.');
        // "/a/alert.wav" gives "wav". A name with no dot, or one ending in a dot, gives "", which
        // the caller rejects.
        if (lastDot > 0 && lastDot < filePath.length() - 1) {
            return filePath.substring(lastDot + 1).toLowerCase();
        }
        return "";
    }
    
    /**
     * Frees any live source and buffer; playCustomSound can still be called again afterwards.
     */
    public void cleanup() {
        stopCurrentSound();
    }
}
