/*
 * Callbacks a JssInputBox uses to move focus and commit input.
 */
package com.lorlavio.modularapp.view.input_box_layout

interface JssInputBoxInterface {
    fun checkAndCommit()
    fun backFocus()
    fun nextFocus()
}
