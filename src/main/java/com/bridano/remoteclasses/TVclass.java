/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.bridano.remoteclasses;

public class TVclass {
}
