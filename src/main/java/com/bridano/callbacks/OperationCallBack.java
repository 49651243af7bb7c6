/*
 * Declares three no-argument callbacks: operation completed, macro cancelled and macro IR-code
 * fragment created.
 */
package com.bridano.callbacks;

public interface OperationCallBack
{
	public void operationCompleted();
	
	public void cancelMacroOperation();

	public void onMacroIRCodeFragmentCreated();
}
