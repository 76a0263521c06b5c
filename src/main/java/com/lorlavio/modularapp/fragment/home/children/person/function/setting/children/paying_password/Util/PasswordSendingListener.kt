/*
 * Contract by which paying-password child fragments hand entered passwords to their parent
 * fragment. RE_SETTING is the local broadcast action sent when the two entries differ.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util

interface PasswordSendingListener {
    fun pageType(): Long

    /**
     * 对设置支付密码fragment发送需设置的支付密码
     */
    fun setPayPassword( password: String)

    /**
     * 对设置支付密码fragment发送旧密码并请求验证
     */
    fun checkPayPassword(oldPassword: String)

    /**
     * 对修改密码fragment发送旧密码和新密码以验证和设置
     */
    fun modificationPayPassword(newPassword: String, oldPassword: String)

    fun changePayPassword(newPassword: String)


    companion object {
        //重新输入密码
        const val RE_SETTING = "reSetting"
    }
}
