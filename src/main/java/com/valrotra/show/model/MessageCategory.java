/*
 * Declares a class with no fields or methods.
 */
package com.valrotra.show.model;

public class MessageCategory  {
}
