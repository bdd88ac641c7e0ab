/*
 * Receives the InputObject whose span was tapped, including its operation type.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

public interface MultiActionTextviewClickListener {

    void onTextClick(InputObject inputObject);

}
