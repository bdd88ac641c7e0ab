/*
 * Declares an empty class with no fields or methods.
 */
package com.meldarix.pregnancymodule.data;

public class Params0Entity {

}
