/*
 * Paying-password rule check. An entry fails when nearly every adjacent pair of digits differs by
 * one, or when nearly every digit recurs, and the message for the failing rule is written to the
 * optional tips view.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util

import android.widget.TextView

fun String.checkPasswordRule(passwordLength: Int, tipsTv: TextView?): Boolean {
    //加入密码规则为123456密码的规则
    val tempChars = this.toCharArray()
    var index = 0
    var indexChar: Char = if (tempChars.isEmpty()) 0.toChar() else tempChars[index]
    var sum = 0
    var sumt = 0
    var flag = true
    while (index < tempChars.size) {
        val charAt = tempChars[index]
        // Steps up and down both count, so 123456 and 121212 each give sum 5 and fail at a length
        // of 6.
        if (Math.abs(indexChar - charAt) == 1)
            sum++
        if (this.indexOf("" + indexChar)
            != this.lastIndexOf("" + indexChar)
        )
            // Tests the previous character, with the first character tested twice. So 111111 gives
            // sumt 6 and fails, while 123455 gives only 1.
            sumt++
        indexChar = charAt
        index++
    }
    if (sum >= passwordLength - 1) {
        tipsTv?.text = "$passwordLength" + "位支付密码不能有连续数字"
        flag = false
    }
    // When both rules fail, this message overwrites the one about consecutive digits.
    if (sumt >= passwordLength) {
        tipsTv?.text = "$passwordLength" + "位支付密码不能有重复数字"
        flag = false
    }
    return flag
}

/**
 * The JvmName keeps this function's JVM signature apart from the extension above, which takes the
 * same parameter types.
 */
@JvmName("checkPasswordRuleOf")
fun checkPasswordRule(password: String, passwordLength: Int, tipsTv: TextView?): Boolean =
    password.checkPasswordRule(passwordLength, tipsTv)
