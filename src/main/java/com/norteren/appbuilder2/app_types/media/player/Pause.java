/*
 * Declares a player action with no members of its own; it inherits the player field.
 */
package com.norteren.appbuilder2.app_types.media.player;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Pauses a medial player")
public class Pause extends PlayerAction {
}
