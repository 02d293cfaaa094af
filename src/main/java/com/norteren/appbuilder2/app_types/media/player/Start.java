/*
 * Player action with no own members, relying on the inherited player field.
 */
package com.norteren.appbuilder2.app_types.media.player;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Starts a medial player")
public class Start extends PlayerAction {
}
