/*
 * Lets MacroHandler hand back its view when a macro step has no IR code.
 */
package com.bridano.callbacks;

import android.view.View;

public interface IDontKnowIRCodeCallBack {
	public void noIRCodeCallBack(View view);
}
