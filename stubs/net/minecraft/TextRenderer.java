// Stand-in for the game's font renderer (Minecraft is not served here); the draw context prints
// the text instead.
package net.minecraft;

public class TextRenderer {
}
