package com.ixtenix.talkingtomjetski2;

/**
 * Handed to the player with the activity. No member is called from Java: the game's C# reaches
 * the activity's field by name.
 */
public class InputAgent {
}
