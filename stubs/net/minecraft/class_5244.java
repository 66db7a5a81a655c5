// Stand-in for the game's common screen texts (Minecraft is not served here).
package net.minecraft;

public final class class_5244 {
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
}
