/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.wellatec.bbtlib.stub;

public class PlaceholderStub {
}
