/*
 * Abstract base for the media player actions, holding the field they share: the action that
 * supplies the player to act on.
 */
package com.norteren.appbuilder2.app_types.media.player;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Common part of all player actions")
abstract public class PlayerAction extends AppObject implements Action {
	/**
	 * Marked mustHave and initialised with a Variable.Get action, so the player is normally read
	 * from a variable.
	 */
	@AField(detail = "The media player to start", mustHave = true, initClass = "Variable.Get")
	private Action player;

}
