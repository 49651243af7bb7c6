/*
 * Declares one callback method that passes a boolean buffering flag to its implementer.
 */
package com.bridano;

public interface IVideoBufferCallback {
        public void videoBufferCallback(boolean buffering);
}
