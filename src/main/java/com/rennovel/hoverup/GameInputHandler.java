/*
 * Exit hook that takes callbacks for agreeing to or dismissing the exit.
 */
package com.rennovel.hoverup;

public interface GameInputHandler {

	public interface ExitState {
		void agree();
		void dismiss();
	}
	
	void exit(ExitState state);
	
}
