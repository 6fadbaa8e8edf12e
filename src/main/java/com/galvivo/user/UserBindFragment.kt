/*
 * Lets a signed-in user set a nickname, email and password for their account. initViews pre-fills
 * the nickname and email from the stored user model. Tapping the login button runs submitBind,
 * which reads and checks the four fields through validateInput before showing the loading state
 * and sending the bind request. A BaseException from validation is shown as a toast and no request
 * is sent. A response code of 200 shows a toast and finishes the host activity; a failure toasts
 * its message and restores the content view.
 */
package com.galvivo.user

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvivo.base.BaseFragment
import com.galvivo.exception.BaseException
import com.galvivo.net.BaseResult
import com.galvivo.net.OnHttpListener
import com.galvivo.user.net.UserModel
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.StatefulLayout
import com.galvivo.views.widgets.CommonToast

class UserBindFragment : BaseFragment(), View.OnClickListener {

    /**
     * These four fields are filled by validateInput from the edit texts and hold the values from
     * the last submit attempt.
     */
    private var userName: String? = null
    private var password: String? = null
    private var repeatPassword: String? = null
    private var nickname: String? = null
    private var userModel: UserModel? = null

    override fun getLayoutRes(): Int {
        return R.layout.user_bind_fragment
    }

    override fun initViews() {
        userModel = UserProvider.getInstance().read()
        view?.findViewById<TextView>(R.id.tv_btn_login)?.setOnClickListener(this)
        // Both fields fall back to an empty string when there is no stored user or the value is
        // missing.
        view?.findViewById<EditText>(R.id.edit_nick)?.setText(userModel?.user?.nickname ?: "")
        view?.findViewById<EditText>(R.id.edit_name)?.setText(userModel?.user?.email ?: "")
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_btn_login) {
            submitBind()
        }
    }

    private fun submitBind() {
        try {
            // This must run first, because it fills userName, password and nickname, which the
            // request then sends.
            validateInput()
            // The loading state shown here is replaced with the content view in both the success
            // and failure callbacks.
            view?.findViewById<StatefulLayout>(R.id.layout_state)?.showLoading()
            UserProvider.getInstance()
                    .requestBindPassword(userName, password, nickname, object : OnHttpListener<BaseResult<UserModel>>() {
                        override fun onSuccess(t: BaseResult<UserModel>?) {
                            view?.findViewById<StatefulLayout>(R.id.layout_state)?.showContent()
                            if (t?.code == 200) {
                                CommonToast.getInstance().showToast("设置成功！")
                                activity?.finish()
                            } else {
                                throw Exception(t?.message ?: "设置失败，请稍后再试！")
                            }
                        }

                        override fun onFailure(e: Throwable): Boolean {
                            CommonToast.getInstance().showToast(e.message)
                            view?.findViewById<StatefulLayout>(R.id.layout_state)?.showContent()
                            return true
                        }
                    })
        } catch (e: BaseException) {
            // Only a BaseException thrown before the request is made is caught here.
            CommonToast.showToast(e.message)
        }
    }

    private fun validateInput() {
        nickname = view?.findViewById<EditText>(R.id.edit_nick)?.text.toString()
        userName = view?.findViewById<EditText>(R.id.edit_name)?.text.toString()
        password = view?.findViewById<EditText>(R.id.edit_pass)?.text.toString()
        repeatPassword = view?.findViewById<EditText>(R.id.edit_repass)?.text.toString()

        if (TextUtils.isEmpty(nickname)) throw BaseException("昵称不能为空")
        if (nickname!!.length > 10 && TextUtils.isEmpty(userName)) throw BaseException("昵称不能超过10个字符！")

        if (TextUtils.isEmpty(userName)) throw BaseException("邮箱不能为空")
        // The email may be at most 50 characters and must also pass the email format check.
        if (userName!!.length > 50) throw BaseException("邮箱不能超过50位")
        if (!StringUtils.isEmail(userName)) throw BaseException("邮箱不合法!")

        if (TextUtils.isEmpty(password)) throw BaseException("密码不能为空")
        // The password must be 6 to 12 characters long; for example, a 5-character password fails
        // and a 12-character one passes.
        if (password!!.length < 6) throw BaseException("密码不能小于6位")
        if (password!!.length > 12) throw BaseException("密码不能大于12位")

        if (TextUtils.isEmpty(repeatPassword)) throw BaseException("确认密码不能为空")
        // TextUtils.equals compares the text contents, so two separately typed but identical
        // passwords pass.
        if (!TextUtils.equals(password, repeatPassword)) throw BaseException("密码不一致！")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
